/*
 * Makes updater id, user name and real name optional: the setters discard values and the getters
 * return null. Implementers supply only the update-date accessors.
 */
package io.polaris.framework.infra.entity;

public interface StandardUpdatable extends UpdateDateRecordable, UpdateUserRecordable,
    UpdateUserNameRecordable, UpdateUserRealNameRecordable {
    default void setUpdateUser(Long userId) {
    }

    default Long getUpdateUser() {
        return null;
    }

    default void setUpdateUserName(String userName) {
    }

    default String getUpdateUserName() {
        return null;
    }

    default void setUpdateUserRealName(String userRealName) {
    }

    default String getUpdateUserRealName() {
        return null;
    }
}
