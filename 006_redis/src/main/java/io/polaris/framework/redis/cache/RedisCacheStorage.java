/*
 * Stores named caches in Redis through a RedisCmd obtained from cmdRef, mapping each cache entry
 * to one Redis key built from the cache name and the serialized key. Reads check the stored Redis
 * type first and turn hash, list and set contents into JSON text before the value serializer
 * decodes them. Writes pick the structure from the key's existing type, or for a new key from
 * defaultType. The RedisCmd builder receives a listener that removes the prefix from changed keys
 * and passes the raw key text to observers registered for each cache name.
 */
package io.polaris.framework.redis.cache;

import io.polaris.core.lang.JavaType;
import io.polaris.core.lang.bean.BeanMap;
import io.polaris.core.lang.bean.Beans;
import io.polaris.framework.core.cache.ICacheSerializer;
import io.polaris.framework.core.cache.ICacheStorage;
import io.polaris.framework.core.context.bean.BeanRef;
import io.polaris.framework.core.err.PlatformException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedisCacheStorage implements ICacheStorage {
    private static final Logger log = LoggerFactory.getLogger(RedisCacheStorage.class);
    /**
     * Keyed by Redis key prefix; each value is a synchronized set holding that cache's observers.
     */
    private final Map<String, Collection<Consumer<String>>> observers = new ConcurrentHashMap<>();
    private final BiFunction<String, String, String> keyBuilder;
    private final BeanRef<RedisCmd> cmdRef;
    /**
     * Read only by the put without expiry, to choose the structure for a key that does not exist
     * yet.
     */
    private final RedisType defaultType;

    public enum RedisType {string, hash, list, set}

    public RedisCacheStorage(Function<Consumer<String>, RedisCmd> builder, BiFunction<String, String, String> keyBuilder, RedisType defaultType) {
        this.cmdRef = BeanRef.of(() -> builder.apply(buildListener()));
        this.keyBuilder = keyBuilder;
        // A null type falls back to string.
        this.defaultType = defaultType == null ? RedisType.string : defaultType;
    }

    public RedisCacheStorage(Function<Consumer<String>, RedisCmd> builder, RedisType defaultType) {
        this(builder, null, defaultType);
    }

    public RedisCacheStorage(Function<Consumer<String>, RedisCmd> builder, BiFunction<String, String, String> keyBuilder) {
        this(builder, keyBuilder, RedisType.string);
    }

    public RedisCacheStorage(Function<Consumer<String>, RedisCmd> builder) {
        this(builder, null, RedisType.string);
    }


    @SuppressWarnings("unchecked")
    private Consumer<String> buildListener() {
        return (key) -> {
            try {
                observers.forEach((prefix, list) -> {
                    if (key.startsWith(prefix)) {
                        // Loops over a snapshot of the observer set, so the set can change while
                        // an event is delivered.
                        for (Consumer<String> consumer : new ArrayList<>(list)) {
                            // Observers receive the key text after the prefix, without
                            // deserializing; for example, prefix orders: and key orders:7 deliver
                            // 7.
                            consumer.accept(key.substring(prefix.length()));
                        }
                    }
                });
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        };
    }

    protected String toNamespace(String name) {
        return name;
    }

    /**
     * With a keyBuilder, the whole key is its result; otherwise it is name:key, so
     * toRedisKey("orders", "7") is orders:7, and the prefix toRedisKey(name, "") used by
     * observers, clear and keys is orders:.
     */
    protected String toRedisKey(String name, String key) {
        if (keyBuilder != null) {
            return keyBuilder.apply(name, key);
        }
        return toNamespace(name) + ":" + key;
    }


    public void addChangeObserver(String name, Consumer<String> observer) {
        synchronized (observers) {
            // computeIfAbsent inside the lock gives each prefix exactly one observer set.
            Collection<Consumer<String>> list = observers.computeIfAbsent(toRedisKey(name, ""), (k) -> Collections.synchronizedSet(new HashSet<>()));
            list.add(observer);
        }
    }

    public <K, V> V get(String name, Object key, JavaType<K> keyType, JavaType<V> valueType, ICacheSerializer keySerializer, ICacheSerializer valueSerializer) {
        RedisCmd cmd = this.cmdRef.getRequired();
        String keyStr = keySerializer.serialize(key);
        String redisKey = toRedisKey(name, keyStr);
        // The Redis TYPE reply decides how the value is read; none means the key is missing, and
        // null is returned without deserializing.
        String type = cmd.type(redisKey);
        switch (type) {
            case "none":
                return null;
            case "string":
                return valueSerializer.deserialize(cmd.get(redisKey), valueType);
            case "hash":
                // Hash fields become a JSON object, so valueType must be something the serializer
                // can read from an object, such as a map or a bean.
                return valueSerializer.deserialize(toJsonString(cmd.hashGet(redisKey)), valueType);
            case "list":
                // Lists and sets become JSON arrays in the order of the collection RedisCmd
                // returns.
                return valueSerializer.deserialize(toJsonString(cmd.listGet(redisKey)), valueType);
            case "set":
                return valueSerializer.deserialize(toJsonString(cmd.setGet(redisKey)), valueType);
            default:
                throw new PlatformException("don't support type: " + type);
        }
    }

    /**
     * Builds JSON as plain text: a value already wrapped in braces or double quotes goes in as is,
     * anything else is quoted, and keys are quoted without escaping. For example, a=1 and
     * b={"x":2} give {"a":"1","b":{"x":2}}, so a number comes back as a JSON string.
     */
    private String toJsonString(Map<String, String> hash) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        hash.forEach((k, v) -> {
            sb.append("\"").append(k).append("\"");
            sb.append(":");
            if ((v.startsWith("{") && v.endsWith("}")) || (v.startsWith("\"") && v.endsWith("\""))) {
                sb.append(v);
            } else {
                sb.append("\"").append(v).append("\"");//非标准类型和字符串增加双引号
            }
            sb.append(",");
        });
        // Drops the trailing comma only when at least one entry was written; an empty map yields
        // {}.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Uses the same quoting rule as the map form to produce a JSON array; an empty collection
     * yields [].
     */
    private String toJsonString(Collection<String> list) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        list.forEach((v) -> {
            if ((v.startsWith("{") && v.endsWith("}")) || (v.startsWith("\"") && v.endsWith("\""))) {
                sb.append(v);
            } else {
                sb.append("\"").append(v).append("\"");//非标准类型和字符串增加双引号
            }
            sb.append(",");
        });
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        return sb.toString();
    }

    public <K> void remove(String name, Object key, JavaType<K> keyType, ICacheSerializer keySerializer) {
        RedisCmd cmd = this.cmdRef.getRequired();
        String keyStr = keySerializer.serialize(key);
        String redisKey = toRedisKey(name, keyStr);
        // Deletes the whole Redis key, whatever structure it holds.
        cmd.remove(redisKey);
    }


    public <K, V> void put(String name, Object key, Object value, JavaType<K> keyType, JavaType<V> valueType, ICacheSerializer keySerializer, ICacheSerializer valueSerializer) {
        RedisCmd cmd = this.cmdRef.getRequired();
        String keyStr = keySerializer.serialize(key);
        String redisKey = toRedisKey(name, keyStr);
        // For an existing key, its stored structure wins over defaultType, so the value is written
        // in the shape the key already has.
        String type = cmd.type(redisKey);
        if (type.equals("none")) {
            // Only a missing key takes defaultType.
            type = defaultType.name();
        }
        switch (type) {
            case "none":
            case "string":
                // The string form stores the whole serialized value under one key.
                cmd.put(redisKey, valueSerializer.serialize(value));
                break;
            case "hash":
                Map<String, String> map = new HashMap<>();
                // Map entries supply the field names in the plain key form that get reads back as
                // JSON names. Any other object is read as bean properties.
                if (value instanceof Map) {
                    ((Map) value).forEach((k, v) -> {
                        // Map keys go through the default key serializer, so field names match the
                        // plain text that get later writes back as JSON names.
                        map.put(ICacheSerializer.DEFAULT_KEY_SERIALIZER.serialize(k), valueSerializer.serialize(v));
                    });
                } else {
                    BeanMap<Object> beanMap = Beans.newBeanMap(value);
                    beanMap.forEach((k, v) -> {
                        map.put(ICacheSerializer.DEFAULT_KEY_SERIALIZER.serialize(k), valueSerializer.serialize(v));
                    });
                }
                // An empty map or a bean with no properties sends nothing to Redis.
                if (!map.isEmpty()) {
                    cmd.hashPut(redisKey, map);
                }
                break;
            case "list":
                List<String> list = new ArrayList<>();
                // An Iterable is stored element by element; any other value becomes a one-element
                // list.
                if (value instanceof Iterable) {
                    ((Iterable) value).forEach((v) -> list.add(valueSerializer.serialize(v)));
                } else {
                    list.add(valueSerializer.serialize(value));
                }
                if (!list.isEmpty()) {
                    cmd.listPut(redisKey, list);
                }
                break;
            case "set":
                // The HashSet merges elements whose serialized text is equal, so two equal
                // elements become one member.
                Set<String> set = new HashSet<>();
                if (value instanceof Iterable) {
                    ((Iterable) value).forEach((v) -> set.add(valueSerializer.serialize(v)));
                } else {
                    set.add(valueSerializer.serialize(value));
                }
                if (!set.isEmpty()) {
                    cmd.setPut(redisKey, set);
                }
                break;
            default:
                throw new PlatformException("don't support type: " + type);
        }
    }

    /**
     * Unlike the other put, this one writes a missing key as a string whatever defaultType is. It
     * passes empty maps and collections to RedisCmd without checking, and it sets the expiry with
     * a separate call after each structured write.
     */
    public <K, V> void put(String name, Object key, Object value, JavaType<K> keyType, JavaType<V> valueType, ICacheSerializer keySerializer, ICacheSerializer valueSerializer, int expireTime) {
        RedisCmd cmd = this.cmdRef.getRequired();
        String keyStr = keySerializer.serialize(key);
        String redisKey = toRedisKey(name, keyStr);
        String type = cmd.type(redisKey);
        switch (type) {
            case "none":
            case "string":
                cmd.put(redisKey, valueSerializer.serialize(value), expireTime);
                break;
            case "hash":
                Map<String, String> map = new HashMap<>();
                if (value instanceof Map) {
                    ((Map) value).forEach((k, v) -> {
                        map.put(ICacheSerializer.DEFAULT_KEY_SERIALIZER.serialize(k), valueSerializer.serialize(v));
                    });
                } else {
                    BeanMap<Object> beanMap = Beans.newBeanMap(value);
                    beanMap.forEach((k, v) -> {
                        map.put(ICacheSerializer.DEFAULT_KEY_SERIALIZER.serialize(k), valueSerializer.serialize(v));
                    });
                }
                cmd.hashPut(redisKey, map);
                // expireTime is passed unchanged to cmd.expire; RedisCmd defines its unit.
                cmd.expire(redisKey, expireTime);
                break;
            case "list":
                List<String> list = new ArrayList<>();
                if (value instanceof Iterable) {
                    ((Iterable) value).forEach((v) -> list.add(valueSerializer.serialize(v)));
                } else {
                    list.add(valueSerializer.serialize(value));
                }
                cmd.listPut(redisKey, list);
                cmd.expire(redisKey, expireTime);
                break;
            case "set":
                Set<String> set = new HashSet<>();
                if (value instanceof Iterable) {
                    ((Iterable) value).forEach((v) -> set.add(valueSerializer.serialize(v)));
                } else {
                    set.add(valueSerializer.serialize(value));
                }
                cmd.setPut(redisKey, set);
                cmd.expire(redisKey, expireTime);
                break;
            default:
                throw new PlatformException("don't support type: " + type);
        }
    }

    public <K> void clear(String name, JavaType<K> keyType, ICacheSerializer keySerializer) {
        RedisCmd cmd = this.cmdRef.getRequired();
        // Clears by the cache's prefix, so one call covers every key of this cache name.
        cmd.clear(toRedisKey(name, ""));
    }

    public <K> Set<K> keys(String name, JavaType<K> keyType, ICacheSerializer keySerializer) {
        RedisCmd cmd = this.cmdRef.getRequired();
        String prefix = toRedisKey(name, "");
        // Each found key has the prefix removed before deserializing; for example, orders:7 with
        // prefix orders: deserializes 7.
        return cmd.keys(prefix, (k) -> keySerializer.deserialize(k.substring(prefix.length()), keyType));
    }

    public <K> Set<K> keys(String name, JavaType<K> keyType, ICacheSerializer keySerializer, Supplier<Set<K>> supplier) {
        RedisCmd cmd = this.cmdRef.getRequired();
        String prefix = toRedisKey(name, "");
        // Same as above, except the supplier decides which set implementation receives the keys.
        return cmd.keys(prefix, supplier, (k) -> keySerializer.deserialize(k.substring(prefix.length()), keyType));
    }
}
