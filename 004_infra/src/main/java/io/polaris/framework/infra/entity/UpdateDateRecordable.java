/*
 * Contract for reading and writing an entity's last-update timestamp.
 */
package io.polaris.framework.infra.entity;

import java.util.Date;

public interface UpdateDateRecordable extends IUpdatable {
    void setUpdateDate(Date updateDate);

    Date getUpdateDate();
}
