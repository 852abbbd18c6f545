/*
 * Mutable bean of cache settings whose getters and setters come from Lombok @Data, plus fluent
 * withX methods that change this instance and return it. Because withX mutates, a shared config
 * should be copied through copyOf or clone before it is varied. Defaults include a memory limit of
 * 10000 entries, a memory expire time of 900 (15 * 60), storage disabled, default serializers and
 * cascade on.
 */
package io.polaris.framework.core.cache;

import io.polaris.core.lang.JavaType;

import java.util.function.Function;

import lombok.Data;
import org.springframework.beans.BeanUtils;

/**
 * 缓存配置
 */
@Data
public class CacheConfig {
    /**
     * key类型
     */
    private JavaType<?> keyType = JavaType.of(String.class);
    /**
     * value类型
     */
    private JavaType<?> valueType = JavaType.of(Object.class);
    /**
     * 是否延迟加载
     */
    private boolean lazy = true;
    /**
     * 内存缓存最大缓存条数
     */
    private int memoryMaxSize = 10000;
    /**
     * 内存缓存过期时间
     */
    private int memoryExpireTime = 15 * 60;
    /**
     * 是否启用存储缓存
     */
    private boolean storageEnabled = false;
    /**
     * 是否存储缓存可写
     */
    private boolean storageWritable = false;
    /**
     * 存储缓存过期时间
     */
    private int storageExpireTime = 0;
    /**
     * Key序列化器
     */
    private ICacheSerializer keySerializer = ICacheSerializer.DEFAULT_KEY_SERIALIZER;
    /**
     * Value序列化器
     */
    private ICacheSerializer valueSerializer = ICacheSerializer.DEFAULT_VALUE_SERIALIZER;
    /**
     * 缓存加载器
     */
    private Function<?, ?> cacheLoader;
    /**
     * 存储转换器
     */
    private Function<?, ?> storageConverter;
    // 二级缓存同步

    /**
     * 缓存变更时是否串联触发二级缓存变更
     */
    private boolean cascade = true;

    /**
     * Each call returns a new instance holding the field defaults.
     */
    public static CacheConfig newDefault() {
        return new CacheConfig();
    }

    public static CacheConfig copyOf(CacheConfig source) {
        CacheConfig config = new CacheConfig();
        // Spring BeanUtils copies through the Lombok getters and setters; the serializers, loaders
        // and JavaType objects are shared references, not duplicates.
        BeanUtils.copyProperties(source, config);
        return config;
    }

    /**
     * Delegates to copyOf, so no Cloneable marker is needed and no CloneNotSupportedException can
     * arise.
     */
    @Override
    public CacheConfig clone() {
        return CacheConfig.copyOf(this);
    }

    /**
     * e.g. newDefault().withLazy(false).withMemoryMaxSize(500) yields lazy false and size 500 with
     * the other defaults; called on a shared instance, it changes that instance for every holder.
     */
    public CacheConfig withLazy(boolean lazy) {
        this.lazy = lazy;
        return this;
    }

    public CacheConfig withMemoryMaxSize(int memoryMaxSize) {
        this.memoryMaxSize = memoryMaxSize;
        return this;
    }

    public CacheConfig withMemoryExpireTime(int memoryExpireTime) {
        this.memoryExpireTime = memoryExpireTime;
        return this;
    }

    public CacheConfig withKeyType(JavaType<?> keyType) {
        this.keyType = keyType;
        return this;
    }

    public CacheConfig withKeySerializer(ICacheSerializer keySerializer) {
        this.keySerializer = keySerializer;
        return this;
    }


    public CacheConfig withValueType(JavaType<?> valueType) {
        this.valueType = valueType;
        return this;
    }

    public CacheConfig withValueSerializer(ICacheSerializer valueSerializer) {
        this.valueSerializer = valueSerializer;
        return this;
    }

    public CacheConfig withStorageEnabled(boolean storageEnabled) {
        this.storageEnabled = storageEnabled;
        return this;
    }

    public CacheConfig withStorageWritable(boolean storageWritable) {
        this.storageWritable = storageWritable;
        return this;
    }

    public CacheConfig withStorageExpireTime(int storageExpireTime) {
        this.storageExpireTime = storageExpireTime;
        return this;
    }

    /**
     * Typed Function<?, ?>, so nothing here checks it against keyType or valueType.
     */
    public CacheConfig withCacheLoader(Function<?, ?> cacheLoader) {
        this.cacheLoader = cacheLoader;
        return this;
    }

    public CacheConfig withStorageConverter(Function<?, ?> storageConverter) {
        this.storageConverter = storageConverter;
        return this;
    }

    /**
     * Defaults to true here, while the shorter AbstractSecondaryCache constructors pass false.
     */
    public CacheConfig withCascade(boolean cascade) {
        this.cascade = cascade;
        return this;
    }
}
