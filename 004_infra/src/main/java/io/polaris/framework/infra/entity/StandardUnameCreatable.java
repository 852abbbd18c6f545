/*
 * Lets an entity keep its creator name under either setCreateUser/getCreateUser or
 * setCreateUserName/getCreateUserName by overriding just one pair. Each default forwards to its
 * partner, and an AntiRecursions flag per method ends the loop; the real-name accessors are inert.
 */
package io.polaris.framework.infra.entity;

import com.alibaba.fastjson2.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

public interface StandardUnameCreatable extends CreateDateRecordable, CreateUserNameRecordable, CreateUserRealNameRecordable {
    default void setCreateUser(String userName) {
        ThreadLocal<Boolean> local = AntiRecursions.get(StandardUnameCreatable.class.getName() + ":setCreateUser");
        AntiRecursions.call(local, () -> setCreateUserName(userName));
    }

    default String getCreateUser() {
        // If neither getter is overridden, getCreateUser calls getCreateUserName, which calls
        // getCreateUser again; that inner call finds its flag set and returns null.
        ThreadLocal<Boolean> local = AntiRecursions.get(StandardUnameCreatable.class.getName() + ":getCreateUser");
        return AntiRecursions.call(local, this::getCreateUserName);
    }

    @Override
    default void setCreateUserName(String userName) {
        ThreadLocal<Boolean> local = AntiRecursions.get(StandardUnameCreatable.class.getName() + ":setCreateUserName");
        AntiRecursions.call(local, () -> setCreateUser(userName));
    }

    /**
     * Hidden from Jackson and fastjson2 output, so the name is written once, under the createUser
     * property.
     */
    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    default String getCreateUserName() {
        ThreadLocal<Boolean> local = AntiRecursions.get(StandardUnameCreatable.class.getName() + ":getCreateUserName");
        return AntiRecursions.call(local, this::getCreateUser);
    }

    default void setCreateUserRealName(String userRealName) {
    }

    default String getCreateUserRealName() {
        return null;
    }
}
