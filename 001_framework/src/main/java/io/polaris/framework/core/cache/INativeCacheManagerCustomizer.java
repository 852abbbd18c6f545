/*
 * Receives the concrete NativeCacheManager type, so its registration methods can be called here.
 */
package io.polaris.framework.core.cache;

/**
 * 缓存管理器定制器，容器中的所有定制器Bean在管理器初始化前依次执行
 */
public interface INativeCacheManagerCustomizer {

    void customize(NativeCacheManager cacheManager);
}
