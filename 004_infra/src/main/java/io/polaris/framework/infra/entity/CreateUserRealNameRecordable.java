/*
 * Contract for reading and writing the creator's real name.
 */
package io.polaris.framework.infra.entity;

public interface CreateUserRealNameRecordable extends ICreatable {
    void setCreateUserRealName(String userRealName);

    String getCreateUserRealName();
}
