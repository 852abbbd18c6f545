/*
 * A two-level cache of standard dictionaries that maps a dictionary type to its items keyed by
 * code. An in-memory Caffeine store sits in front of an optional read-only secondary cache backed
 * by a Redis hash, under "jtc:dic:std" by default, and an optional loader function is handed to
 * NativeCache. The constructors chain down to the five-argument one, filling in the config Redis
 * template, no loader, 1000 entries and 900 seconds of expiry. Values are normalised by the
 * wrapper override, which rebuilds each map in comparator order keyed by item code.
 */
package io.polaris.framework.infra.cache;

import com.github.benmanes.caffeine.cache.Caffeine;

import io.polaris.core.lang.JavaType;
import io.polaris.core.lang.TypeRef;
import io.polaris.core.random.Randoms;
import io.polaris.core.string.Strings;
import io.polaris.core.tuple.Ref;
import io.polaris.framework.core.cache.INativeCache;
import io.polaris.framework.core.cache.NativeCache;
import io.polaris.framework.core.cache.ObjectWrapper;
import io.polaris.framework.core.cache.SecondaryReadonlyCache;
import io.polaris.framework.infra.cache.model.CacheDicStdVo;
import io.polaris.framework.infra.redis.RedisTemplates;
import io.polaris.framework.redis.cache.RedisCacheStorage;
import io.polaris.framework.redis.cache.RedisCmd;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DicStdCache extends NativeCache<String, Map<String, CacheDicStdVo>> {
    private static final Logger log = LoggerFactory.getLogger(DicStdCache.class);
    public static final int DEFAULT_MEMORY_MAX_SIZE = 1000;
    /**
     * Seconds, i.e. 15 minutes, before buildCaffeine adds its random jitter.
     */
    public static final int DEFAULT_MEMORY_EXPIRE_TIME = 15 * 60;
    public static final String DEFAULT_REDIS_KEY = DicRedisKeys.KEY_DIC_STD;

    public DicStdCache() {
        this(
            RedisCmd.builder(RedisTemplates.getConfigTemplate()),
            null,
            DEFAULT_MEMORY_MAX_SIZE,
            DEFAULT_MEMORY_EXPIRE_TIME
        );
    }

    public DicStdCache(RedisCmd.Builder redisCmdBuilder) {
        this(
            redisCmdBuilder,
            null,
            DEFAULT_MEMORY_MAX_SIZE,
            DEFAULT_MEMORY_EXPIRE_TIME
        );
    }

    public DicStdCache(Function<String, Map<String, CacheDicStdVo>> cacheLoader) {
        this(
            RedisCmd.builder(RedisTemplates.getConfigTemplate()),
            cacheLoader,
            DEFAULT_MEMORY_MAX_SIZE,
            DEFAULT_MEMORY_EXPIRE_TIME
        );
    }

    public DicStdCache(RedisCmd.Builder redisCmdBuilder, Function<String, Map<String, CacheDicStdVo>> cacheLoader) {
        this(
            redisCmdBuilder,
            cacheLoader,
            DEFAULT_MEMORY_MAX_SIZE,
            DEFAULT_MEMORY_EXPIRE_TIME
        );
    }

    public DicStdCache(
        RedisCmd.Builder redisCmdBuilder,
        Function<String, Map<String, CacheDicStdVo>> cacheLoader,
        int memoryMaxSize,
        int memoryExpireTime
    ) {
        this(
            DEFAULT_REDIS_KEY,
            redisCmdBuilder,
            cacheLoader,
            memoryMaxSize,
            memoryExpireTime
        );
    }

    public DicStdCache(
        String redisKey,
        RedisCmd.Builder redisCmdBuilder,
        Function<String, Map<String, CacheDicStdVo>> cacheLoader,
        int memoryMaxSize,
        int memoryExpireTime
    ) {
        super(redisKey, buildCaffeine(memoryMaxSize, memoryExpireTime),
            JavaType.of(String.class),
            JavaType.of(new TypeRef<Map<String, CacheDicStdVo>>() {
            }),
            cacheLoader,
            buildSecondaryCache(redisKey, redisCmdBuilder),
            true);
    }

    /**
     * A non-positive size or expiry leaves that bound off. The expiry gets a random addition so
     * that entries loaded together do not all expire at once: the default 900 seconds gives a cap
     * of max(90, 30) = 90, so roughly 900 to 990 seconds, while 100 seconds gives a cap of max(10,
     * 30) = 30.
     */
    @Nonnull
    private static Caffeine<String, Ref<Map<String, CacheDicStdVo>>> buildCaffeine(int memoryMaxSize,
                                                                                   int memoryExpireTime) {
        Caffeine builder = Caffeine.newBuilder();
        if (memoryExpireTime > 0) {
            int addition = Randoms.randomInt(0, Integer.max(memoryExpireTime / 10, 30));
            builder.expireAfterWrite(memoryExpireTime + addition, TimeUnit.SECONDS);
        }
        if (memoryMaxSize > 0) {
            builder.maximumSize(memoryMaxSize);
        }
        return builder;
    }

    /**
     * Without a Redis command builder there is no secondary cache and null is returned; otherwise
     * the Redis hash storage is read under the given key, or "jtc:dic:std" when that key is null.
     */
    @Nullable
    protected static INativeCache<String, Map<String, CacheDicStdVo>> buildSecondaryCache(String redisKey,
                                                                                          RedisCmd.Builder redisCmdBuilder) {
        SecondaryReadonlyCache cache;
        if (redisCmdBuilder != null) {
            RedisCacheStorage redisCacheStorage = new RedisCacheStorage(redisCmdBuilder, RedisCacheStorage.RedisType.hash);
            cache = new SecondaryReadonlyCache(redisCacheStorage, Strings.coalesce(redisKey, DEFAULT_REDIS_KEY),
                JavaType.of(String.class),
                JavaType.of(new TypeRef<Map<String, CacheDicStdVo>>() {
                }));
        } else {
            cache = null;
        }
        return (INativeCache) cache;
    }

    /**
     * Rebuilds the map so its iteration follows CacheDicStdVo.COMPARATOR and each key equals the
     * item's own code; a null map stays a wrapped null, and items still without a code are
     * dropped.
     */
    @Override
    protected ObjectWrapper<Map<String, CacheDicStdVo>> wrapper(Map<String, CacheDicStdVo> value) {
        if (value == null) {
            return ObjectWrapper.wrapper(null);
        }
        Map<String, CacheDicStdVo> rs = new LinkedHashMap<>();
        Set<CacheDicStdVo> set = toTreeSet(value);
        for (CacheDicStdVo vo : set) {
            if (vo.getCode() == null) {
                continue;
            }
            rs.put(vo.getCode(), vo);
        }
        return ObjectWrapper.wrapper(rs);
    }

    /**
     * Skips null keys and values and fills a blank item code from its map key, which modifies the
     * passed item. Because a TreeSet keeps only one of the items the comparator ranks equal, such
     * duplicates collapse to the first one added.
     */
    private static Set<CacheDicStdVo> toTreeSet(Map<String, CacheDicStdVo> map) {
        Set<CacheDicStdVo> rs = new TreeSet<>(CacheDicStdVo.COMPARATOR);
        if (map != null) {
            map.forEach((k, v) -> {
                if (v == null || k == null) {
                    return;
                }
                if (Strings.isBlank(v.getCode())) {
                    v.setCode(k);
                }
                rs.add(v);
            });
        }
        return rs;
    }

}
