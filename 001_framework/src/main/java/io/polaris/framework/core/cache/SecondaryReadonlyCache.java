/*
 * Exposes one named space of an ICacheStorage as an INativeCache that holds no entries of its own.
 * Every get variant and asMap go through readStorage, the single read path and the point to
 * override, and the no-op mutators are what subclasses replace to make writes reach the storage.
 */
package io.polaris.framework.core.cache;

import io.polaris.core.lang.JavaType;
import io.polaris.core.tuple.Ref;
import io.polaris.framework.core.transfer.Castors;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

/**
 * 只读的存储缓存
 * <p>
 * Reads go to the storage under the cache name; writes, removals and clears are ignored. Used as
 * the secondary tier of a {@link NativeCache}, whose entries the storage's change notices evict.
 */
public class SecondaryReadonlyCache<K, V> extends AbstractNativeCache<K, V> {
    protected final ICacheStorage storage;
    protected final ICacheSerializer keySerializer;
    protected final ICacheSerializer valueSerializer;

    public SecondaryReadonlyCache(ICacheStorage storage, String name, JavaType<K> keyType, JavaType<V> valueType) {
        this(storage, name, keyType, valueType, null, null);
    }

    public SecondaryReadonlyCache(ICacheStorage storage, String name, JavaType<K> keyType, JavaType<V> valueType,
                                  ICacheSerializer keySerializer, ICacheSerializer valueSerializer) {
        super(name, keyType, valueType);
        this.storage = storage;
        // Null serializers fall back to the defaults, which keep String keys and values as plain
        // text and use JSON otherwise.
        this.keySerializer = Optional.ofNullable(keySerializer).orElse(ICacheSerializer.DEFAULT_KEY_SERIALIZER);
        this.valueSerializer = Optional.ofNullable(valueSerializer).orElse(ICacheSerializer.DEFAULT_VALUE_SERIALIZER);
    }

    @Override
    public void addChangeObserver(Consumer<K> observer) {
        // The storage reports serialized keys, so each is turned back into K with the same key
        // serializer before the observer sees it; the serializer must therefore round-trip keys.
        storage.addChangeObserver(name, k -> observer.accept(keySerializer.deserialize(k, keyType)));
    }

    /**
     * 从存储读取
     */
    protected V readStorage(K key) {
        return storage.get(name, key, keyType, valueType, keySerializer, valueSerializer);
    }

    @Override
    public Ref<V> get(@Nonnull K key) {
        // A missing value (null) becomes a null Ref, which INativeCache callers read as absent.
        return ObjectWrapper.wrapper(readStorage(key), valueType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(K key, Class<T> type) {
        V value = readStorage(key);
        if (value == null) {
            return null;
        }
        // A null type returns the value unchanged. Otherwise a value that is not an instance of
        // the type is converted by Castors; for example, a stored String asked for as Integer goes
        // through Castors.
        if (type == null || type.isInstance(value)) {
            return (T) value;
        }
        return Castors.cast(value, type);
    }

    /**
     * The loaded value is returned but not written, the storage being read-only here.
     */
    @Override
    public V get(@Nonnull K key, Supplier<V> valueLoader) {
        V value = readStorage(key);
        if (value == null && valueLoader != null) {
            value = valueLoader.get();
        }
        return value;
    }

    @Override
    public Map<K, V> asMap() {
        Map<K, V> map = new LinkedHashMap<>();
        // Each key is read again one at a time, so this costs one storage read per key, and keys
        // whose values vanished between listing and reading are dropped.
        for (K key : keySet()) {
            V value = readStorage(key);
            if (value != null) {
                map.put(key, value);
            }
        }
        return Collections.unmodifiableMap(map);
    }

    @Override
    public Set<K> keySet() {
        // The key set is returned exactly as the storage gives it; unlike asMap, it is not copied
        // or wrapped here.
        return storage.keys(name, keyType, keySerializer);
    }

    @Override
    public void put(@Nonnull K key, V value) {
    }

    @Override
    public void remove(K key) {
    }

    @Override
    public void clear() {
    }
}
