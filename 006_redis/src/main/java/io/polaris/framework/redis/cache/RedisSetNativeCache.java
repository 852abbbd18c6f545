/*
 * Presents Redis sets as a cache from K to Set<E>: each cache key maps to one set whose string
 * members are decoded into E. Reads fetch all members with setGet, and asMap does the same for
 * each name found under the cache prefix. Put, remove and clear are skipped unless the cache was
 * built writable, which every constructor without the flag leaves false. A put goes through
 * setPut, which replaces the stored set as a whole.
 */
package io.polaris.framework.redis.cache;

import io.polaris.core.lang.JavaType;
import io.polaris.core.tuple.Ref;
import io.polaris.framework.core.cache.ICacheSerializer;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedisSetNativeCache<K, E> extends AbstractRedisNativeCache<K, Set<E>> {
    private static final Logger log = LoggerFactory.getLogger(RedisSetNativeCache.class);
    private final JavaType<E> elementType;
    /**
     * When false, doPut, doRemove and doClear return before any Redis call.
     */
    private final boolean writable;


    public RedisSetNativeCache(String name, JavaType<K> keyType, JavaType<Set<E>> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder, ICacheSerializer keySerializer, ICacheSerializer valueSerializer, boolean writable) {
        super(name, keyType, valueType, builder, keyBuilder, keySerializer, valueSerializer);
        // Index 0 is the Set's element parameter; for example, Set<Integer> gives Integer.
        this.elementType = JavaType.of(valueType.getActualType(Set.class, 0));
        this.writable = writable;
    }

    public RedisSetNativeCache(String name, JavaType<K> keyType, JavaType<Set<E>> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder, ICacheSerializer keySerializer, ICacheSerializer valueSerializer) {
        // Constructors without the writable flag build a read-only cache.
        this(name, keyType, valueType, builder, keyBuilder, keySerializer, valueSerializer, false);
    }

    public RedisSetNativeCache(String name, JavaType<K> keyType, JavaType<Set<E>> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder, boolean writable) {
        this(name, keyType, valueType, builder, keyBuilder, null, null, writable);
    }

    public RedisSetNativeCache(String name, JavaType<K> keyType, JavaType<Set<E>> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder) {
        this(name, keyType, valueType, builder, keyBuilder, null, null);
    }

    public RedisSetNativeCache(String name, JavaType<K> keyType, JavaType<Set<E>> valueType, Function<Consumer<String>, RedisCmd> builder, boolean writable) {
        this(name, keyType, valueType, builder, null, null, null, writable);
    }

    public RedisSetNativeCache(String name, JavaType<K> keyType, JavaType<Set<E>> valueType, Function<Consumer<String>, RedisCmd> builder) {
        this(name, keyType, valueType, builder, null, null, null);
    }


    public Ref<Set<E>> doGet(@Nonnull K key) {
        RedisCmd cmd = cmdRef.getRequired();
        String redisKey = toRedisKey(key);
        Set<String> val = cmd.setGet(redisKey);

        // A null result is still wrapped, so callers get a Ref and not a bare null.
        if (val == null) {
            return wrapper(null);
        }
        Set<E> set;
        // same class , quick path
        if (elementType.getRawClass() == String.class) {
            //noinspection unchecked
            set = (Set<E>) val;
        } else {
            // Decoded members go into a HashSet, so two strings that decode to equal values end up
            // as one element.
            set = new HashSet<>();
            val.forEach(v -> set.add(valueSerializer.deserialize(v, elementType)));
        }
        return wrapper(set);
    }

    public Map<K, Set<E>> asMap() {
        Map<K, Set<E>> rs = new ConcurrentHashMap<>();
        RedisCmd cmd = cmdRef.getRequired();
        Set<String> keys = cmd.keys(toRedisKey(""));
        for (String key : keys) {
            // Names from keys are prefixed again with toRedisKey("") before reading, so they are
            // treated as relative to the cache prefix.
            Set<String> val = cmd.setGet(toRedisKey("") + key);
            if (val != null) {
                Set<E> set;
                // same class , quick path
                if (elementType.getRawClass() == String.class) {
                    //noinspection unchecked
                    set = (Set<E>) val;
                } else {
                    set = new HashSet<>();
                    val.forEach(v -> set.add(valueSerializer.deserialize(v, elementType)));
                }
                // deserializeKey maps the Redis-side name back to the cache key type.
                rs.put(deserializeKey(key), set);
            }
        }
        return rs;
    }

    @Override
    protected void doPut(@Nonnull K key, Set<E> value) {
        if (!writable) {
            return;
        }
        RedisCmd cmd = cmdRef.getRequired();
        String redisKey = toRedisKey(key);
        // Serialized members are collected in a HashSet, so values that serialize to the same
        // string are stored once.
        Set<String> set = new HashSet<>();
        value.forEach(v -> set.add(valueSerializer.serialize(v)));
        // An empty set skips setPut, so an existing set in Redis is left untouched rather than
        // being cleared.
        if (!set.isEmpty()) {
            cmd.setPut(redisKey, set);
        }
    }

    protected void doRemove(K key) {
        if (!writable) {
            return;
        }
        RedisCmd cmd = cmdRef.getRequired();
        cmd.remove(toRedisKey(key));
    }

    protected void doClear() {
        if (!writable) {
            return;
        }
        RedisCmd cmd = cmdRef.getRequired();
        // The cache's key prefix from toRedisKey("") is what clear matches against.
        String prefix = toRedisKey("");
        cmd.clear(prefix);
    }
}
