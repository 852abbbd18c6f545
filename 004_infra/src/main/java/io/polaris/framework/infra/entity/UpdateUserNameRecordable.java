/*
 * Contract for reading and writing the last updater's user name.
 */
package io.polaris.framework.infra.entity;

public interface UpdateUserNameRecordable extends IUpdatable {
    void setUpdateUserName(String userName);

    String getUpdateUserName();
}
