package io.polaris.framework.core.cache;

import io.polaris.core.lang.JavaType;
import io.polaris.core.tuple.Ref;

import javax.annotation.Nullable;

/**
 * 缓存值包装
 * <p>
 * Wrapping null gives null, which callers read as a miss. The value type is accepted for the
 * caches' calls and not kept.
 */
public class ObjectWrapper<V> implements Ref<V> {
    private final V value;

    private ObjectWrapper(V value) {
        this.value = value;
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
        return new ObjectWrapper<>(value);
    }

    @Override
    public V get() {
        return value;
    }
}
