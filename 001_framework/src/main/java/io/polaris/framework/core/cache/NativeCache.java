/*
 * Implements the storage hooks of AbstractSecondaryCache over a Caffeine cache of Ref wrappers,
 * and merges an optional secondary cache into the map and key views. The memory-only views copy
 * Caffeine's current contents into unmodifiable snapshots, and asMap and keySet lay those over the
 * secondary's.
 */
package io.polaris.framework.core.cache;

import io.polaris.core.lang.JavaType;
import io.polaris.core.tuple.Ref;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

/**
 * 本地内存缓存
 * <p>
 * Caffeine holds the memory tier over an optional secondary cache; lookups, the loader and the
 * cascade rules are those of {@link AbstractSecondaryCache}.
 */
public class NativeCache<K, V> extends AbstractSecondaryCache<K, V> {
    /**
     * Values are kept wrapped because Caffeine accepts no null values.
     */
    private final Cache<K, Ref<V>> memory;
    @Nullable
    private final INativeCache<K, V> secondary;

    public NativeCache(String name, Caffeine<K, Ref<V>> caffeine, @Nonnull JavaType<K> keyType, @Nonnull JavaType<V> valueType,
                       @Nullable Function<K, V> cacheLoader, @Nullable INativeCache<K, V> secondary, boolean cascade) {
        this(name, caffeine, keyType, valueType, null, null, cacheLoader, secondary, cascade);
    }

    public NativeCache(String name, Caffeine<K, Ref<V>> caffeine, @Nonnull JavaType<K> keyType, @Nonnull JavaType<V> valueType,
                       ICacheSerializer keySerializer, ICacheSerializer valueSerializer,
                       @Nullable Function<K, V> cacheLoader, @Nullable INativeCache<K, V> secondary, boolean cascade) {
        super(name, keyType, valueType, keySerializer, valueSerializer, cacheLoader, secondary, cascade);
        // Expiry and size limits must already be set on the builder before this build.
        this.memory = caffeine.build();
        this.secondary = secondary;
    }

    @Override
    protected Ref<V> doGet(@Nonnull K key) {
        return memory.getIfPresent(key);
    }

    @Override
    protected void doPut(@Nonnull K key, V value) {
        Ref<V> ref = wrapper(value);
        // A null wrapper evicts the key instead of storing it, so a put of a value that wraps to
        // null acts as a removal.
        if (ref == null) {
            memory.invalidate(key);
        } else {
            memory.put(key, ref);
        }
    }

    @Override
    protected void doRemove(K key) {
        // Caffeine rejects null keys, so a null key is simply ignored.
        if (key != null) {
            memory.invalidate(key);
        }
    }

    @Override
    protected void doClear() {
        memory.invalidateAll();
    }

    /**
     * 内存中的缓存项
     */
    public Map<K, V> asMapMemory() {
        Map<K, V> map = new LinkedHashMap<>();
        // Copied once, so the returned map does not follow later changes to the cache.
        memory.asMap().forEach((k, ref) -> map.put(k, ref.get()));
        return Collections.unmodifiableMap(map);
    }

    public Set<K> keySetMemory() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(memory.asMap().keySet()));
    }

    /**
     * The secondary cache's entries overlaid with the memory entries.
     */
    @Override
    public Map<K, V> asMap() {
        if (secondary == null) {
            return asMapMemory();
        }
        // Memory entries overwrite secondary ones, so memory wins for shared keys: secondary {a=1,
        // b=2} and memory {a=9} give {a=9, b=2}.
        Map<K, V> map = new LinkedHashMap<>(secondary.asMap());
        map.putAll(asMapMemory());
        return Collections.unmodifiableMap(map);
    }

    @Override
    public Set<K> keySet() {
        if (secondary == null) {
            return keySetMemory();
        }
        // The union keeps the secondary's order first and appends keys found only in memory.
        Set<K> set = new LinkedHashSet<>(secondary.keySet());
        set.addAll(memory.asMap().keySet());
        return Collections.unmodifiableSet(set);
    }
}
