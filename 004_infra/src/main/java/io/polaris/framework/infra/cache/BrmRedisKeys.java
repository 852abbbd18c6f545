/*
 * Key prefixes and builders for caches and sessions. BrmCaches uses the KEY_* cache prefixes as
 * cache names, and the build* methods append segments to a prefix with ':' through buildKey.
 */
package io.polaris.framework.infra.cache;

import io.polaris.core.string.Strings;

/**
 * 缓存与会话键常量
 */
public interface BrmRedisKeys {

    /**
     * 根机构编码
     */
    String ROOT_BCH_CDE = "$";
    /**
     * 会话id前缀
     */
    String KEY_SID = "SID";
    /**
     * 验证码前缀
     */
    String KEY_SESSION_CAPTCHA = "jtc:sso:captcha";
    /**
     * 认证用户session
     */
    String KEY_SESSION_AUTHC = "jtc:sso:user:sid";
    /**
     * 租户的前缀
     */
    String KEY_TENANT = "jtc:cache:tenant";
    /**
     * 用户id前缀
     */
    String KEY_USER_ID = "jtc:cache:uid";
    /**
     * 用户前缀
     */
    String KEY_USER = "jtc:cache:user";
    /**
     * 机构前缀
     */
    String KEY_INSTU = "jtc:cache:instu";
    /**
     * 营业机构
     */
    String KEY_BCH = "jtc:cache:bch";

    /**
     * Prefix for the cache of code sets held per superior bch code; getBchSubs falls back to
     * ROOT_BCH_CDE when the code is null.
     */
    String KEY_BCH_SUBS = "jtc:cache:bchSubs";
    /**
     * 角色前缀
     */
    String KEY_ROLE = "jtc:cache:role";

    /**
     * 菜单数据前缀
     */
    String KEY_MENU_DATA = "jtc:cache:menuData";
    /**
     * 菜单下设置的角色
     */
    String KEY_MENU_ROLE_DATA = "jtc:cache:menuRoleData";


    /**
     * Joins all segments with ':' through Strings.join, so buildCacheTenantKey("t1") gives
     * "jtc:cache:tenant:t1".
     */
    static String buildKey(String... names) {
        return Strings.join(":", names);
    }

    static String buildSessionCaptchaKey(String key) {
        return buildKey(KEY_SESSION_CAPTCHA, key);
    }

    static String buildSidKey(String sid) {
        return buildKey(KEY_SID, sid);
    }

    /**
     * The session key has three segments, e.g. ("t1", "alice") gives "jtc:sso:user:sid:t1:alice".
     */
    static String buildSessionAuthcKey(String tenantId, String userName) {
        return buildKey(KEY_SESSION_AUTHC, tenantId, userName);
    }

    static String buildCacheTenantKey(String tenantId) {
        return buildKey(KEY_TENANT, tenantId);
    }

    /**
     * Takes the user id as a String, unlike the Long keys of userIdCache.
     */
    static String buildCacheUserIdKey(String userId) {
        return buildKey(KEY_USER_ID, userId);
    }

    static String buildCacheUserKey(String name) {
        return buildKey(KEY_USER, name);
    }

    static String buildCacheInstuKey(String name) {
        return buildKey(KEY_INSTU, name);
    }

    static String buildCacheBchKey(String name) {
        return buildKey(KEY_BCH, name);
    }
    static String buildCacheBchSubsKey(String name) {
        return buildKey(KEY_BCH_SUBS, name);
    }

    static String buildCacheRoleKey(String name) {
        return buildKey(KEY_ROLE, name);
    }

    static String buildCacheMenuDataKey(String name) {
        return buildKey(KEY_MENU_DATA, name);
    }

    static String buildCacheMenuRoleDataKey(String name) {
        return buildKey(KEY_MENU_ROLE_DATA, name);
    }
}
