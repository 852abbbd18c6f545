/*
 * Lets an entity keep its updater name under either setUpdateUser/getUpdateUser or
 * setUpdateUserName/getUpdateUserName by overriding just one pair. Each default forwards to its
 * partner, and a per-method guard ends the loop.
 */
package io.polaris.framework.infra.entity;

import com.alibaba.fastjson2.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

public interface StandardUnameUpdatable extends UpdateDateRecordable, UpdateUserNameRecordable, UpdateUserRealNameRecordable {
    default void setUpdateUser(String userName) {
        // With neither setter overridden, setUpdateUser enters setUpdateUserName; its call back to
        // setUpdateUser is skipped by the guard, so the value is dropped.
        ThreadLocal<Boolean> local = AntiRecursions.get(StandardUnameUpdatable.class.getName() + ":setUpdateUser");
        AntiRecursions.call(local, () -> setUpdateUserName(userName));
    }

    default String getUpdateUser() {
        ThreadLocal<Boolean> local = AntiRecursions.get(StandardUnameUpdatable.class.getName() + ":getUpdateUser");
        return AntiRecursions.call(local, this::getUpdateUserName);
    }

    @Override
    default void setUpdateUserName(String userName) {
        ThreadLocal<Boolean> local = AntiRecursions.get(StandardUnameUpdatable.class.getName() + ":setUpdateUserName");
        AntiRecursions.call(local, () -> setUpdateUser(userName));
    }

    /**
     * Hidden from Jackson and fastjson2 output, so the name is written only under updateUser.
     */
    @Override
    @JSONField(serialize = false)
    @JsonIgnore
    default String getUpdateUserName() {
        ThreadLocal<Boolean> local = AntiRecursions.get(StandardUnameUpdatable.class.getName() + ":getUpdateUserName");
        return AntiRecursions.call(local, this::getUpdateUser);
    }

    /**
     * Real name is not tracked here: the value is discarded, and the getter below always returns
     * null.
     */
    @Override
    default void setUpdateUserRealName(String userRealName) {
    }

    @Override
    default String getUpdateUserRealName() {
        return null;
    }
}
