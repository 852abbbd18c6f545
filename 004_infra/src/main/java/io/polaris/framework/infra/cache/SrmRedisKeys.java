/*
 * Builds every Redis key used by the cache code by joining a fixed prefix and the given ids with
 * ':'. For example, buildCacheMqKey("S1", "q1") gives "jtc:cache:mq:S1:q1".
 */
package io.polaris.framework.infra.cache;

import io.polaris.core.string.Strings;

public interface SrmRedisKeys {
    String KEY_BITMAP_ROLE_MENU = "jtc:bitmap:role-menu";
    /**
     * Begins with KEY_BITMAP_ROLE_MENU plus ":capacity", so the pattern "jtc:bitmap:role-menu:*"
     * also matches capacity keys.
     */
    String KEY_BITMAP_ROLE_MENU_CAPACITY = "jtc:bitmap:role-menu:capacity";

    String KEY_BITPOS_ROLE_TO_RPC = "jtc:bitpos:role-rpc";
    String KEY_BITPOS_APP_TO_APP = "jtc:bitpos:app-app";
    String KEY_BITPOS_APP_TO_RPC = "jtc:bitpos:app-rpc";
    String KEY_BITPOS_RPC_TO_RPC = "jtc:bitpos:rpc-rpc";
    String KEY_BITPOS_APP_TO_MQ = "jtc:bitpos:app-mq";
    String KEY_BITPOS_MQ_TO_APP = "jtc:bitpos:mq-app";

    /**
     * These same strings name the local caches in SrmCaches, where they are written out as
     * literals.
     */
    String KEY_CACHE_APP = "jtc:cache:app";
    String KEY_CACHE_RPC = "jtc:cache:rpc";
    String KEY_CACHE_MQ = "jtc:cache:mq";

    /**
     * The clear methods in SrmCacheWriters depend on ':' as the separator. They strip prefixes by
     * pattern length and split MQ codes on ':'.
     */
    static String buildKey(String... names) {
        return Strings.join(":", names);
    }

    static String buildBitMapRoleMenuKey(String tenantId, String roleId) {
        return buildKey(KEY_BITMAP_ROLE_MENU, tenantId, roleId);
    }

    static String buildBitMapRoleMenuCapacityKey(String tenantId, String roleId) {
        return buildKey(KEY_BITMAP_ROLE_MENU_CAPACITY, tenantId, roleId);
    }

    static String buildBitPosAuthzRoleToRpc(String tenantId, String roleId) {
        return buildKey(KEY_BITPOS_ROLE_TO_RPC, tenantId, roleId);
    }

    static String buildBitPosAuthzAppToApp(String appId) {
        return buildKey(KEY_BITPOS_APP_TO_APP, appId);
    }

    static String buildBitPosAuthzAppToRpc(String appId) {
        return buildKey(KEY_BITPOS_APP_TO_RPC, appId);
    }

    static String buildBitPosAuthzRpcToRpc(String rpcCode) {
        return buildKey(KEY_BITPOS_RPC_TO_RPC, rpcCode);
    }

    static String buildBitPosAuthzAppToMq(String appId) {
        return buildKey(KEY_BITPOS_APP_TO_MQ, appId);
    }

    static String buildBitPosAuthzMqToApp(String appId) {
        return buildKey(KEY_BITPOS_MQ_TO_APP, appId);
    }

    static String buildCacheAppKey(String appId) {
        return buildKey(KEY_CACHE_APP, appId);
    }


    static String buildCacheRpcKey(String rpcCode) {
        return buildKey(KEY_CACHE_RPC, rpcCode);
    }

    /**
     * Two ids give two segments after the prefix; clearPredicatedMqCache relies on this when it
     * splits the tail.
     */
    static String buildCacheMqKey(String serverCode, String queueName) {
        return buildKey(KEY_CACHE_MQ, serverCode, queueName);
    }
}
