/*
 * Contract for reading and writing the last updater's real name.
 */
package io.polaris.framework.infra.entity;

public interface UpdateUserRealNameRecordable extends IUpdatable {
    void setUpdateUserRealName(String userRealName);

    String getUpdateUserRealName();
}
