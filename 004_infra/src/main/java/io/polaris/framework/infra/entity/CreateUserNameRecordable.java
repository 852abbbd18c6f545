/*
 * Contract for reading and writing the creator's user name.
 */
package io.polaris.framework.infra.entity;

public interface CreateUserNameRecordable extends ICreatable {
    void setCreateUserName(String userName);

    String getCreateUserName();
}
