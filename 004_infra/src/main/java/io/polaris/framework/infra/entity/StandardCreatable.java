/*
 * Makes creator id, user name and real name optional: these default setters discard the value and
 * the getters return null. An implementer must supply only the create-date accessors.
 */
package io.polaris.framework.infra.entity;

public interface StandardCreatable extends CreateDateRecordable, CreateUserRecordable, CreateUserNameRecordable, CreateUserRealNameRecordable {
    default void setCreateUser(Long userId) {
    }

    default Long getCreateUser() {
        return null;
    }

    default void setCreateUserName(String userName) {
    }

    default String getCreateUserName() {
        return null;
    }

    default void setCreateUserRealName(String userRealName) {
    }

    default String getCreateUserRealName() {
        return null;
    }
}
