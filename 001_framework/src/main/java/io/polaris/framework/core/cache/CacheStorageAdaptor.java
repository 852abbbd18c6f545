/*
 * Implements ICacheStorage with every method as a no-op, so subclasses override only the
 * operations they need. get returns null, both keys methods return an empty set, and put, remove
 * and clear store nothing.
 */
package io.polaris.framework.core.cache;

import io.polaris.core.lang.JavaType;

import java.util.Collections;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * 缓存存储适配器
 *
 */
public class CacheStorageAdaptor implements ICacheStorage {
    /**
     * The observer is discarded, so it is never called.
     */
    @Override
    public void addChangeObserver(String name, Consumer<String> observer) {

    }

    @Override
    public <K, V> V get(String name, Object key, JavaType<K> keyType, JavaType<V> valueType,
                        ICacheSerializer keySerializer, ICacheSerializer valueSerializer) {
        // Null for every key, which callers see as a storage miss.
        return null;
    }

    @Override
    public <K> void remove(String name, Object key, JavaType<K> keyType, ICacheSerializer keySerializer) {

    }

    @Override
    public <K, V> void put(String name, Object key, Object value, JavaType<K> keyType, JavaType<V> valueType,
                           ICacheSerializer keySerializer, ICacheSerializer valueSerializer) {

    }

    /**
     * expireTime is ignored, like the rest of this put.
     */
    @Override
    public <K, V> void put(String name, Object key, Object value, JavaType<K> keyType, JavaType<V> valueType,
                           ICacheSerializer keySerializer, ICacheSerializer valueSerializer, int expireTime) {

    }

    @Override
    public <K> void clear(String name, JavaType<K> keyType, ICacheSerializer keySerializer) {

    }

    @Override
    public <K> Set<K> keys(String name, JavaType<K> keyType, ICacheSerializer keySerializer) {
        return Collections.emptySet();
    }

    @Override
    public <K> Set<K> keys(String name, JavaType<K> keyType, ICacheSerializer keySerializer, Supplier<Set<K>> supplier) {
        return Collections.emptySet();
    }
}
