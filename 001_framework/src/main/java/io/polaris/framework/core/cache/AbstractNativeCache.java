/*
 * Holds a cache's name and its optional key and value types for subclasses. getName returns the
 * name given at construction, and the other INativeCache methods are left to subclasses.
 */
package io.polaris.framework.core.cache;

import io.polaris.core.lang.JavaType;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 缓存基类
 *
 */
public abstract class AbstractNativeCache<K, V> implements INativeCache<K, V> {
    protected final String name;
    /**
     * Null is accepted here, because the constructor stores both types without checking them.
     */
    @Nullable
    protected final JavaType<K> keyType;
    @Nullable
    protected final JavaType<V> valueType;

    public AbstractNativeCache(String name, JavaType<K> keyType, JavaType<V> valueType) {
        this.name = name;
        this.keyType = keyType;
        this.valueType = valueType;
    }

    @Nonnull
    @Override
    public String getName() {
        return name;
    }

}
