/*
 * Implements the cache commands over a Jedis pool, borrowing one connection per call and returning
 * it through try-with-resources. Observers are grouped per pool in a static map. The first
 * instance for a pool starts a daemon thread that pattern-subscribes to database 0 keyspace
 * notifications and forwards each changed key to every observer on that pool. Later instances only
 * append their observer. Observers run on the subscriber thread, and events arrive only when the
 * Redis server has keyspace notifications enabled.
 */
package io.polaris.framework.redis.cache;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPubSub;

public class RedisCmdOfPool implements RedisCmd {

    /**
     * Entries and observers are never removed in this class, so each instance's observer stays
     * registered while the process runs.
     */
    private static final Map<JedisPool, List<Consumer<String>>> listeners = new ConcurrentHashMap<>();

    private final JedisPool pool;

    public RedisCmdOfPool(JedisPool pool, Consumer<String> observer) {
        this.pool = pool;
        // Double-checked lookup: the unlocked get serves the common case, and the recheck under
        // the lock starts only one subscriber thread per pool even when constructors race.
        List<Consumer<String>> list = listeners.get(pool);
        if (list == null) {
            synchronized (listeners) {
                list = listeners.get(pool);
                if (list == null) {
                    List<Consumer<String>> observers = new CopyOnWriteArrayList<>();
                    listeners.put(pool, list = observers);
                    Thread t = new Thread(() -> {
                        // psubscribe blocks while the subscription lives, so the loop moves on
                        // only after it ends or throws, then resubscribes unless the pool is
                        // closed.
                        while (true) {
                            if (pool.isClosed()) {
                                break;
                            }
                            try (Jedis jedis = this.pool.getResource()) {
                                jedis.psubscribe(new JedisPubSub() {
                                    @Override
                                    public void onPMessage(String pattern, String channel, String message) {
                                        if (RedisCmd.isChangeEvent(message)) {
                                            // The keyspace and keyevent prefixes are the same
                                            // length, so one substring removes either; for channel
                                            // "__keyspace@0__:user:42" with message "set",
                                            // observers receive "user:42".
                                            if (channel.startsWith("__keyspace@0__:") || channel.startsWith("__keyevent@0__:")) {
                                                channel = channel.substring("__keyspace@0__:".length());
                                            }
                                            for (Consumer<String> consumer : observers) {
                                                consumer.accept(channel);
                                            }
                                        }
                                    }
                                }, "__keyspace@0__:*");
                            } catch (RuntimeException e) {
                                // The loop retries with a fresh connection after a pause.
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException ex) {
                                    break;
                                }
                            }
                        }
                    });
                    // As a daemon, the listener does not keep the JVM alive at shutdown.
                    t.setDaemon(true);
                    t.start();
                }
            }
        }
        // Runs on every construction, so building twice with one observer registers it twice and
        // calls it twice per event.
        list.add(observer);
    }

    @Override
    public String type(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.type(key);
        }
    }

    @Override
    public String get(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.get(key);
        }
    }

    @Override
    public void remove(String key) {
        try (Jedis jedis = pool.getResource()) {
            jedis.del(key);
        }
    }

    @Override
    public void put(String key, String value) {
        try (Jedis jedis = pool.getResource()) {
            jedis.set(key, value);
        }
    }

    @Override
    public void put(String key, String value, int expireTime) {
        try (Jedis jedis = pool.getResource()) {
            // SETEX takes seconds, and Redis rejects a zero or negative expireTime with an error
            // rather than expiring the key.
            jedis.setex(key, expireTime, value);
        }
    }

    @Override
    public void clear(String prefix) {
        try (Jedis jedis = pool.getResource()) {
            // One borrowed connection serves every SCAN and DEL of the walk; the count clearKeys
            // returns is discarded.
            RedisCmd.clearKeys(jedis, prefix + "*");
        }
    }

    @Override
    public <K> Set<K> keys(String prefix, Supplier<Set<K>> supplier, Function<String, K> mapper) {
        try (Jedis jedis = pool.getResource()) {
            return RedisCmd.getKeys(jedis, prefix + "*", supplier, mapper);
        }
    }

    @Override
    public void expire(String key, int expireTime) {
        try (Jedis jedis = pool.getResource()) {
            jedis.expire(key, expireTime);
        }
    }

    @Override
    public Map<String, String> hashGet(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.hgetAll(key);
        }
    }

    @Override
    public String hashGet(String key, String field) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.hget(key, field);
        }
    }

    @Override
    public void hashRemove(String key, String field) {
        try (Jedis jedis = pool.getResource()) {
            jedis.hdel(key, field);
        }
    }

    @Override
    public void hashPut(String key, Map<String, String> value) {
        try (Jedis jedis = pool.getResource()) {
            // HSET with a map writes all given fields in one command and leaves the hash's other
            // fields as they are.
            jedis.hset(key, value);
        }
    }

    @Override
    public void hashPut(String key, String field, String value) {
        try (Jedis jedis = pool.getResource()) {
            jedis.hset(key, field, value);
        }
    }

    @Override
    public List<String> listGet(String key) {
        try (Jedis jedis = pool.getResource()) {
            // The range 0 to -1 covers the whole list; a missing key gives an empty list.
            return jedis.lrange(key, 0, -1);
        }
    }

    @Override
    public void listPut(String key, List<String> value) {
        try (Jedis jedis = pool.getResource()) {
            // DEL followed by RPUSH is not atomic, so readers can see the key missing in between.
            // An empty list only deletes the key, since Redis rejects RPUSH with no values.
            jedis.del(key);
            if (!value.isEmpty()) {
                jedis.rpush(key, value.toArray(new String[0]));
            }
        }
    }

    @Override
    public Set<String> setGet(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.smembers(key);
        }
    }

    @Override
    public void setPut(String key, Set<String> value) {
        try (Jedis jedis = pool.getResource()) {
            // Same sequence as listPut. An empty set only deletes the key, since SADD with no
            // members fails.
            jedis.del(key);
            if (!value.isEmpty()) {
                jedis.sadd(key, value.toArray(new String[0]));
            }
        }
    }

}
