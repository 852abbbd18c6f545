/*
 * Contract for reading and writing the creator's numeric user id.
 */
package io.polaris.framework.infra.entity;

public interface CreateUserRecordable extends ICreatable {
    void setCreateUser(Long userId);

    Long getCreateUser();
}
