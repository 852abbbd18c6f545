/*
 * Looks up named caches, giving null for a name it cannot supply, and lists the names it knows.
 */
package io.polaris.framework.core.cache;

import java.util.Collection;

import javax.annotation.Nullable;

/**
 * 缓存管理器
 */
public interface INativeCacheManager {

    @Nullable
    <K, V> INativeCache<K, V> getCache(String name);

    Collection<String> getCacheNames();
}
