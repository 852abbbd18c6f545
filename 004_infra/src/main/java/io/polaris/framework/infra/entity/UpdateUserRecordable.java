/*
 * Contract for reading and writing the last updater's numeric user id.
 */
package io.polaris.framework.infra.entity;

public interface UpdateUserRecordable extends IUpdatable {
    void setUpdateUser(Long userId);

    Long getUpdateUser();
}
