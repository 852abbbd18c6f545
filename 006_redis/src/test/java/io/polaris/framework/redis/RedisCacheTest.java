/*
 * Runs the Redis cache layer against a Redis server reached through the RedisHosts extension. It
 * covers RedisCacheStorage over each Redis type, the string, hash, list and set native caches, and
 * change observers fed by keyspace notifications, including through a Spring StringRedisTemplate.
 * Writes an observer must see are made on a separate Jedis connection inside awaitChange, because
 * subscriptions start in the background and an early write could be missed. Keys are grouped under
 * per-test names (cs, cj, nc, sp), and many of them are cleared at the end.
 */
package io.polaris.framework.redis;

import io.polaris.core.lang.JavaType;
import io.polaris.core.lang.TypeRef;
import io.polaris.framework.core.cache.ICacheSerializer;
import io.polaris.framework.redis.cache.RedisCacheStorage;
import io.polaris.framework.redis.cache.RedisCmd;
import io.polaris.framework.redis.cache.RedisCmdOfSpringTemplate;
import io.polaris.framework.redis.cache.RedisHashNativeCache;
import io.polaris.framework.redis.cache.RedisListNativeCache;
import io.polaris.framework.redis.cache.RedisSetNativeCache;
import io.polaris.framework.redis.cache.RedisStringNativeCache;
import io.polaris.framework.redis.client.RedisClientFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;

import redis.clients.jedis.Jedis;

import static org.junit.jupiter.api.Assertions.*;

@ExtendWith(RedisHosts.class)
class RedisCacheTest {

    private static final JavaType<String> STRING = JavaType.of(String.class);
    private static final ICacheSerializer KS = ICacheSerializer.DEFAULT_KEY_SERIALIZER;
    private static final ICacheSerializer VS = ICacheSerializer.DEFAULT_VALUE_SERIALIZER;

    /**
     * Commands are built on the primary template from RedisClientFactory. JUnit makes a new test
     * instance per method, so each test gets its own builder.
     */
    private final RedisCmd.Builder builder = RedisCmd.builder(RedisClientFactory.getInstance().getPrimaryTemplate());

    @Test
    void storageReadsEachRedisTypeAndTellsObservers() throws Exception {
        RedisCacheStorage storage = new RedisCacheStorage(builder);
        BlockingQueue<String> changed = new LinkedBlockingQueue<>();
        // The observer is told key names without the cs: prefix; for example, a write to cs:h
        // arrives as h.
        storage.addChangeObserver("cs", changed::add);
        JavaType<Map<String, Integer>> mapType = JavaType.of(new TypeRef<Map<String, Integer>>() {});
        storage.put("cs", "a", Collections.singletonMap("x", 1), STRING, mapType, KS, VS);
        assertEquals(Collections.singletonMap("x", 1), storage.get("cs", "a", STRING, mapType, KS, VS));

        // another client writes a hash, a list and a set under the same name
        try (Jedis other = RedisHosts.jedis(RedisHosts.singlePort)) {
            // The first outside write goes through awaitChange, so the subscription is known to be
            // live before the remaining writes.
            awaitChange(changed, "h", () -> other.hset("cs:h", "s", "t"));
            // The quoted value is read back as 2, while the unquoted t reads as t, so both
            // encodings come back as plain strings.
            other.hset("cs:h", "n", "\"2\"");
            // The list entries 1 and 2 are read as Integers because the value type asks for
            // List<Integer>.
            other.rpush("cs:l", "1", "2");
            other.sadd("cs:s", "x");
        }
        Map<String, String> hash = new HashMap<>();
        hash.put("s", "t");
        hash.put("n", "2");
        assertEquals(hash, storage.get("cs", "h", STRING, JavaType.of(new TypeRef<Map<String, String>>() {}), KS, VS));
        assertEquals(Arrays.asList(1, 2), storage.get("cs", "l", STRING, JavaType.of(new TypeRef<List<Integer>>() {}), KS, VS));
        assertEquals(Collections.singleton("x"), storage.get("cs", "s", STRING, JavaType.of(new TypeRef<Set<String>>() {}), KS, VS));
        // A missing key reads as null rather than failing.
        assertNull(storage.get("cs", "none", STRING, mapType, KS, VS));
        // keys lists every name under cs, whatever its Redis type, without the prefix.
        assertEquals(new HashSet<>(Arrays.asList("a", "h", "l", "s")), storage.keys("cs", STRING, KS));

        // a put keeps the structure the key already has
        storage.put("cs", "l", Arrays.asList(7, 8, 9), STRING, JavaType.of(new TypeRef<List<Integer>>() {}), KS, VS);
        // The type check goes straight to Redis, so it confirms the key is still a list.
        assertEquals("list", RedisClientFactory.getInstance().getPrimaryTemplate().type("cs:l"));
        assertEquals(Arrays.asList(7, 8, 9), storage.get("cs", "l", STRING, JavaType.of(new TypeRef<List<Integer>>() {}), KS, VS));
        // an empty list or set put with an expiry leaves no key instead of failing
        storage.put("cs", "l", Collections.emptyList(), STRING, JavaType.of(new TypeRef<List<Integer>>() {}), KS, VS, 60);
        storage.put("cs", "s", Collections.emptySet(), STRING, JavaType.of(new TypeRef<Set<String>>() {}), KS, VS, 60);
        assertNull(storage.get("cs", "l", STRING, JavaType.of(new TypeRef<List<Integer>>() {}), KS, VS));
        assertNull(storage.get("cs", "s", STRING, JavaType.of(new TypeRef<Set<String>>() {}), KS, VS));
        // clear removes every key under the name, as the empty keys set shows.
        storage.clear("cs", STRING, KS);
        assertTrue(storage.keys("cs", STRING, KS).isEmpty());
        // hash fields hold the plain names that get reads back, whatever the key serializer
        ICacheSerializer json = new ICacheSerializer() {};
        // This storage writes hashes, so the serializer below is checked against hash fields.
        RedisCacheStorage hashStorage = new RedisCacheStorage(builder, RedisCacheStorage.RedisType.hash);
        hashStorage.put("cj", "a", Collections.singletonMap("x", 1), STRING, mapType, json, json);
        assertEquals(Collections.singletonMap("x", 1), hashStorage.get("cj", "a", STRING, mapType, json, json));
        hashStorage.clear("cj", STRING, json);
    }

    @Test
    void nativeCachesGetPutListAndClear() throws Exception {
        // The final true is what makes puts stick here; the cache built without it below keeps
        // none of its puts.
        RedisStringNativeCache<String, Integer> strings = new RedisStringNativeCache<>("nc:str", STRING, JavaType.of(Integer.class), builder, true);
        BlockingQueue<String> changed = new LinkedBlockingQueue<>();
        strings.addChangeObserver(changed::add);
        strings.put("a", 1);
        strings.put("b", 2);
        // get returns a holder whose get yields the value.
        assertEquals(1, strings.get("a").get());
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), strings.keySet());
        Map<String, Integer> expected = new HashMap<>();
        expected.put("a", 1);
        expected.put("b", 2);
        assertEquals(expected, strings.asMap());
        try (Jedis other = RedisHosts.jedis(RedisHosts.singlePort)) {
            // A value written as plain text by another client under nc:str:c is reported as c and
            // read as the Integer 3.
            awaitChange(changed, "c", () -> other.set("nc:str:c", "3"));
        }
        assertEquals(3, strings.get("c").get());
        strings.clear();
        assertTrue(strings.keySet().isEmpty());
        // Same name as strings but without the final flag: its put leaves no key, as the empty
        // keySet shows.
        RedisStringNativeCache<String, Integer> readonly = new RedisStringNativeCache<>("nc:str", STRING, JavaType.of(Integer.class), builder);
        readonly.put("d", 4);
        assertTrue(readonly.keySet().isEmpty());
        // a String value is stored as its text, which is how String-typed caches read it back
        RedisStringNativeCache<String, String> texts = new RedisStringNativeCache<>("nc:txt", STRING, STRING, builder, true);
        texts.put("a", "v");
        assertEquals("v", texts.get("a").get());
        texts.clear();

        // A hash cache maps each key to a whole Redis hash, here h holding field x.
        RedisHashNativeCache<String, Integer> hashes = new RedisHashNativeCache<>("nc:hash", STRING, JavaType.of(new TypeRef<Map<String, Integer>>() {}), builder, true);
        hashes.put("h", Collections.singletonMap("x", 1));
        assertEquals(Collections.singletonMap("x", 1), hashes.get("h").get());
        assertEquals(Collections.singletonMap("h", Collections.singletonMap("x", 1)), hashes.asMap());
        // a key serializer that quotes strings applies to the cache keys, not to the hash fields
        ICacheSerializer json = new ICacheSerializer() {};
        // The json serializer is passed for both keys and values.
        RedisHashNativeCache<String, Integer> jsonHashes = new RedisHashNativeCache<>("nc:jhash", STRING, JavaType.of(new TypeRef<Map<String, Integer>>() {}), builder, null, json, json, true);
        jsonHashes.put("h", Collections.singletonMap("x", 1));
        assertEquals(Collections.singletonMap("x", 1), jsonHashes.get("h").get());
        jsonHashes.clear();

        // List caches return entries in list order, as 1, 2 shows.
        RedisListNativeCache<String, Integer> lists = new RedisListNativeCache<>("nc:list", STRING, JavaType.of(new TypeRef<List<Integer>>() {}), builder, true);
        lists.put("l", Arrays.asList(1, 2));
        assertEquals(Arrays.asList(1, 2), lists.get("l").get());
        assertEquals(Collections.singletonMap("l", Arrays.asList(1, 2)), lists.asMap());

        RedisSetNativeCache<String, String> sets = new RedisSetNativeCache<>("nc:set", STRING, JavaType.of(new TypeRef<Set<String>>() {}), builder, true);
        BlockingQueue<String> setChanged = new LinkedBlockingQueue<>();
        sets.addChangeObserver(setChanged::add);
        // the cache joins the keyspace subscription on its first use
        assertTrue(sets.keySet().isEmpty());
        try (Jedis other = RedisHosts.jedis(RedisHosts.singlePort)) {
            // The set written by another client under nc:set:s is reported as s and read back with
            // both members.
            awaitChange(setChanged, "s", () -> other.sadd("nc:set:s", "a", "b"));
        }
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), sets.get("s").get());
        assertEquals(Collections.singletonMap("s", new HashSet<>(Arrays.asList("a", "b"))), sets.asMap());
        // After remove, the key no longer appears in keySet either.
        sets.remove("s");
        assertEquals(Collections.emptySet(), sets.keySet());
    }

    @Test
    void springTemplateObserversHearOtherClients() throws Exception {
        JedisConnectionFactory factory = new JedisConnectionFactory(new RedisStandaloneConfiguration(RedisHosts.HOST, RedisHosts.singlePort));
        // The factory must be initialised before the template can open connections; destroy in
        // finally shuts it down even when an assertion fails.
        factory.afterPropertiesSet();
        try {
            StringRedisTemplate template = new StringRedisTemplate(factory);
            BlockingQueue<String> changed = new LinkedBlockingQueue<>();
            // The observer given here receives the full key name, as sp:k shows.
            RedisCmdOfSpringTemplate cmd = new RedisCmdOfSpringTemplate(template, changed::add);
            try (Jedis other = RedisHosts.jedis(RedisHosts.singlePort)) {
                awaitChange(changed, "sp:k", () -> other.set("sp:k", "v"));
            }
            // The command object reads the value back through the same template.
            assertEquals("v", cmd.get("sp:k"));
        } finally {
            factory.destroy();
        }
    }

    /**
     * Subscriptions start in the background: repeat the change until the observer hears of it.
     */
    private static void awaitChange(BlockingQueue<String> changed, String key, Runnable change) throws InterruptedException {
        // Allows up to 10 seconds in all. Each round writes again, then drains notifications,
        // waiting 200 ms for each, until a poll comes back empty.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            change.run();
            String k;
            while ((k = changed.poll(200, TimeUnit.MILLISECONDS)) != null) {
                // Keys other than the one awaited, left over from earlier writes, are skipped.
                if (k.equals(key)) {
                    return;
                }
            }
        }
        // Reaching the deadline without hearing the key fails the test, naming that key.
        fail("no change reported for " + key);
    }
}
