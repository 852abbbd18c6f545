package io.polaris.framework.core.cache;

import io.polaris.core.lang.JavaType;

import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * 缓存存储，按缓存名称划分空间
 */
public interface ICacheStorage {

    /**
     * 添加变更观察者，以序列化后的Key通知
     */
    void addChangeObserver(String name, Consumer<String> observer);

    <K, V> V get(String name, Object key, JavaType<K> keyType, JavaType<V> valueType,
                 ICacheSerializer keySerializer, ICacheSerializer valueSerializer);

    <K> void remove(String name, Object key, JavaType<K> keyType, ICacheSerializer keySerializer);

    <K, V> void put(String name, Object key, Object value, JavaType<K> keyType, JavaType<V> valueType,
                    ICacheSerializer keySerializer, ICacheSerializer valueSerializer);

    /**
     * @param expireTime 过期时间（秒）
     */
    <K, V> void put(String name, Object key, Object value, JavaType<K> keyType, JavaType<V> valueType,
                    ICacheSerializer keySerializer, ICacheSerializer valueSerializer, int expireTime);

    <K> void clear(String name, JavaType<K> keyType, ICacheSerializer keySerializer);

    <K> Set<K> keys(String name, JavaType<K> keyType, ICacheSerializer keySerializer);

    <K> Set<K> keys(String name, JavaType<K> keyType, ICacheSerializer keySerializer, Supplier<Set<K>> supplier);
}
