/*
 * Collects per-name configs, storages and secondary caches, then builds a NativeCache per name
 * through the AbstractNativeCacheManager hooks. A name becomes known only by adding a config or a
 * secondary cache; adding a storage alone does not register it, so a storage is used only for a
 * name registered some other way. buildCache reads the registrations when it runs, so they must be
 * in place before a cache for that name is loaded or first requested.
 */
package io.polaris.framework.core.cache;

import io.polaris.core.lang.JavaType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.github.benmanes.caffeine.cache.Caffeine;

/**
 * 缓存管理器
 * <p>
 * Builds a {@link NativeCache} per registered name from its {@link CacheConfig} (the default
 * config when only a secondary cache is registered). The secondary tier is the registered
 * secondary cache, else, with storage enabled, the registered storage. Non-lazy caches are built
 * when the manager initializes, lazy ones on first {@link #getCache(String)}.
 */
public class NativeCacheManager extends AbstractNativeCacheManager {
    private final Map<String, CacheConfig> configs = new ConcurrentHashMap<>();
    private final Map<String, ICacheStorage> storages = new ConcurrentHashMap<>();
    private final Map<String, INativeCache> secondaryCaches = new ConcurrentHashMap<>();
    /**
     * Keeps names in registration order and is synchronized so that loadCaches can iterate it
     * under its monitor while other threads add names.
     */
    private final Set<String> names = Collections.synchronizedSet(new LinkedHashSet<>());

    /**
     * @return true if added, false if the name already has a config
     */
    public boolean addConfigIfAbsent(String name, CacheConfig config) {
        // The name is recorded even when the config is refused; the first config for a name wins
        // and later ones are ignored.
        names.add(name);
        return configs.putIfAbsent(name, config) == null;
    }

    public boolean addStorageIfAbsent(String name, ICacheStorage storage) {
        // A storage does not add the name, so a storage for a name with no config or secondary
        // cache never gets a cache built over it.
        return storages.putIfAbsent(name, storage) == null;
    }

    public boolean addSecondaryCacheIfAbsent(INativeCache<?, ?> cache) {
        names.add(cache.getName());
        return secondaryCaches.putIfAbsent(cache.getName(), cache) == null;
    }

    @Override
    protected Collection<? extends INativeCache> loadCaches() {
        List<INativeCache> caches = new ArrayList<>();
        // Iterating a synchronizedSet requires holding its monitor; without it a concurrent add
        // could throw ConcurrentModificationException.
        synchronized (names) {
            for (String name : names) {
                CacheConfig config = configs.get(name);
                // Lazy configs and names with only a secondary cache (no config) are skipped here
                // and left to getMissingCache.
                if (config != null && !config.isLazy()) {
                    caches.add(buildCache(name));
                }
            }
        }
        return caches;
    }

    @Nullable
    @Override
    protected INativeCache getMissingCache(String name) {
        // Unknown names give null rather than a default cache, so only names registered by config
        // or secondary cache are ever built.
        if (names.contains(name)) {
            return buildCache(name);
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected INativeCache buildCache(String name) {
        // A name registered only through a secondary cache gets a fresh default config.
        CacheConfig config = configs.getOrDefault(name, CacheConfig.newDefault());
        Caffeine caffeine = Caffeine.newBuilder();
        // Zero or less leaves expiry or size unbounded.
        if (config.getMemoryExpireTime() > 0) {
            caffeine.expireAfterWrite(config.getMemoryExpireTime(), TimeUnit.SECONDS);
        }
        if (config.getMemoryMaxSize() > 0) {
            caffeine.maximumSize(config.getMemoryMaxSize());
        }
        INativeCache secondary = secondaryCaches.get(name);
        // An explicitly registered secondary cache takes precedence. The storage is used only when
        // there is none and the config enables storage, and a missing storage leaves the cache
        // memory-only.
        if (secondary == null && config.isStorageEnabled()) {
            ICacheStorage storage = storages.get(name);
            if (storage != null) {
                secondary = new StorageCache(storage, name, config);
            }
        }
        // Raw types let one method build caches of any key and value type; the config's types and
        // serializers serve both tiers.
        return new NativeCache(name, caffeine, config.getKeyType(), config.getValueType(),
                config.getKeySerializer(), config.getValueSerializer(),
                config.getCacheLoader(), secondary, config.isCascade());
    }

    /**
     * Storage tier built from a config: the storage converter applies to what is read, and writes
     * reach the storage only when the config makes it writable.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class StorageCache extends SecondaryReadonlyCache {
        // Optional function applied to each non-null value read from storage; null means values
        // pass through unchanged.
        private final Function converter;
        private final boolean writable;
        // Expiry in seconds; zero or less makes writes use the put without an expiry.
        private final int expireTime;

        StorageCache(ICacheStorage storage, String name, CacheConfig config) {
            super(storage, name, (JavaType) config.getKeyType(), (JavaType) config.getValueType(),
                    config.getKeySerializer(), config.getValueSerializer());
            this.converter = config.getStorageConverter();
            this.writable = config.isStorageWritable();
            this.expireTime = config.getStorageExpireTime();
        }

        @Override
        protected Object readStorage(Object key) {
            // Conversion follows the superclass read, so null reads skip the converter.
            Object value = super.readStorage(key);
            if (value != null && converter != null) {
                value = converter.apply(value);
            }
            return value;
        }

        @Override
        public void put(@Nonnull Object key, Object value) {
            // When not writable, writes, removals and clears stay no-ops as in the read-only
            // superclass. For example, an expireTime of 300 stores with a 300-second expiry, while
            // 0 uses the plain put.
            if (writable) {
                if (expireTime > 0) {
                    storage.put(name, key, value, keyType, valueType, keySerializer, valueSerializer, expireTime);
                } else {
                    storage.put(name, key, value, keyType, valueType, keySerializer, valueSerializer);
                }
            }
        }

        @Override
        public void remove(Object key) {
            if (writable) {
                storage.remove(name, key, keyType, keySerializer);
            }
        }

        @Override
        public void clear() {
            if (writable) {
                storage.clear(name, keyType, keySerializer);
            }
        }
    }
}
