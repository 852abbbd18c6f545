/*
 * Registers the platform's named caches with the cache manager, each an in-memory cache backed by
 * Redis on the config template. customize builds three Redis storages that differ only in Redis
 * data type, then passes them to three builders: the jtc:dic caches, a jtc:cache group with expire
 * time 0, and a jtc:cache group with expire time 3600. Each builder derives its per-cache configs
 * from one shared base config via copyOf, so a change to the base reaches every cache in that
 * group. Most jtc:cache value classes come from PlatformInfraProperties rather than being fixed
 * here.
 */
package io.polaris.framework.infra.cache.customizer;

import io.polaris.core.lang.JavaType;
import io.polaris.core.lang.TypeRef;
import io.polaris.framework.core.cache.CacheConfig;
import io.polaris.framework.core.cache.INativeCache;
import io.polaris.framework.core.cache.INativeCacheManagerCustomizer;
import io.polaris.framework.core.cache.NativeCacheManager;
import io.polaris.framework.infra.cache.model.CacheAppVo;
import io.polaris.framework.infra.cache.model.CacheBchVo;
import io.polaris.framework.infra.cache.model.CacheDicStdVo;
import io.polaris.framework.infra.cache.model.CacheDicTreeVo;
import io.polaris.framework.infra.cache.model.CacheDicTypeVo;
import io.polaris.framework.infra.cache.model.CacheInstuVo;
import io.polaris.framework.infra.cache.model.CacheMenuDataVo;
import io.polaris.framework.infra.cache.model.CacheMenuRoleDataVo;
import io.polaris.framework.infra.cache.model.CacheMqVo;
import io.polaris.framework.infra.cache.model.CacheRoleVo;
import io.polaris.framework.infra.cache.model.CacheRpcVo;
import io.polaris.framework.infra.cache.model.CacheTenantVo;
import io.polaris.framework.infra.cache.model.CacheUserVo;
import io.polaris.framework.infra.configuration.PlatformInfraProperties;
import io.polaris.framework.infra.redis.RedisTemplates;
import io.polaris.framework.redis.cache.RedisCacheStorage;
import io.polaris.framework.redis.cache.RedisCmd;
import io.polaris.framework.redis.cache.RedisSetNativeCache;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class InfraCacheManagerCustomizer implements INativeCacheManagerCustomizer {

    private final PlatformInfraProperties platformInfraProperties;

    public InfraCacheManagerCustomizer(PlatformInfraProperties platformInfraProperties) {
        this.platformInfraProperties = platformInfraProperties;
    }

    @Override
    public void customize(NativeCacheManager cacheManager) {
        // Each storage gets its own RedisCmd builder over the same config template supplier; the
        // three differ only in RedisType, and each cache below is paired with the storage that
        // matches its value shape: plain value, map or set.
        RedisCacheStorage configRedisStorage = new RedisCacheStorage(RedisCmd.builder(RedisTemplates::getConfigTemplate));
        RedisCacheStorage hashRedisStorage = new RedisCacheStorage(RedisCmd.builder(RedisTemplates::getConfigTemplate), RedisCacheStorage.RedisType.hash);
        RedisCacheStorage setRedisStorage = new RedisCacheStorage(RedisCmd.builder(RedisTemplates::getConfigTemplate), RedisCacheStorage.RedisType.set);
        // The storages are created once per customize call and shared by every cache that is
        // paired with them.
        buildDicCache(cacheManager, configRedisStorage, hashRedisStorage, setRedisStorage);
        buildBrmCache(cacheManager, configRedisStorage);
        buildSrmCache(cacheManager, configRedisStorage);
    }

    private void buildDicCache(NativeCacheManager cacheManager, RedisCacheStorage configRedisStorage, RedisCacheStorage hashRedisStorage, RedisCacheStorage setRedisStorage) {
        // Every jtc:dic cache uses String keys and shares this base: memory size 1000, with Redis
        // storage enabled for reading but not writable.
        JavaType<String> keyType = JavaType.of(String.class);
        CacheConfig baseConfig = CacheConfig.newDefault().withKeyType(keyType)
            //元数据缓存配置
            .withMemoryMaxSize(1000).withMemoryExpireTime(1800)
            .withMemoryExpireTime(0)
            //使用Redis做为缓存备份
            .withStorageEnabled(true).withStorageWritable(false);
        // Type entries are single objects, so they go to the plain storage.
        cacheManager.addConfigIfAbsent("jtc:dic:type", CacheConfig.copyOf(baseConfig).withValueType(JavaType.of(CacheDicTypeVo.class)));
        cacheManager.addStorageIfAbsent("jtc:dic:type", configRedisStorage);
        // Std entries are maps of String to CacheDicStdVo, so they use the hash storage, with
        // CacheDicStdVo.CONVERTER set as the storage converter.
        cacheManager.addConfigIfAbsent("jtc:dic:std", CacheConfig.copyOf(baseConfig).withValueType(JavaType.of(new TypeRef<Map<String, CacheDicStdVo>>() {
        })).withStorageConverter(CacheDicStdVo.CONVERTER));
        cacheManager.addStorageIfAbsent("jtc:dic:std", hashRedisStorage);
        // Tree entries follow the same map-plus-hash-storage pattern with their own converter.
        cacheManager.addConfigIfAbsent("jtc:dic:tree", CacheConfig.copyOf(baseConfig).withValueType(JavaType.of(new TypeRef<Map<String, CacheDicTreeVo>>() {
        })).withStorageConverter(CacheDicTreeVo.CONVERTER));
        cacheManager.addStorageIfAbsent("jtc:dic:tree", hashRedisStorage);
        // treeSubs entries are sets of strings kept in the set storage; no converter is set for
        // them.
        cacheManager.addConfigIfAbsent("jtc:dic:treeSubs", CacheConfig.copyOf(baseConfig).withValueType(JavaType.of(new TypeRef<Set<String>>() {
        })));
        cacheManager.addStorageIfAbsent("jtc:dic:treeSubs", setRedisStorage);
    }

    private void buildBrmCache(NativeCacheManager cacheManager, RedisCacheStorage configRedisStorage) {
        JavaType<String> keyType = JavaType.of(String.class);
        // Base for this group: up to 10000 entries in memory, expire time 0, Redis storage enabled
        // but not writable.
        CacheConfig baseConfig = CacheConfig.newDefault().withKeyType(keyType)
            //元数据缓存配置
            .withMemoryMaxSize(10000).withMemoryExpireTime(0)
            //使用Redis做为缓存备份
            .withStorageEnabled(true).withStorageWritable(false);
        {
            // The TypeRef is reduced to its reflective Type and cast so JavaType.of builds from
            // that Type; the generic Set<String> survives because the anonymous subclass captures
            // it.
            JavaType<Set<String>> valueType = JavaType.of((Type) new TypeRef<Set<String>>() {
            }.getType());
            cacheManager.addConfigIfAbsent("jtc:cache:bchSubs", CacheConfig.copyOf(baseConfig).withValueType(valueType));
            // Unlike the other caches, jtc:cache:bchSubs gets no storage; instead a
            // RedisSetNativeCache over the config template is added as its secondary cache, with
            // the same name, key type and value type as its config.
            cacheManager.addSecondaryCacheIfAbsent(new RedisSetNativeCache<String, String>("jtc:cache:bchSubs", keyType, valueType, RedisCmd.builder(RedisTemplates::getConfigTemplate)));
        }
        {
            // The concrete class comes from PlatformInfraProperties, so a deployment can supply a
            // subclass of CacheBchVo without changing this registration; each following block
            // reads its value class the same way.
            JavaType<? extends CacheBchVo> valueType = JavaType.of(platformInfraProperties.cacheBchType());
            cacheManager.addConfigIfAbsent("jtc:cache:bch", CacheConfig.copyOf(baseConfig).withValueType(valueType));
            cacheManager.addStorageIfAbsent("jtc:cache:bch", configRedisStorage);
        }
        {
            JavaType<? extends CacheInstuVo> valueType = JavaType.of(platformInfraProperties.cacheInstuType());
            cacheManager.addConfigIfAbsent("jtc:cache:instu", CacheConfig.copyOf(baseConfig).withValueType(valueType));
            cacheManager.addStorageIfAbsent("jtc:cache:instu", configRedisStorage);
        }
        {
            JavaType<? extends CacheUserVo> valueType = JavaType.of(platformInfraProperties.cacheUserType());
            cacheManager.addConfigIfAbsent("jtc:cache:user", CacheConfig.copyOf(baseConfig).withValueType(valueType));
            cacheManager.addStorageIfAbsent("jtc:cache:user", configRedisStorage);
            // jtc:cache:uid holds the same value type as jtc:cache:user but swaps the base String
            // key for Long, so one user record type is reachable by two kinds of key; both use the
            // plain storage.
            cacheManager.addConfigIfAbsent("jtc:cache:uid", CacheConfig.copyOf(baseConfig).withValueType(valueType).withKeyType(JavaType.of(Long.class)));
            cacheManager.addStorageIfAbsent("jtc:cache:uid", configRedisStorage);
        }
        {
            JavaType<? extends CacheTenantVo> valueType = JavaType.of(platformInfraProperties.cacheTenantType());
            cacheManager.addConfigIfAbsent("jtc:cache:tenant", CacheConfig.copyOf(baseConfig).withValueType(valueType));
            cacheManager.addStorageIfAbsent("jtc:cache:tenant", configRedisStorage);
        }
        {
            JavaType<? extends CacheRoleVo> valueType = JavaType.of(platformInfraProperties.cacheRoleType());
            cacheManager.addConfigIfAbsent("jtc:cache:role", CacheConfig.copyOf(baseConfig).withValueType(valueType));
            cacheManager.addStorageIfAbsent("jtc:cache:role", configRedisStorage);
        }
        {
            JavaType<? extends CacheMenuDataVo> valueType = JavaType.of(platformInfraProperties.cacheMenuDataType());
            cacheManager.addConfigIfAbsent("jtc:cache:menuData", CacheConfig.copyOf(baseConfig).withValueType(valueType));
            cacheManager.addStorageIfAbsent("jtc:cache:menuData", configRedisStorage);
        }
        {
            JavaType<? extends CacheMenuRoleDataVo> valueType = JavaType.of(platformInfraProperties.cacheMenuRoleDataType());
            cacheManager.addConfigIfAbsent("jtc:cache:menuRoleData", CacheConfig.copyOf(baseConfig).withValueType(valueType));
            cacheManager.addStorageIfAbsent("jtc:cache:menuRoleData", configRedisStorage);
        }
    }

    private void buildSrmCache(NativeCacheManager cacheManager, RedisCacheStorage configRedisStorage) {
        JavaType<String> keyType = JavaType.of(String.class);
        // This base matches the previous group's except for expire time 3600 instead of 0.
        CacheConfig baseConfig = CacheConfig.newDefault().withKeyType(keyType)
            //元数据缓存配置
            .withMemoryMaxSize(10000).withMemoryExpireTime(3600)
            //使用Redis做为缓存备份
            .withStorageEnabled(true).withStorageWritable(false);
        {
            JavaType<? extends CacheAppVo> valueType = JavaType.of(platformInfraProperties.cacheAppType());
            cacheManager.addConfigIfAbsent("jtc:cache:app", CacheConfig.copyOf(baseConfig).withValueType(valueType));
            cacheManager.addStorageIfAbsent("jtc:cache:app", configRedisStorage);
        }
        {
            JavaType<? extends CacheRpcVo> valueType = JavaType.of(platformInfraProperties.cacheRpcType());
            cacheManager.addConfigIfAbsent("jtc:cache:rpc", CacheConfig.copyOf(baseConfig).withValueType(valueType));
            cacheManager.addStorageIfAbsent("jtc:cache:rpc", configRedisStorage);
        }
        {
            // As in the blocks above, the value class here is read from PlatformInfraProperties
            // and the cache uses the plain storage.
            JavaType<? extends CacheMqVo> valueType = JavaType.of(platformInfraProperties.cacheMqType());
            cacheManager.addConfigIfAbsent("jtc:cache:mq", CacheConfig.copyOf(baseConfig).withValueType(valueType));
            cacheManager.addStorageIfAbsent("jtc:cache:mq", configRedisStorage);
        }
    }
}
