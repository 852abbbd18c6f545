/*
 * Contract for reading and writing an entity's creation timestamp.
 */
package io.polaris.framework.infra.entity;

import java.util.Date;

public interface CreateDateRecordable extends ICreatable {
    void setCreateDate(Date createDate);

    Date getCreateDate();
}
