/*
 * Reads what SrmCacheWriters writes. App, RPC and message-queue records come from local named
 * caches, and authorization bits are read straight from Redis. The three cache references resolve
 * through the bean context's cache manager, using names that equal the Redis key prefixes in
 * SrmRedisKeys. The role–menu check delegates to SrmCacheWriters, so both classes use one filter
 * map.
 */
package io.polaris.framework.infra.cache;

import io.polaris.core.annotation.Internal;
import io.polaris.framework.core.cache.INativeCache;
import io.polaris.framework.core.context.BeanCtx;
import io.polaris.framework.core.context.bean.BeanRef;
import io.polaris.framework.infra.cache.model.CacheAppVo;
import io.polaris.framework.infra.cache.model.CacheMqVo;
import io.polaris.framework.infra.cache.model.CacheRpcVo;
import io.polaris.framework.infra.redis.RedisTemplates;

public class SrmCaches {
    /**
     * SrmCacheWriters puts into these same references, so reads and writes share one local cache
     * per kind. The names must match the KEY_CACHE_* values.
     */
    static final BeanRef<INativeCache<String, CacheAppVo>> appCache = BeanRef.of(() -> BeanCtx.cacheManager.getRequired().getCache("jtc:cache:app"));
    static final BeanRef<INativeCache<String, CacheRpcVo>> rpcCache = BeanRef.of(() -> BeanCtx.cacheManager.getRequired().getCache("jtc:cache:rpc"));
    static final BeanRef<INativeCache<String, CacheMqVo>> mqCache = BeanRef.of(() -> BeanCtx.cacheManager.getRequired().getCache("jtc:cache:mq"));

    public static boolean hasBitMapRoleMenuData(String tenantId, String roleId, String menuId) {
        return SrmCacheWriters.hasBitMapRoleMenuData(tenantId, roleId, menuId);
    }

    public static CacheAppVo getApp(String appId) {
        return appCache.getRequired().get(appId, CacheAppVo.class);
    }

    public static CacheRpcVo getRpc(String rpcCode) {
        return rpcCache.getRequired().get(rpcCode, CacheRpcVo.class);
    }

    public static CacheMqVo getMq(String serverCode, String queueName) {
        return mqCache.getRequired().get(BrmRedisKeys.buildKey(serverCode, queueName), CacheMqVo.class);
    }

    /**
     * getbit may return null; null and false both become false. Redis returns 0 for a missing key
     * or a position past the end, so a cleared bitmap grants nothing.
     */
    public static boolean hasAuthzRoleToRpc(String tenant, String roleId, long rpcBitPos) {
        Boolean rs = RedisTemplates.getConfigTemplate().getbit(SrmRedisKeys.buildBitPosAuthzRoleToRpc(tenant, roleId), rpcBitPos);
        return rs != null && rs;
    }

    public static boolean hasAuthzAppToApp(String appId, long appBitPos) {
        Boolean rs = RedisTemplates.getConfigTemplate().getbit(SrmRedisKeys.buildBitPosAuthzAppToApp(appId), appBitPos);
        return rs != null && rs;
    }

    public static boolean hasAuthzAppToRpc(String appId, long rpcBitPos) {
        Boolean rs = RedisTemplates.getConfigTemplate().getbit(SrmRedisKeys.buildBitPosAuthzAppToRpc(appId), rpcBitPos);
        return rs != null && rs;
    }

    public static boolean hasAuthzRpcToRpc(String rpcCode, long rpcBitPos) {
        Boolean rs = RedisTemplates.getConfigTemplate().getbit(SrmRedisKeys.buildBitPosAuthzRpcToRpc(rpcCode), rpcBitPos);
        return rs != null && rs;
    }

    public static boolean hasAuthzAppToMq(String appId, long mqBitPos) {
        Boolean rs = RedisTemplates.getConfigTemplate().getbit(SrmRedisKeys.buildBitPosAuthzAppToMq(appId), mqBitPos);
        return rs != null && rs;
    }

    public static boolean hasAuthzMqToApp(String appId, long mqBitPos) {
        Boolean rs = RedisTemplates.getConfigTemplate().getbit(SrmRedisKeys.buildBitPosAuthzMqToApp(appId), mqBitPos);
        return rs != null && rs;
    }

    /**
     * Hands out the raw caches; a put through them skips the Redis copy that SrmCacheWriters keeps
     * in step.
     */
    @Internal
    public static INativeCache<String, CacheAppVo> getAppCache() {
        return appCache.getRequired();
    }

    @Internal
    public static INativeCache<String, CacheRpcVo> getRpcCache() {
        return rpcCache.getRequired();
    }

    @Internal
    public static INativeCache<String, CacheMqVo> getMqCache() {
        return mqCache.getRequired();
    }
}
