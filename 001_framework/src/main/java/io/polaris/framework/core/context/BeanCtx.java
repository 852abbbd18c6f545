package io.polaris.framework.core.context;

import io.polaris.framework.core.cache.INativeCacheManager;
import io.polaris.framework.core.context.bean.BeanRef;

/**
 * 常用框架Bean的延迟引用
 */
public class BeanCtx {
    /**
     * 缓存管理器
     */
    public static final BeanRef<INativeCacheManager> cacheManager = BeanRef.of(INativeCacheManager.class);
}
