/*
 * Presents Redis lists as a cache from K to List<E>: each cache key maps to one list whose string
 * elements are decoded into E in order. Reads use RedisCmd.listGet, which fetches the whole list,
 * and asMap repeats that read for each name found under the cache prefix. Put, remove and clear
 * are ignored unless the cache was built writable, which every constructor without the flag sets
 * to false. A put goes through listPut, which replaces the old list rather than appending to it.
 */
package io.polaris.framework.redis.cache;

import io.polaris.core.lang.JavaType;
import io.polaris.core.tuple.Ref;
import io.polaris.framework.core.cache.ICacheSerializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedisListNativeCache<K, E> extends AbstractRedisNativeCache<K, List<E>> {
    private static final Logger log = LoggerFactory.getLogger(RedisListNativeCache.class);
    private final JavaType<E> elementType;
    /**
     * When false, doPut, doRemove and doClear return before any Redis call.
     */
    private final boolean writable;


    public RedisListNativeCache(String name, JavaType<K> keyType, JavaType<List<E>> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder, ICacheSerializer keySerializer, ICacheSerializer valueSerializer, boolean writable) {
        super(name, keyType, valueType, builder, keyBuilder, keySerializer, valueSerializer);
        // Index 0 is the List's element parameter; for example, List<Long> gives Long.
        this.elementType = JavaType.of(valueType.getActualType(List.class, 0));
        this.writable = writable;
    }

    public RedisListNativeCache(String name, JavaType<K> keyType, JavaType<List<E>> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder, ICacheSerializer keySerializer, ICacheSerializer valueSerializer) {
        // Constructors without the writable flag build a read-only cache.
        this(name, keyType, valueType, builder, keyBuilder, keySerializer, valueSerializer, false);
    }

    public RedisListNativeCache(String name, JavaType<K> keyType, JavaType<List<E>> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder) {
        this(name, keyType, valueType, builder, keyBuilder, null, null);
    }
    public RedisListNativeCache(String name, JavaType<K> keyType, JavaType<List<E>> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder, boolean writable) {
        this(name, keyType, valueType, builder, keyBuilder, null, null,writable);
    }

    public RedisListNativeCache(String name, JavaType<K> keyType, JavaType<List<E>> valueType, Function<Consumer<String>, RedisCmd> builder) {
        this(name, keyType, valueType, builder, null, null, null);
    }

    public RedisListNativeCache(String name, JavaType<K> keyType, JavaType<List<E>> valueType, Function<Consumer<String>, RedisCmd> builder,boolean writable) {
        this(name, keyType, valueType, builder, null, null, null,writable);
    }

    public Ref<List<E>> doGet(@Nonnull K key) {
        RedisCmd cmd = cmdRef.getRequired();
        String redisKey = toRedisKey(key);
        List<String> val = cmd.listGet(redisKey);

        // A null result is still wrapped, so callers get a Ref rather than a bare null.
        if (val == null) {
            return wrapper(null);
        }
        List<E> list;
        // same class , quick path
        if (elementType.getRawClass() == String.class) {
            //noinspection unchecked
            list = (List<E>) val;
        } else {
            // The ArrayList keeps Redis order, so element i of the result matches list index i.
            list = new ArrayList<>();
            val.forEach(v -> list.add(valueSerializer.deserialize(v, elementType)));
        }
        return wrapper(list);
    }

    public Map<K, List<E>> asMap() {
        Map<K, List<E>> rs = new ConcurrentHashMap<>();
        RedisCmd cmd = cmdRef.getRequired();
        Set<String> keys = cmd.keys(toRedisKey(""));
        for (String key : keys) {
            // Names from keys are prefixed again with toRedisKey("") before reading, so they are
            // treated as relative to the cache prefix.
            List<String> val = cmd.listGet(toRedisKey("") + key);
            if (val != null) {
                List<E> list;
                // same class , quick path
                if (elementType.getRawClass() == String.class) {
                    //noinspection unchecked
                    list = (List<E>) val;
                } else {
                    list = new ArrayList<>();
                    val.forEach(v -> list.add(valueSerializer.deserialize(v, elementType)));
                }
                // The Redis name is mapped back to a K with deserializeKey.
                rs.put(deserializeKey(key), list);
            }
        }
        return rs;
    }

    @Override
    protected void doPut(@Nonnull K key, List<E> value) {
        if (!writable) {
            return;
        }
        RedisCmd cmd = cmdRef.getRequired();
        String redisKey = toRedisKey(key);
        List<String> list = new ArrayList<>();
        // Each element is serialized in iteration order, and that order becomes the order of the
        // Redis list.
        value.forEach(v -> list.add(valueSerializer.serialize(v)));
        // An empty list skips listPut entirely, so an existing list stays as it was rather than
        // being deleted.
        if (!list.isEmpty()) {
            cmd.listPut(redisKey, list);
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
        // The cache prefix from toRedisKey("") becomes the base of the pattern that clear removes.
        String prefix = toRedisKey("");
        cmd.clear(prefix);
    }
}
