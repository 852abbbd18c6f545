/*
 * Starts a non-web Spring Boot context once for the class and checks the native cache manager
 * through a customizer bean that registers two caches. One is filled by a loader that counts its
 * calls. The other is backed by a map storage holding keys and values as serialized strings. The
 * counter, the storage and the context are static and shared by all tests, so the counting test
 * resets the counter and the storage test uses its own keys. The storage test drives changes
 * through MapStorage.change, which calls every observer the cache registered, to show eviction on
 * a change made outside the cache.
 */
package io.polaris.framework.core.cache;

import io.polaris.core.lang.JavaType;
import io.polaris.framework.core.context.BeanCtx;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class NativeCacheManagerTest {
    /**
     * Counts loader calls across the class; the loader test resets it before counting.
     */
    private static final AtomicInteger loads = new AtomicInteger();
    private static final MapStorage storage = new MapStorage();
    private static ConfigurableApplicationContext ctx;

    /**
     * Storage kept in a map of serialized keys and values; changes made through put/remove of the
     * map itself are announced to the observers, as a remote storage would.
     */
    static class MapStorage extends CacheStorageAdaptor {
        /**
         * Keys and values exactly as the serializers produce them; the test reads this map
         * directly to check what a write stored, for example "5" for the Integer 5.
         */
        final Map<String, String> data = new ConcurrentHashMap<>();
        /**
         * A copy-on-write list, so forEach in change walks a snapshot even if an observer is added
         * meanwhile.
         */
        final CopyOnWriteArrayList<Consumer<String>> observers = new CopyOnWriteArrayList<>();

        /**
         * A null json removes the key. Either way each observer receives the raw key, as a change
         * reported from elsewhere would be.
         */
        void change(String key, String json) {
            if (json == null) {
                data.remove(key);
            } else {
                data.put(key, json);
            }
            observers.forEach(o -> o.accept(key));
        }

        @Override
        public void addChangeObserver(String name, Consumer<String> observer) {
            // The name is ignored, so every cache using this storage shares one observer list.
            observers.add(observer);
        }

        @Override
        public <K, V> V get(String name, Object key, JavaType<K> keyType, JavaType<V> valueType, ICacheSerializer keySerializer, ICacheSerializer valueSerializer) {
            // Looks up by the serialized key, so two keys are the same entry when their serialized
            // text matches.
            return valueSerializer.deserialize(data.get(keySerializer.serialize(key)), valueType);
        }

        @Override
        public <K, V> void put(String name, Object key, Object value, JavaType<K> keyType, JavaType<V> valueType, ICacheSerializer keySerializer, ICacheSerializer valueSerializer) {
            // The cache name is not used, so this storage keeps one flat key space for all caches.
            data.put(keySerializer.serialize(key), valueSerializer.serialize(value));
        }

        @Override
        public <K> void remove(String name, Object key, JavaType<K> keyType, ICacheSerializer keySerializer) {
            data.remove(keySerializer.serialize(key));
        }

        @Override
        public <K> Set<K> keys(String name, JavaType<K> keyType, ICacheSerializer keySerializer) {
            Set<K> keys = ConcurrentHashMap.newKeySet();
            // Rebuilds each stored key through the key serializer, so callers get typed keys back.
            data.keySet().forEach(k -> keys.add(keySerializer.deserialize(k, keyType)));
            return keys;
        }
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
        @Bean
        INativeCacheManagerCustomizer demoCaches() {
            return manager -> {
                // Non-lazy, so it is built when the manager starts. The loader counts each call
                // and answers "v-" plus the key, for example "v-a" for "a".
                manager.addConfigIfAbsent("demo:loaded", CacheConfig.newDefault().withLazy(false)
                        .withCacheLoader((String k) -> {
                            loads.incrementAndGet();
                            return "v-" + k;
                        }));
                // Integer values over a storage that is both enabled and writable, so puts and
                // removes reach the map as well as memory.
                manager.addConfigIfAbsent("demo:stored", CacheConfig.newDefault()
                        .withValueType(JavaType.of(Integer.class))
                        .withStorageEnabled(true).withStorageWritable(true));
                // The shared static storage is registered under the same name as the config, which
                // lets the test read and change what this cache sees.
                manager.addStorageIfAbsent("demo:stored", storage);
            };
        }
    }

    @BeforeAll
    static void start() {
        // No web server is started; the app-id argument supplies the application id the platform
        // reads.
        ctx = new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE).run("--platform.app-id=cache-test");
    }

    @AfterAll
    static void stop() {
        ctx.close();
    }

    @Test
    void managerBeanAppliesCustomizersAndIsReachedThroughBeanCtx() {
        // BeanCtx must hand out the very bean held by the context.
        INativeCacheManager manager = BeanCtx.cacheManager.getRequired();
        assertSame(ctx.getBean(INativeCacheManager.class), manager);
        // the non-lazy cache is built at start, the lazy one on first use
        assertThat(manager.getCacheNames()).contains("demo:loaded");
        assertThat(manager.<String, Integer>getCache("demo:stored")).isInstanceOf(NativeCache.class);
        // An unknown name gives null rather than a newly built cache.
        assertNull(manager.getCache("demo:unknown"));
    }

    @Test
    void getLoadsOnceThenPutAndRemoveWorkInMemory() {
        INativeCache<String, String> cache = BeanCtx.cacheManager.getRequired().getCache("demo:loaded");
        // Reset here because the counter is static and shared with the rest of the class.
        loads.set(0);
        assertEquals("v-a", cache.get("a").get());
        // Served from memory, so the loader has run once in all: "a" is loaded once, then read
        // twice.
        assertEquals("v-a", cache.get("a", String.class));
        assertEquals(1, loads.get());
        // For a missing key the supplier stands in for the loader, and its value is kept, as the
        // next get shows.
        assertEquals("given", cache.get("b", () -> "given"));
        assertEquals("given", cache.get("b").get());

        cache.put("a", "changed");
        assertEquals("changed", cache.get("a").get());
        cache.remove("a");
        // Removing the entry makes the next get load again, which brings the count to 2.
        assertEquals("v-a", cache.get("a").get());
        assertEquals(2, loads.get());
        assertThat(cache.asMap()).containsEntry("a", "v-a").containsEntry("b", "given");
    }

    @Test
    void memoryOverStorageReadsThroughCascadesAndFollowsChanges() {
        NativeCache<String, Integer> cache = (NativeCache<String, Integer>) BeanCtx.cacheManager.getRequired().<String, Integer>getCache("demo:stored");
        // The value is placed only in the storage map. The first get reads it through and keeps it
        // in memory.
        storage.change("x", "1");
        assertEquals(1, cache.get("x").get());
        assertThat(cache.keySetMemory()).contains("x");

        // a change reported by the storage evicts the memory entry
        storage.change("x", "2");
        // The observer fired by change removed x from memory, so the next get reads the new value
        // 2 from storage.
        assertThat(cache.keySetMemory()).doesNotContain("x");
        assertEquals(2, cache.get("x").get());

        // writes and removals cascade to the writable storage
        cache.put("y", 5);
        // Stored as the serialized text "5".
        assertEquals("5", storage.data.get("y"));
        assertThat(cache.keySet()).contains("x", "y");
        cache.remove("y");
        assertNull(storage.data.get("y"));
        // With y gone from both memory and storage, get gives null instead of a wrapper.
        assertNull(cache.get("y"));
    }
}
