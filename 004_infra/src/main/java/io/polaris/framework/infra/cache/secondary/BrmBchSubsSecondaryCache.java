/*
 * Singleton secondary cache that maps a string key to a set of strings held in Redis. The base
 * class is given the cache name and the key and value types. doGet turns the key into a Redis key
 * through BrmRedisKeys and reads every member of that set with SMEMBERS on the config template.
 */
package io.polaris.framework.infra.cache.secondary;

import io.polaris.core.lang.JavaType;
import io.polaris.core.lang.TypeRef;
import io.polaris.core.tuple.Ref;
import io.polaris.framework.core.cache.AbstractSecondaryCache;
import io.polaris.framework.core.cache.ObjectWrapper;
import io.polaris.framework.infra.cache.BrmRedisKeys;
import io.polaris.framework.infra.redis.RedisTemplates;
import io.polaris.framework.redis.client.template.RedisPoolTemplate;

import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;

public class BrmBchSubsSecondaryCache extends AbstractSecondaryCache<String, Set<String>> {
    /**
     * Built eagerly when the class loads, so the config template must be obtainable by then.
     */
    private static final BrmBchSubsSecondaryCache INSTANCE = new BrmBchSubsSecondaryCache();
    private final RedisPoolTemplate template = RedisTemplates.getConfigTemplate();

    private BrmBchSubsSecondaryCache() {
        super("jtc:cache:bchSubs",
                JavaType.of(String.class),
                JavaType.of(new TypeRef<Set<String>>() {
                }));
    }

    public static BrmBchSubsSecondaryCache instance() {
        return INSTANCE;
    }

    @Override
    public Ref<Set<String>> doGet(@Nonnull String key) {
        // Objects.toString gives the string "null" for a null key instead of throwing.
        String redisKey = BrmRedisKeys.buildCacheBchSubsKey(Objects.toString(key));
        Set<String> set = template.smembers(redisKey);
        // A null reply from Redis is wrapped as a null value rather than returned as is.
        if (set == null) {
            return ObjectWrapper.wrapper(null);
        }
        return ObjectWrapper.wrapper(set);
    }

}
