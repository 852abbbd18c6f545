/*
 * Adapts an INativeCache to java.util.Map: get, containsKey, put, remove and clear call the cache
 * directly, while keySet and entrySet come from the cache's keySet and asMap, whose contents may
 * be copies built on each call.
 */
package io.polaris.framework.core.cache;

import io.polaris.core.tuple.Ref;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * 缓存工具
 */
public class Caches {

    /**
     * A Map view over the cache: reads, writes and removals go to the cache, iteration goes over
     * {@link INativeCache#asMap()}.
     */
    public static <K, V> Map<K, V> newMapFrom(INativeCache<K, V> cache) {
        return new AbstractMap<K, V>() {
            @Override
            @SuppressWarnings("unchecked")
            public V get(Object key) {
                Ref<V> ref = cache.get((K) key);
                return ref == null ? null : ref.get();
            }

            @Override
            @SuppressWarnings("unchecked")
            public boolean containsKey(Object key) {
                // A key counts as present whenever the cache returns a wrapper at all, since a
                // null Ref is the cache's signal for a miss.
                return cache.get((K) key) != null;
            }

            @Override
            public V put(K key, V value) {
                // The cache's put returns nothing, so the old value is read first to honour the
                // Map contract of returning the previous value.
                V old = get(key);
                cache.put(key, value);
                return old;
            }

            @Override
            @SuppressWarnings("unchecked")
            public V remove(Object key) {
                V old = get(key);
                cache.remove((K) key);
                return old;
            }

            @Override
            public void clear() {
                cache.clear();
            }

            @Override
            public Set<K> keySet() {
                return cache.keySet();
            }

            @Override
            public Set<Entry<K, V>> entrySet() {
                // AbstractMap derives size, isEmpty and containsValue from this set, so they cost
                // a full asMap call each time.
                return cache.asMap().entrySet();
            }
        };
    }
}
