/*
 * Base for caches that store each entry as its own Redis key under a cache prefix and report key
 * changes to observers. The builder turns a listener into the RedisCmd held by cmdRef. That
 * listener maps a changed Redis key back to a cache key and passes it to every observer registered
 * under a matching prefix. toRedisKey produces both the stored key names and those prefixes, so
 * keySet and the listener rely on it staying consistent.
 */
package io.polaris.framework.redis.cache;

import io.polaris.core.lang.JavaType;
import io.polaris.framework.core.cache.AbstractSecondaryCache;
import io.polaris.framework.core.cache.ICacheSerializer;
import io.polaris.framework.core.context.bean.BeanRef;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractRedisNativeCache<K, V> extends AbstractSecondaryCache<K, V> {
    private static final Logger log = LoggerFactory.getLogger(AbstractRedisNativeCache.class);
    protected final Map<String, Collection<Consumer<K>>> observers = new ConcurrentHashMap<>();
    @Nullable
    protected final BiFunction<String, Object, String> keyBuilder;
    @Nonnull
    protected final BeanRef<RedisCmd> cmdRef;

    public AbstractRedisNativeCache(String name, JavaType<K> keyType, JavaType<V> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder, ICacheSerializer keySerializer, ICacheSerializer valueSerializer) {
        super(name, keyType, valueType, keySerializer, valueSerializer);
        // The listener given to the builder reads the live observers map, so observers added later
        // are still notified.
        this.cmdRef = BeanRef.of(() -> builder.apply(buildListener()));
        this.keyBuilder = keyBuilder;
    }

    public AbstractRedisNativeCache(String name, JavaType<K> keyType, JavaType<V> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder) {
        this(name, keyType, valueType, builder, keyBuilder, null, null);
    }

    @SuppressWarnings("unchecked")
    private Consumer<String> buildListener() {
        return (key) -> {
            try {
                // Every registered prefix is tested; on a match the prefix is cut off and the rest
                // goes through deserializeKey. An exception is only logged and ends delivery of
                // this one event.
                observers.forEach((prefix, list) -> {
                    if (key.startsWith(prefix)) {
                        for (Consumer<K> consumer : list) {
                            consumer.accept(deserializeKey(key.substring(prefix.length())));
                        }
                    }
                });
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        };
    }

    protected String toNamespace() {
        return name;
    }

    protected String toRedisKey(Object key) {
        if (keyBuilder != null) {
            return keyBuilder.apply(name, key);
        }
        return toNamespace() + ":" + serializeKey(key);
    }


    public void addChangeObserver(Consumer<K> observer) {
        synchronized (observers) {
            // Every observer of this cache is registered under the single prefix toRedisKey(""),
            // so each one hears about all keys of the cache.
            Collection<Consumer<K>> list = observers.computeIfAbsent(toRedisKey(""), (k) -> Collections.synchronizedSet(new HashSet<>()));
            list.add(observer);
        }
    }

    public Set<K> keySet() {
        RedisCmd cmd = cmdRef.getRequired();
        String prefix = toRedisKey("");
        // Keys are gathered into a concurrent set; each is mapped back by removing the prefix and
        // deserializing the rest with keyType.
        return cmd.keys(prefix, () -> Collections.newSetFromMap(new ConcurrentHashMap<>()), (k) -> keySerializer.deserialize(k.substring(prefix.length()), keyType));
    }

}
