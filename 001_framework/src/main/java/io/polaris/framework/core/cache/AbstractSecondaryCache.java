/*
 * Layers a local cache over an optional secondary INativeCache and an optional loader function.
 * Reads try the local store through doGet first. On a miss they ask the secondary, handing it the
 * loader when one is set, or call the loader directly when there is no secondary, and copy what
 * they find into the local store with doPut. Puts, removals and clears hit the local store first
 * and reach the secondary only when cascade is true, while change notices from the secondary evict
 * the local entry through doRemove. The storage hooks do nothing here, so a subclass supplies the
 * real local store.
 */
package io.polaris.framework.core.cache;

import io.polaris.core.assertion.Assertions;
import io.polaris.core.lang.JavaType;
import io.polaris.core.tuple.Ref;
import io.polaris.framework.core.transfer.Castors;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 二级缓存
 * <p>
 * 提供本地缓存
 *
 */
public abstract class AbstractSecondaryCache<K, V> extends AbstractNativeCache<K, V> {

    /**
     * Shadows the nullable fields of AbstractNativeCache with the same values; the constructor
     * passes both to Assertions.assertNotNull.
     */
    @Nonnull
    protected final JavaType<K> keyType;
    @Nonnull
    protected final JavaType<V> valueType;
    @Nonnull
    protected final ICacheSerializer keySerializer;
    @Nonnull
    protected final ICacheSerializer valueSerializer;

    @Nullable
    private final INativeCache<K, V> secondary;

    /**
     * Controls only whether put, remove and clear are forwarded to the secondary; reads consult
     * the secondary regardless.
     */
    private final boolean cascade;
    /**
     * Used only by get(K); get(K, Supplier) relies on the caller's supplier instead.
     */
    private final Function<K, V> cacheLoader;

    protected AbstractSecondaryCache(String name, @Nonnull JavaType<K> keyType, @Nonnull JavaType<V> valueType) {
        this(name, keyType, valueType, null, null);
    }

    public AbstractSecondaryCache(String name, @Nonnull JavaType<K> keyType, @Nonnull JavaType<V> valueType,
                                  ICacheSerializer keySerializer, ICacheSerializer valueSerializer) {
        this(name, keyType, valueType, keySerializer, valueSerializer, null, null, false);
    }

    public AbstractSecondaryCache(String name, @Nonnull JavaType<K> keyType, @Nonnull JavaType<V> valueType,
                                  ICacheSerializer keySerializer, ICacheSerializer valueSerializer,
                                  @Nullable Function<K, V> cacheLoader, @Nullable INativeCache<K, V> secondary,
                                  boolean cascade) {
        super(name, keyType, valueType);
        this.keyType = keyType;
        this.valueType = valueType;
        Assertions.assertNotNull(keyType, "Key类型未指定");
        Assertions.assertNotNull(valueType, "Value类型未指定");
        // A null serializer falls back to the ICacheSerializer default, so both fields are always
        // set.
        this.keySerializer = Optional.ofNullable(keySerializer).orElse(ICacheSerializer.DEFAULT_KEY_SERIALIZER);
        this.valueSerializer = Optional.ofNullable(valueSerializer).orElse(ICacheSerializer.DEFAULT_VALUE_SERIALIZER);
        this.cacheLoader = cacheLoader;
        this.secondary = secondary;
        this.cascade = cascade;
        // Subscribing doRemove means a change reported by the secondary drops the matching local
        // entry.
        if (secondary != null) {
            secondary.addChangeObserver(this::doRemove);
        }
    }

    @Nonnull
    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void addChangeObserver(Consumer<K> observer) {
        // 这里仅作为保留接口
    }

    protected String serializeKey(Object k) {
        // Null and "" both become "" without calling the serializer, so they share one key.
        return k == null || "".equals(k) ? "" : this.keySerializer.serialize(k);
    }

    protected K deserializeKey(String k) {
        return this.keySerializer.deserialize(k, this.keyType);
    }

    protected String serializeValue(Object v) {
        return this.valueSerializer.serialize(v);
    }

    protected V deserializeValue(String v) {
        return this.valueSerializer.deserialize(v, this.valueType);
    }

    /**
     * Always null by default, so doGet reports a miss until a subclass overrides this.
     */
    protected V getStoreValue(K key) {
        return null;
    }


    /**
     * A null Ref means a miss, so a stored null value cannot be told apart from an absent key.
     */
    protected Ref<V> doGet(@Nonnull K key) {
        V val = getStoreValue(key);
        return val == null ? null : wrapper(val);
    }


    @SuppressWarnings("unchecked")
    @Override
    public final Ref<V> get(@Nonnull K key) {
        // With a secondary and a loader, the secondary runs the loader itself; without a loader,
        // the secondary's Ref is returned as-is and its content (null included) is copied locally;
        // with only a loader, the loader is called on every miss.
        Ref<V> wrapper = doGet(key);
        if (wrapper == null) {
            if (secondary != null) {
                if (cacheLoader != null) {
                    final V val = secondary.get(key, () -> cacheLoader.apply(key));
                    if (val != null) {
                        doPut(key, val);
                        wrapper = wrapper(val);
                    }
                } else {
                    wrapper = secondary.get(key);
                    if (wrapper != null) {
                        doPut(key, wrapper.get());
                    }
                }
            } else if (cacheLoader != null) {
                final V val = cacheLoader.apply(key);
                if (val != null) {
                    doPut(key, val);
                    wrapper = wrapper(val);
                }
            }
        }
        if (wrapper == null) {
            return null;
        }
        return wrapper;
    }

    @Override
    public final <T> T get(K key, Class<T> type) {
        Ref<V> wrapper = this.get(key);
        if (wrapper == null) {
            return null;
        }
        V value = wrapper.get();
        if (value == null) {
            return null;
        }
        if (type == null || type.isInstance(value)) {
            return (T) value;
        }
        return Castors.cast(value, type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final V get(@Nonnull K key, Supplier<V> valueLoader) {
        Ref<V> wrapper = doGet(key);
        if (wrapper == null) {
            if (secondary != null) {
                final V val = secondary.get(key, valueLoader);
                if (val != null) {
                    doPut(key, val);
                    wrapper = wrapper(val);
                }
            } else if (valueLoader != null) {
                final V val = valueLoader.get();
                if (val != null) {
                    doPut(key, val);
                    wrapper = wrapper(val);
                }
            }
        }
        if (wrapper == null) {
            return null;
        }
        return wrapper.get();
    }

    @Override
    public Map<K, V> asMap() {
        return Collections.emptyMap();
    }

    @Override
    public Set<K> keySet() {
        return Collections.emptySet();
    }


    @Override
    public final void put(@Nonnull K key, V value) {
        // The local store is written before the secondary, so the local copy is set even if the
        // secondary put fails.
        doPut(key, value);
        if (cascade && secondary != null) {
            secondary.put(key, value);
        }
    }

    @Override
    public final void remove(K key) {
        doRemove(key);
        if (cascade && secondary != null) {
            secondary.remove(key);
        }
    }

    @Override
    public final void clear() {
        doClear();
        if (cascade && secondary != null) {
            secondary.clear();
        }
    }

    /**
     * These three hooks are empty, so this base class stores nothing and every doGet misses.
     */
    protected void doPut(@Nonnull K key, V value) {
    }

    protected void doRemove(K key) {
    }

    protected void doClear() {
    }

    /**
     * Wraps values together with valueType to produce the Ref results returned by get.
     */
    protected ObjectWrapper<V> wrapper(V value) {
        return ObjectWrapper.wrapper(value, valueType);
    }
}
