/*
 * Keeps a registry of caches keyed by name, built from the subclass's loadCaches when Spring calls
 * afterPropertiesSet and extended later through getMissingCache, addCacheIfAbsent or addCache.
 * Reads go straight to a concurrent map. Every write path locks on that same map and then
 * publishes a new unmodifiable name set through a volatile field, so getCacheNames callers always
 * see a stable snapshot. Each cache passes through decorateCache before it is stored.
 */
package io.polaris.framework.core.cache;

import io.polaris.core.annotation.Experimental;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.Nullable;

import org.springframework.beans.factory.InitializingBean;

/**
 * 缓存管理器实现
 *
 */
public abstract class AbstractNativeCacheManager implements INativeCacheManager, InitializingBean {

    /**
     * Doubles as the lock for all writes; values are the decorated caches, not the raw ones handed
     * in.
     */
    private final ConcurrentMap<String, INativeCache> cacheMap = new ConcurrentHashMap<>(16);

    /**
     * Replaced rather than changed in place, so a set already handed out never changes; volatile
     * lets readers see the new set without taking the lock.
     */
    private volatile Set<String> cacheNames = Collections.emptySet();

    @Override
    public void afterPropertiesSet() {
        initializeCaches();
    }

    public void initializeCaches() {
        Collection<? extends INativeCache> caches = loadCaches();
        // Both structures are emptied before the reload, so caches that loadCaches no longer
        // returns drop out; unlocked readers of cacheMap can see it empty or partly filled until
        // this block ends.
        synchronized (this.cacheMap) {
            this.cacheNames = Collections.emptySet();
            this.cacheMap.clear();
            Set<String> cacheNames = new LinkedHashSet<>(caches.size());
            for (INativeCache cache : caches) {
                String name = cache.getName();
                this.cacheMap.put(name, decorateCache(cache));
                cacheNames.add(name);
            }
            // LinkedHashSet keeps loadCaches order; if two caches share a name, the later one wins
            // in the map and the name is listed once.
            this.cacheNames = Collections.unmodifiableSet(cacheNames);
        }
    }

    /**
     * 子类构造所有缓存
     *
     * @return 缓存列表
     */
    protected abstract Collection<? extends INativeCache> loadCaches();

    @Experimental
    public <K, V> Map<K, V> getCacheMap(String name) {
        // Goes through getCache, so an unknown name may first create a missing cache.
        return Caches.newMapFrom(this.getCache(name));
    }

    @Override
    @Nullable
    public <K, V> INativeCache<K, V> getCache(String name) {
        // 先从缓存集合中取缓存，如没有则尝试创建Missing Cache
        INativeCache cache = this.cacheMap.get(name);
        if (cache != null) {
            return cache;
        }
        // getMissingCache runs outside the lock, so two threads can both build a candidate; only
        // the first to re-check inside the lock stores its decorated form, and the other thread
        // returns that stored cache.
        INativeCache missingCache = this.getMissingCache(name);
        if (missingCache != null) {
            synchronized (this.cacheMap) {
                cache = this.cacheMap.get(name);
                if (cache == null) {
                    cache = decorateCache(missingCache);
                    this.cacheMap.put(name, cache);
                    this.updateCacheNames(name);
                }
            }
        }
        // Null when the name is unknown and getMissingCache returns null.
        return cache;
    }

    @Override
    public Collection<String> getCacheNames() {
        // The returned set is the current unmodifiable snapshot; later additions publish a new set
        // instead of changing this one.
        return this.cacheNames;
    }

    /**
     * 查找缓存
     *
     * @param name 缓存名称
     * @return 缓存
     */
    @Nullable
    protected final INativeCache lookupCache(String name) {
        // Reads without the lock and returns the decorated instance, or null if the name is
        // absent.
        return this.cacheMap.get(name);
    }

    /**
     * 如果不存在则添加缓存
     * <p>
     * 已存在返回false，不存在时添加并返回true
     *
     * @param cache 缓存
     */
    public <K, V> boolean addCacheIfAbsent(INativeCache<K, V> cache) {
        String name = cache.getName();
        // The check and the insert happen under one hold of the lock; addCache takes the same
        // monitor again, which Java's reentrant monitors allow.
        synchronized (this.cacheMap) {
            INativeCache lookuped = this.lookupCache(name);
            if (lookuped != null) {
                return false;
            }
            addCache(cache);
            return true;
        }
    }

    /**
     * 添加缓存（覆盖同名）
     *
     * @param cache 缓存
     */
    protected final void addCache(INativeCache cache) {
        String name = cache.getName();
        synchronized (this.cacheMap) {
            // put returns the previous cache, so the name set only grows for a new name; replacing
            // a cache keeps the name's position.
            if (this.cacheMap.put(name, decorateCache(cache)) == null) {
                updateCacheNames(name);
            }
        }
    }

    /**
     * Copy-on-write append, e.g. [a, b] plus c publishes a new [a, b, c]; every caller holds the
     * cacheMap lock while calling it.
     */
    private void updateCacheNames(String name) {
        Set<String> cacheNames = new LinkedHashSet<>(this.cacheNames.size() + 1);
        cacheNames.addAll(this.cacheNames);
        cacheNames.add(name);
        this.cacheNames = Collections.unmodifiableSet(cacheNames);
    }

    /**
     * Decorate the given cache, if necessary.
     *
     * @param cache the cache to decorate
     * @return the decorated cache (or the original cache as-is)
     */
    protected INativeCache decorateCache(INativeCache cache) {
        // Called on every store path (load, missing, add), so an override applies to all stored
        // caches; a losing missing-cache candidate is never decorated.
        return cache;
    }

    /**
     * 如果缓存不存在时，是否生成新的缓存
     * <p>
     * 默认不生成
     * <p>
     * 如返回不为null，则会将缓存添加到缓存集合中
     *
     * @param name 缓存名称
     * @return 缓存或者null
     */
    @Nullable
    protected INativeCache getMissingCache(String name) {
        // Returning null makes getCache return null for names that loadCaches did not supply.
        return null;
    }
}
