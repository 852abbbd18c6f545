/*
 * Contract for a named cache whose basic get returns a Ref wrapper, so a miss (null) stays
 * distinct from a stored value. It adds typed and loader-backed reads, map and key views, writes,
 * and change notices keyed by the affected entry.
 */
package io.polaris.framework.core.cache;

import io.polaris.core.tuple.Ref;

import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 缓存接口
 */
public interface INativeCache<K, V> {

    @Nonnull
    String getName();

    /**
     * 添加缓存变更观察者，缓存项变更时以其Key通知
     */
    void addChangeObserver(Consumer<K> observer);

    /**
     * @return 缓存项的包装，null表示不存在
     */
    @Nullable
    Ref<V> get(@Nonnull K key);

    @Nullable
    <T> T get(K key, Class<T> type);

    /**
     * 不存在时由valueLoader加载并缓存
     */
    @Nullable
    V get(@Nonnull K key, Supplier<V> valueLoader);

    Map<K, V> asMap();

    Set<K> keySet();

    void put(@Nonnull K key, V value);

    void remove(K key);

    void clear();
}
