// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.map;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/** Map factories. */
public class Maps {

    /**
     * A map whose values are softly referenced in the given backing map, so the garbage collector
     * may drop them under memory pressure; a dropped value reads as absent.
     */
    public static <K, V> Map<K, V> newSoftMap(Map<K, Reference<V>> raw) {
        return new SoftValueMap<>(raw);
    }

    static class SoftValueMap<K, V> extends AbstractMap<K, V> {
        private final Map<K, Reference<V>> raw;

        SoftValueMap(Map<K, Reference<V>> raw) {
            this.raw = raw;
        }

        @Override
        public V get(Object key) {
            Reference<V> ref = raw.get(key);
            V v = ref == null ? null : ref.get();
            if (ref != null && v == null) {
                raw.remove(key, ref);
            }
            return v;
        }

        @Override
        public boolean containsKey(Object key) {
            return get(key) != null;
        }

        @Override
        public V put(K key, V value) {
            Reference<V> old = raw.put(key, new SoftReference<>(value));
            return old == null ? null : old.get();
        }

        @Override
        public V remove(Object key) {
            Reference<V> old = raw.remove(key);
            return old == null ? null : old.get();
        }

        @Override
        public void clear() {
            raw.clear();
        }

        @Override
        public Set<Entry<K, V>> entrySet() {
            return new AbstractSet<Entry<K, V>>() {
                @Override
                public Iterator<Entry<K, V>> iterator() {
                    Iterator<Entry<K, Reference<V>>> it = raw.entrySet().iterator();
                    return new Iterator<Entry<K, V>>() {
                        private Entry<K, V> next = advance();

                        private Entry<K, V> advance() {
                            while (it.hasNext()) {
                                Entry<K, Reference<V>> e = it.next();
                                V v = e.getValue() == null ? null : e.getValue().get();
                                if (v != null) {
                                    return new SimpleImmutableEntry<>(e.getKey(), v);
                                }
                            }
                            return null;
                        }

                        @Override
                        public boolean hasNext() {
                            return next != null;
                        }

                        @Override
                        public Entry<K, V> next() {
                            if (next == null) {
                                throw new NoSuchElementException();
                            }
                            Entry<K, V> e = next;
                            next = advance();
                            return e;
                        }
                    };
                }

                @Override
                public int size() {
                    int n = 0;
                    for (Iterator<Entry<K, V>> it = iterator(); it.hasNext(); it.next()) {
                        n++;
                    }
                    return n;
                }
            };
        }
    }
}
