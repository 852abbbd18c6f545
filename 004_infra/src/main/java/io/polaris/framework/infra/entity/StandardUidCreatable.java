/*
 * Makes creator id and real name optional with no-op setters and null getters; only the
 * create-date accessors need implementing.
 */
package io.polaris.framework.infra.entity;

public interface StandardUidCreatable extends CreateDateRecordable, CreateUserRecordable, CreateUserRealNameRecordable {
    default void setCreateUser(Long userId) {
    }

    default Long getCreateUser() {
        return null;
    }

    default void setCreateUserRealName(String userRealName) {
    }

    default String getCreateUserRealName() {
        return null;
    }
}
