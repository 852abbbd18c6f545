package io.polaris.framework.core.cache;

import io.polaris.core.lang.JavaType;
import io.polaris.core.tuple.Ref;

import javax.annotation.Nullable;

/**
 * 缓存值包装
 * <p>
 * Wrapping null gives null, which callers read as a miss.
 */
public class ObjectWrapper<V> implements Ref<V> {
    private final V value;
    @Nullable
    private final JavaType<V> type;

    private ObjectWrapper(V value, JavaType<V> type) {
        this.value = value;
        this.type = type;
    }

    @Nullable
    public static <V> ObjectWrapper<V> wrapper(V value) {
        return wrapper(value, null);
    }

    @Nullable
    public static <V> ObjectWrapper<V> wrapper(V value, JavaType<V> type) {
        if (value == null) {
            return null;
        }
        return new ObjectWrapper<>(value, type);
    }

    @Override
    public V get() {
        return value;
    }

    @Nullable
    public JavaType<V> getType() {
        return type;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
