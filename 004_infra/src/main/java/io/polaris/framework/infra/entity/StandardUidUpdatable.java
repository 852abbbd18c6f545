/*
 * Makes updater id and real name optional with no-op setters and null getters; only the
 * update-date accessors need implementing.
 */
package io.polaris.framework.infra.entity;

public interface StandardUidUpdatable extends UpdateDateRecordable, UpdateUserRecordable, UpdateUserRealNameRecordable {
    default void setUpdateUser(Long uptUser) {
    }

    default Long getUpdateUser() {
        return null;
    }

    default void setUpdateUserRealName(String userRealName) {
    }

    default String getUpdateUserRealName() {
        return null;
    }
}
