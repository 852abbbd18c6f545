/*
 * Adapts a RedisPoolTemplate to the RedisCmd operations that the Redis caches call, mostly by
 * passing each call straight to the template. The constructor attaches a change observer to one
 * keyspace pattern subscription per template, kept in a static map and shared by every instance on
 * that template. clear and keys take one of two paths: in cluster mode they SCAN every node with a
 * prefix match, otherwise they hand the work to RedisCmd's static helpers. listPut and setPut
 * replace a key's content by deleting it first and then adding the new elements.
 */
package io.polaris.framework.redis.cache;

import io.polaris.framework.redis.client.template.RedisPoolTemplate;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

public class RedisCmdOfTemplate implements RedisCmd {
    /**
     * One observer list per template, shared by every instance built on it, so each template gets
     * a single psubscribe however many instances are created.
     */
    private static final Map<RedisPoolTemplate, List<Consumer<String>>> listeners = new ConcurrentHashMap<>();
    private final RedisPoolTemplate template;

    public RedisCmdOfTemplate(RedisPoolTemplate template, Consumer<String> observer) {
        this.template = template;
        // Double-checked lookup: a lock-free read first, then a second read under the lock, so two
        // constructors racing on the same template cannot both subscribe.
        List<Consumer<String>> list = listeners.get(template);
        if (list == null) {
            synchronized (listeners) {
                list = listeners.get(template);
                if (list == null) {
                    // Copy-on-write list, so the subscription callback can iterate while other
                    // constructors are adding observers.
                    List<Consumer<String>> observers = new CopyOnWriteArrayList<>();
                    listeners.put(template, list = observers);
                    // The callback captures this same list. For example, a change event on
                    // "__keyspace@0__:user:1" reaches each observer as "user:1". Events that
                    // RedisCmd.isChangeEvent rejects are dropped.
                    this.template.psubscribe((key, event) -> {
                        if (RedisCmd.isChangeEvent(event)) {
                            if (key.startsWith("__keyspace@0__:")) {
                                key = key.substring("__keyspace@0__:".length());
                            }
                            for (Consumer<String> o : observers) {
                                o.accept(key);
                            }
                        }
                    }, "__keyspace@0__:*");
                }
            }
        }
        // Adding happens outside the lock, into the list taken from the map, whichever constructor
        // created it.
        list.add(observer);
    }


    @Override
    public String type(String key) {
        return template.type(key);
    }

    @Override
    public String get(String key) {
        return template.get(key);
    }

    @Override
    public void remove(String key) {
        template.del(key);
    }

    @Override
    public void put(String key, String value) {
        template.set(key, value);
    }


    @Override
    public void put(String key, String value, int expireTime) {
        // setex takes the expiry in seconds before the value, which reverses this method's
        // parameter order.
        template.setex(key, expireTime, value);
    }


    @Override
    public void clear(String prefix) {
        if (template.isCluster()) {
            // SCAN only walks the node it runs on, so each node's own pool is scanned separately.
            template.getClusterPool().getClusterNodes().forEach((h, pool) -> {
                try (Jedis jedis = pool.getResource()) {
                    // count is only a page-size hint per SCAN call; match limits the keys to those
                    // starting with the prefix.
                    int count = 2000;
                    ScanParams p = new ScanParams().count(count).match(prefix + "*");
                    String cur = "0";

                    // The loop runs from -32768 to 32766, so it fetches at most 65535 pages per
                    // node; it normally ends earlier when the cursor comes back as "0".
                    for (int i = Short.MIN_VALUE; i < Short.MAX_VALUE; i++) {
                        ScanResult<String> rs = jedis.scan(cur, p);
                        cur = rs.getCursor();
                        String[] keys = rs.getResult().toArray(new String[0]);
                        for (String k : keys) {
                            // Deletes go through the template rather than the node connection, so
                            // the template decides where each key is sent.
                            template.del(k);
                        }
                        // A "0" cursor means the node's scan is complete.
                        if (cur == null || cur.equals("0")) {
                            break;
                        }
                    }
                }
            });
            // Return here so that a cluster template never reaches the single-node path below.
            return;
        }
        // On a single node, "*" is passed as the key argument to doRedis, and the matching and
        // deleting is left to RedisCmd.clearKeys.
        template.doRedis("*", j -> RedisCmd.clearKeys(j, prefix + "*"));
    }

    @Override
    public <K> Set<K> keys(String prefix, Supplier<Set<K>> supplier, Function<String, K> mapper) {
        if (template.isCluster()) {
            // Matches from every node are added to one set from the supplier, so a name seen twice
            // collapses to one entry only if that set type dedupes.
            Set<K> set = supplier.get();
            template.getClusterPool().getClusterNodes().forEach((h, pool) -> {
                try (Jedis jedis = pool.getResource()) {
                    int count = 2000;
                    ScanParams p = new ScanParams().count(count).match(prefix + "*");
                    String cur = "0";

                    for (int i = Short.MIN_VALUE; i < Short.MAX_VALUE; i++) {
                        ScanResult<String> rs = jedis.scan(cur, p);
                        cur = rs.getCursor();
                        String[] keys = rs.getResult().toArray(new String[0]);
                        for (String it : keys) {
                            // mapper receives the full key names exactly as SCAN returned them.
                            set.add(mapper.apply(it));
                        }
                        if (cur == null || cur.equals("0")) {
                            break;
                        }
                    }
                }
            });
            return set;
        }
        // Try-with-resources returns the borrowed connection to the pool even if getKeys throws.
        try (Jedis jedis = template.getPool().getResource()) {
            return RedisCmd.getKeys(jedis, prefix + "*", supplier, mapper);
        }
    }


    @Override
    public void expire(String key, int expireTime) {
        template.expire(key, expireTime);
    }

    @Override
    public Map<String, String> hashGet(String key) {
        return template.hgetAll(key);
    }

    @Override
    public String hashGet(String key, String field) {
        return template.hget(key, field);
    }


    @Override
    public void hashRemove(String key, String field) {
        template.hdel(key, field);
    }

    @Override
    public void hashPut(String key, Map<String, String> value) {
        template.hset(key, value);
    }

    @Override
    public void hashPut(String key, String field, String value) {
        template.hset(key, field, value);
    }

    @Override
    public List<String> listGet(String key) {
        // The range 0 to -1 covers the whole list, from first to last element.
        return template.lrange(key, 0, -1);
    }

    @Override
    public void listPut(String key, List<String> value) {
        // Deleting first makes the write a replacement; without it RPUSH would append to the old
        // list.
        template.del(key);
        // An empty list only deletes the key, since RPUSH needs at least one element.
        if (!value.isEmpty()) {
            template.rpush(key, value.toArray(new String[0]));
        }
    }

    @Override
    public Set<String> setGet(String key) {
        return template.smembers(key);
    }

    @Override
    public void setPut(String key, Set<String> value) {
        // Delete first so the new members replace the old set instead of being merged into it. An
        // empty set leaves the key deleted.
        template.del(key);
        if (!value.isEmpty()) {
            template.sadd(key, value.toArray(new String[0]));
        }
    }
}
