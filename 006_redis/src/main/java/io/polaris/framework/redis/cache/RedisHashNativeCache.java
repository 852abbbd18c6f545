/*
 * Presents Redis hashes as a cache from K to Map<String, E>: each cache key is one hash, whose
 * field names stay strings and whose values are decoded into E. All calls go through the RedisCmd
 * held in cmdRef, with key names built by toRedisKey. Writes, removals and clears do nothing
 * unless the cache was built writable, and every constructor without that flag passes false. asMap
 * lists the names under the cache's prefix and reads each hash in turn.
 */
package io.polaris.framework.redis.cache;

import io.polaris.core.lang.JavaType;
import io.polaris.core.tuple.Ref;
import io.polaris.framework.core.cache.ICacheSerializer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedisHashNativeCache<K, E> extends AbstractRedisNativeCache<K, Map<String, E>> {
    private static final Logger log = LoggerFactory.getLogger(RedisHashNativeCache.class);
    private final JavaType<E> elementType;
    /**
     * When false, doPut, doRemove and doClear return without touching Redis.
     */
    private final boolean writable;


    public RedisHashNativeCache(String name, JavaType<K> keyType, JavaType<Map<String, E>> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder, ICacheSerializer keySerializer, ICacheSerializer valueSerializer, boolean writable) {
        super(name, keyType, valueType, builder, keyBuilder, keySerializer, valueSerializer);
        // Index 1 is the Map's value parameter; for example, Map<String, Integer> gives Integer as
        // the element type.
        this.elementType = JavaType.of(valueType.getActualType(Map.class, 1));
        this.writable = writable;
    }

    public RedisHashNativeCache(String name, JavaType<K> keyType, JavaType<Map<String, E>> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder, ICacheSerializer keySerializer, ICacheSerializer valueSerializer) {
        this(name, keyType, valueType, builder, keyBuilder, keySerializer, valueSerializer, false);
    }

    public RedisHashNativeCache(String name, JavaType<K> keyType, JavaType<Map<String, E>> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder, boolean writable) {
        this(name, keyType, valueType, builder, keyBuilder, null, null, writable);
    }

    public RedisHashNativeCache(String name, JavaType<K> keyType, JavaType<Map<String, E>> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder) {
        this(name, keyType, valueType, builder, keyBuilder, null, null);
    }

    public RedisHashNativeCache(String name, JavaType<K> keyType, JavaType<Map<String, E>> valueType, Function<Consumer<String>, RedisCmd> builder, boolean writable) {
        this(name, keyType, valueType, builder, null, null, null, writable);
    }

    public RedisHashNativeCache(String name, JavaType<K> keyType, JavaType<Map<String, E>> valueType, Function<Consumer<String>, RedisCmd> builder) {
        this(name, keyType, valueType, builder, null, null, null);
    }


    public Ref<Map<String, E>> doGet(@Nonnull K key) {
        RedisCmd cmd = cmdRef.getRequired();
        String redisKey = toRedisKey(key);
        Map<String, String> val = cmd.hashGet(redisKey);

        // A null hash is still wrapped, so callers get a Ref instead of a bare null.
        if (val == null) {
            return wrapper(null);
        }
        Map<String, E> map;
        // same class , quick path
        if (elementType.getRawClass() == String.class) {
            //noinspection unchecked
            map = (Map<String, E>) val;
        } else {
            map = new HashMap<>();
            // Field names are kept as they are; only the values go through valueSerializer.
            val.forEach((k, v) -> map.put(k, valueSerializer.deserialize(v, elementType)));
        }
        return wrapper(map);
    }

    public Map<K, Map<String, E>> asMap() {
        Map<K, Map<String, E>> rs = new ConcurrentHashMap<>();
        RedisCmd cmd = cmdRef.getRequired();
        // The prefix comes from toRedisKey(""), and each returned name is prefixed again before
        // reading, so the names are treated as relative to that prefix.
        Set<String> keys = cmd.keys(toRedisKey(""));
        for (String key : keys) {
            Map<String, String> val = cmd.hashGet(toRedisKey("") + key);
            if (val != null) {
                Map<String, E> map;
                // same class , quick path
                if (elementType.getRawClass() == String.class) {
                    //noinspection unchecked
                    map = (Map<String, E>) val;
                } else {
                    map = new HashMap<>();
                    val.forEach((k1, v) -> map.put(k1, valueSerializer.deserialize(v, elementType)));
                }
                // The Redis-side name is turned back into a K with deserializeKey before it
                // becomes a result key.
                rs.put(deserializeKey(key), map);
            }
        }
        return rs;
    }

    @Override
    protected void doPut(@Nonnull K key, Map<String, E> value) {
        // On a read-only cache the put is dropped silently and no error is raised.
        if (!writable) {
            return;
        }
        RedisCmd cmd = cmdRef.getRequired();
        String redisKey = toRedisKey(key);
        Map<String, String> map = new HashMap<>();
        // Field names are stored as they are, as doGet reads them, and values go through the value
        // serializer.
        value.forEach((k, v) -> map.put(k, valueSerializer.serialize(v)));
        // An empty map writes nothing and leaves any existing hash in place. Through
        // RedisCmdOfTemplate this becomes HSET, which overwrites the given fields and keeps the
        // other fields.
        if (!map.isEmpty()) {
            cmd.hashPut(redisKey, map);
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
        // toRedisKey("") yields the cache's key prefix, which clear extends with "*" as its match
        // pattern.
        String prefix = toRedisKey("");
        cmd.clear(prefix);
    }
}
