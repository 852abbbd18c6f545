/*
 * Writes the configuration side of the cache. Application, RPC and message-queue records go into a
 * local named cache and also into Redis as JSON. Authorization links are kept as Redis bitmaps,
 * with one key per subject and one bit position per target. Role–menu membership goes through
 * RoleMenuBloomFilter instances, each built from a Redis bitmap key and a capacity key and kept in
 * a shared in-process map. The pattern-based clears walk Redis keys through RedisTemplates; the
 * predicated variants strip the key prefix so the caller's test sees only the code. SrmCaches
 * reads back what is written here and uses the same cache references.
 */
package io.polaris.framework.infra.cache;

import io.polaris.core.map.Maps;
import io.polaris.core.string.Strings;
import io.polaris.framework.core.cache.INativeCache;
import io.polaris.framework.infra.cache.bloom.RoleMenuBloomFilter;
import io.polaris.framework.infra.cache.model.CacheAppVo;
import io.polaris.framework.infra.cache.model.CacheMqVo;
import io.polaris.framework.infra.cache.model.CacheRpcVo;
import io.polaris.framework.infra.redis.RedisTemplates;
import io.polaris.json.Jacksons;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SrmCacheWriters {
    private static final Logger log = LoggerFactory.getLogger(SrmCacheWriters.class);
    /**
     * Shared by all threads. The key is the bitmap key plus ':' plus the capacity text read from
     * Redis, so after the capacity value changes, the next lookup builds a new filter while the
     * old entry stays under its old key.
     */
    static final Map<String, RoleMenuBloomFilter> roleMenuBloomFilters = Maps.newSoftMap(new ConcurrentHashMap<>());

    /**
     * Stores the capacity as decimal text, so 1000 becomes "1000". getRoleMenuBloomFilter puts
     * this text into its map key, so a new value affects later lookups, not filters already handed
     * out.
     */
    public static void setBitMapRoleMenuCapacity(String tenantId, String roleId, int capacity) {
        // 设置角色菜单位图容量
        RedisTemplates.getConfigTemplate().set(SrmRedisKeys.buildBitMapRoleMenuCapacityKey(tenantId, roleId), String.valueOf(capacity));
    }

    public static boolean hasBitMapRoleMenuData(String tenantId, String roleId, String menuId) {
        RoleMenuBloomFilter bf = getRoleMenuBloomFilter(tenantId, roleId);
        return bf.contains(menuId);
    }

    public static boolean addBitMapRoleMenuData(String tenantId, String roleId, String menuId) {
        // 添加角色下的菜单项
        RoleMenuBloomFilter bf = getRoleMenuBloomFilter(tenantId, roleId);
        return bf.add(menuId);
    }

    /**
     * Overwrites the bitmap key with an empty string rather than deleting it. The capacity key and
     * any filter already held in roleMenuBloomFilters are left in place.
     */
    public static void clearBitMapRoleMenuData(String tenantId, String roleId) {
        // 清理角色下的菜单项
        String redisKey = SrmRedisKeys.buildBitMapRoleMenuKey(tenantId, roleId);
        RedisTemplates.getConfigTemplate().set(redisKey, "");
    }

    @Nonnull
    public static RoleMenuBloomFilter getRoleMenuBloomFilter(String tenantId, String roleId) {
        String redisKey = SrmRedisKeys.buildBitMapRoleMenuKey(tenantId, roleId);
        String capacityKey = SrmRedisKeys.buildBitMapRoleMenuCapacityKey(tenantId, roleId);
        String capacityStr = RedisTemplates.getConfigTemplate().get(capacityKey);
        // On first use for a role, stores the default capacity of 1000; capacityStr is not read
        // again in this call.
        if (capacityStr == null) {
            setBitMapRoleMenuCapacity(tenantId, roleId, 1000);
        }
        // The filter receives both Redis keys and the default hash count, not the number itself.
        // For example, tenant t1 and role r1 with capacity "1000" map to
        // "jtc:bitmap:role-menu:t1:r1:1000".
        return roleMenuBloomFilters.computeIfAbsent(redisKey + ":" + capacityStr, k -> new RoleMenuBloomFilter(RoleMenuBloomFilter.DEFAULT_HASH_COUNT, redisKey, capacityKey));
    }

    /**
     * Order is: log, update the local cache, then Redis. Redis is read before it is written, so an
     * unchanged record costs one read and no write.
     */
    public static void writeAppCache(CacheAppVo vo) {
        String jsonString = Jacksons.toJsonString(vo);
        log.info("更新应用配置缓存：{}|{}", vo.getAppId(), jsonString);
        SrmCaches.appCache.getRequired().put(vo.getAppId(), vo);
        String key = SrmRedisKeys.buildCacheAppKey(vo.getAppId());
        String val = RedisTemplates.getConfigTemplate().get(key);
        if (!Strings.equals(val, jsonString)) {
            RedisTemplates.getConfigTemplate().set(key, jsonString);
        }
    }

    public static void writeMqCache(CacheMqVo vo) {
        String jsonString = Jacksons.toJsonString(vo);
        log.info("更新消息队列配置缓存：{}|{}|{}", vo.getServerCode(), vo.getQueueName(), jsonString);
        // The local key is the server code and queue name joined by ':' (e.g. "S1:q1"). The Redis
        // key adds the "jtc:cache:mq" prefix in front of them.
        SrmCaches.mqCache.getRequired().put(SrmRedisKeys.buildKey(vo.getServerCode(), vo.getQueueName()), vo);
        String key = SrmRedisKeys.buildCacheMqKey(vo.getServerCode(), vo.getQueueName());
        String val = RedisTemplates.getConfigTemplate().get(key);
        if (!Strings.equals(val, jsonString)) {
            RedisTemplates.getConfigTemplate().set(key, jsonString);
        }
    }

    public static void writeRpcCache(CacheRpcVo vo) {
        String jsonString = Jacksons.toJsonString(vo);
        log.info("更新应用接口配置缓存：{}|{}", vo.getRpcCode(), jsonString);
        SrmCaches.rpcCache.getRequired().put(vo.getRpcCode(), vo);
        String key = SrmRedisKeys.buildCacheRpcKey(vo.getRpcCode());
        String val = RedisTemplates.getConfigTemplate().get(key);
        if (!Strings.equals(val, jsonString)) {
            RedisTemplates.getConfigTemplate().set(key, jsonString);
        }
    }

    /**
     * Only the Redis key is deleted; the local cache entry put by writeAppCache is not touched
     * here.
     */
    public static void removeAppCache(String appId) {
        log.info("删除应用配置缓存：{}", appId);
        RedisTemplates.getConfigTemplate().del(SrmRedisKeys.buildCacheAppKey(appId));
    }

    /**
     * Like removeAppCache, this deletes the Redis copy only.
     */
    public static void removeMqCache(String serverCode, String queueName) {
        log.info("删除消息队列配置缓存：{}|{}", serverCode, queueName);
        RedisTemplates.getConfigTemplate().del(SrmRedisKeys.buildCacheMqKey(serverCode, queueName));
    }

    public static void removeRpcCache(String rpcCode) {
        log.info("删除应用接口配置缓存：{}", rpcCode);
        RedisTemplates.getConfigTemplate().del(SrmRedisKeys.buildCacheRpcKey(rpcCode));
    }

    /**
     * The callback returns true, and logs, only for keys whose app id passes the caller's
     * predicate.
     */
    public static void clearPredicatedAppCache(Predicate<String> predicate) {
        String pattern = SrmRedisKeys.buildCacheAppKey("*");
        delRedisData(pattern, key -> {
            // The pattern ends in '*', so pattern.length() - 1 is the prefix length.
            // "jtc:cache:app:*" has 15 chars, so key "jtc:cache:app:A1" yields "A1".
            String code = key.substring(pattern.length() - 1);
            if (predicate.test(code)) {
                log.info("删除应用配置缓存：{}", code);
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * Removes every Redis key under the app prefix; the local cache is left as it is.
     */
    public static void clearAppCache() {
        log.info("清理应用配置缓存");
        delRedisData(SrmRedisKeys.buildCacheAppKey("*"));
    }

    public static void clearPredicatedMqCache(BiPredicate<String, String> predicate) {
        String pattern = SrmRedisKeys.buildCacheMqKey("*", "*");
        delRedisData(pattern, key -> {
            // Drops the three-char "*:*" tail of the pattern, so key "jtc:cache:mq:S1:q1" yields
            // "S1:q1". A limit of 2 keeps extra colons in the queue part: "S1:q:a" gives S1 and
            // "q:a". A key matching the pattern has a colon after the prefix, so arr has two
            // parts.
            String code = key.substring(pattern.length() - 3);
            String[] arr = code.split(":", 2);
            if (predicate.test(arr[0], arr[1])) {
                log.info("删除消息队列配置缓存：{}", code);
                return true;
            } else {
                return false;
            }
        });
    }

    public static void clearMqCache() {
        log.info("清理消息队列配置缓存");
        delRedisData(SrmRedisKeys.buildCacheMqKey("*", "*"));
    }

    public static void clearPredicatedRpcCache(Predicate<String> predicate) {
        String pattern = SrmRedisKeys.buildCacheRpcKey("*");
        delRedisData(pattern, key -> {
            // "jtc:cache:rpc:" is 14 chars, one less than the pattern, so key "jtc:cache:rpc:R7"
            // yields "R7".
            String code = key.substring(pattern.length() - 1);
            if (predicate.test(code)) {
                log.info("删除应用接口配置缓存：{}", code);
                return true;
            } else {
                return false;
            }
        });
    }

    public static void clearRpcCache() {
        log.info("清理应用接口配置缓存");
        delRedisData(SrmRedisKeys.buildCacheRpcKey("*"));
    }

    /**
     * rpcBitPos is a bit offset within the role's key. Redis grows the string up to the highest
     * offset set, so large positions make the value longer.
     */
    public static void addBitPosAuthzOfRoleToRpc(String tenant, String roleId, long rpcBitPos) {
        log.info("添加角色与Rpc接口的位图关系:{}|{}|{}", tenant, roleId, rpcBitPos);
        RedisTemplates.getConfigTemplate().setbit(SrmRedisKeys.buildBitPosAuthzRoleToRpc(tenant, roleId), rpcBitPos, true);
    }

    public static void delBitPosAuthzOfRoleToRpc(String tenant, String roleId, long rpcBitPos) {
        log.info("删除角色与Rpc接口的位图关系:{}|{}|{}", tenant, roleId, rpcBitPos);
        RedisTemplates.getConfigTemplate().setbit(SrmRedisKeys.buildBitPosAuthzRoleToRpc(tenant, roleId), rpcBitPos, false);
    }

    /**
     * Deletes the whole bitmap. Afterwards every position reads as false in
     * SrmCaches.hasAuthzRoleToRpc.
     */
    public static void clearBitPosAuthzOfRoleToRpc(String tenant, String roleId) {
        log.info("清理角色与Rpc分组的位图关系:{}|{}|", tenant, roleId);
        RedisTemplates.getConfigTemplate().del(SrmRedisKeys.buildBitPosAuthzRoleToRpc(tenant, roleId));
    }

    public static void addBitPosAuthzOfAppToRpc(String appId, long rpcBitPos) {
        log.info("添加应用与Rpc接口的位图关系:{}|{}", appId, rpcBitPos);
        RedisTemplates.getConfigTemplate().setbit(SrmRedisKeys.buildBitPosAuthzAppToRpc(appId), rpcBitPos, true);
    }

    public static void delBitPosAuthzOfAppToRpc(String appId, long rpcBitPos) {
        log.info("删除应用与Rpc接口的位图关系:{}|{}", appId, rpcBitPos);
        RedisTemplates.getConfigTemplate().setbit(SrmRedisKeys.buildBitPosAuthzAppToRpc(appId), rpcBitPos, false);
    }

    public static void clearBitPosAuthzOfAppToRpc(String appId) {
        log.info("清理应用与Rpc接口的位图关系:{}", appId);
        RedisTemplates.getConfigTemplate().del(SrmRedisKeys.buildBitPosAuthzAppToRpc(appId));
    }

    /**
     * Each app keeps its own key; appBitPos picks the bit of the target app.
     */
    public static void addBitPosAuthzOfAppToApp(String appId, long appBitPos) {
        log.info("添加应用与应用的位图关系:{}|{}", appId, appBitPos);
        RedisTemplates.getConfigTemplate().setbit(SrmRedisKeys.buildBitPosAuthzAppToApp(appId), appBitPos, true);
    }

    public static void delBitPosAuthzOfAppToApp(String appId, long appBitPos) {
        log.info("删除应用与应用的位图关系:{}|{}", appId, appBitPos);
        RedisTemplates.getConfigTemplate().setbit(SrmRedisKeys.buildBitPosAuthzAppToApp(appId), appBitPos, false);
    }

    public static void clearBitPosAuthzOfAppToApp(String appId) {
        log.info("清理应用与应用的位图关系:{}", appId);
        RedisTemplates.getConfigTemplate().del(SrmRedisKeys.buildBitPosAuthzAppToApp(appId));
    }

    public static void addBitPosAuthzOfAppToMq(String appId, long mqBitPos) {
        log.info("添加应用发布消息队列的位图关系:{}|{}", appId, mqBitPos);
        RedisTemplates.getConfigTemplate().setbit(SrmRedisKeys.buildBitPosAuthzAppToMq(appId), mqBitPos, true);
    }

    public static void delBitPosAuthzOfAppToMq(String appId, long mqBitPos) {
        log.info("删除应用发布消息队列的位图关系:{}|{}", appId, mqBitPos);
        RedisTemplates.getConfigTemplate().setbit(SrmRedisKeys.buildBitPosAuthzAppToMq(appId), mqBitPos, false);
    }

    public static void clearBitPosAuthzOfAppToMq(String appId) {
        log.info("清理应用发布消息队列的位图关系:{}", appId);
        RedisTemplates.getConfigTemplate().del(SrmRedisKeys.buildBitPosAuthzAppToMq(appId));
    }

    /**
     * Same key shape as the other per-app bitmaps, but under the "jtc:bitpos:mq-app" prefix.
     */
    public static void addBitPosAuthzOfMqToApp(String appId, long mqBitPos) {
        log.info("添加应用与消息队列的位图关系:{}|{}", appId, mqBitPos);
        RedisTemplates.getConfigTemplate().setbit(SrmRedisKeys.buildBitPosAuthzMqToApp(appId), mqBitPos, true);
    }

    public static void delBitPosAuthzOfMqToApp(String appId, long mqBitPos) {
        log.info("删除应用消费消息队列的位图关系:{}|{}", appId, mqBitPos);
        RedisTemplates.getConfigTemplate().setbit(SrmRedisKeys.buildBitPosAuthzMqToApp(appId), mqBitPos, false);
    }

    public static void clearBitPosAuthzOfMqToApp(String appId) {
        log.info("清理应用消费消息队列的位图关系:{}", appId);
        RedisTemplates.getConfigTemplate().del(SrmRedisKeys.buildBitPosAuthzMqToApp(appId));
    }

    /**
     * Keyed by the calling RPC code; rpcBitPos picks the bit of the target RPC.
     */
    public static void addBitPosAuthzOfRpcToRpc(String rpcCode, long rpcBitPos) {
        log.info("添加Rpc与Rpc接口的位图关系:{}|{}", rpcCode, rpcBitPos);
        RedisTemplates.getConfigTemplate().setbit(SrmRedisKeys.buildBitPosAuthzRpcToRpc(rpcCode), rpcBitPos, true);
    }

    public static void delBitPosAuthzOfRpcToRpc(String rpcCode, long rpcBitPos) {

        log.info("删除Rpc与Rpc接口的位图关系:{}|{}", rpcCode, rpcBitPos);
        RedisTemplates.getConfigTemplate().setbit(SrmRedisKeys.buildBitPosAuthzRpcToRpc(rpcCode), rpcBitPos, false);
    }

    public static void clearBitPosAuthzOfRpcToRpc(String rpcCode) {

        log.info("清理Rpc与Rpc接口的位图关系:{}", rpcCode);
        RedisTemplates.getConfigTemplate().del(SrmRedisKeys.buildBitPosAuthzRpcToRpc(rpcCode));
    }

    /**
     * Deletes every key matching the pattern and logs each key array RedisTemplates passes to the
     * callback.
     */
    private static void delRedisData(String pattern) {
        RedisTemplates.clearAllKeys(RedisTemplates.getConfigTemplate(), pattern, keys -> {
            log.info("删除Redis缓存数据：{}", Arrays.toString(keys));
        });
    }

    /**
     * Each matching key goes through the predicate; the lambdas in the clearPredicated methods
     * return true for keys to drop.
     */
    private static void delRedisData(String pattern, Predicate<String> predicate) {
        RedisTemplates.clearPredicatedKeys(RedisTemplates.getConfigTemplate(), pattern, predicate);
    }
}
