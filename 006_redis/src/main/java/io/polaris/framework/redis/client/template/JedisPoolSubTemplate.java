package io.polaris.framework.redis.client.template;

import io.polaris.framework.redis.client.exception.RedisException;
import io.polaris.framework.redis.client.inter.IRedisOperation;
import io.polaris.framework.redis.client.inter.IRedisPool2;
import io.polaris.framework.redis.client.inter.ISubscribeCallback;
import io.polaris.framework.redis.client.pool.RedisClusterPool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;
import redis.clients.jedis.exceptions.JedisException;

/**
 * Holds the pool: borrows a connection per operation, runs pattern subscriptions in the
 * background, and releases both.
 */
public class JedisPoolSubTemplate {
    private static final Logger log = LoggerFactory.getLogger(JedisPoolSubTemplate.class);

    protected final IRedisPool2<Jedis> pool;
    private final List<JedisPubSub> subscribers = new CopyOnWriteArrayList<>();
    private volatile boolean released = false;

    public JedisPoolSubTemplate(IRedisPool2<Jedis> pool) {
        this.pool = pool;
    }

    public IRedisPool2<Jedis> getPool() {
        return pool;
    }

    /**
     * Borrows a connection, runs the operation and returns the connection. Any Jedis failure,
     * from borrowing or running, becomes a RedisException.
     */
    public <T> T doRedis(IRedisOperation<T> operation) throws RedisException {
        try (Jedis jedis = pool.getResource()) {
            return operation.exec(jedis);
        } catch (JedisException e) {
            throw new RedisException(e.getMessage(), e);
        }
    }

    /**
     * Non-blocking: each subscription runs on a daemon thread with its own connection and is
     * made again after a failure, until release. Keyspace events are published by the node that
     * holds the key, so a cluster pool is subscribed on every node.
     */
    public void psubscribe(ISubscribeCallback callback, String... patterns) {
        List<Supplier<Jedis>> sources = new ArrayList<>();
        if (pool instanceof RedisClusterPool) {
            ((RedisClusterPool) pool).getClusterNodes().values().forEach(node -> sources.add(node::getResource));
        } else {
            sources.add(pool::getResource);
        }
        for (Supplier<Jedis> source : sources) {
            JedisPubSub pubSub = new JedisPubSub() {
                @Override
                public void onPMessage(String pattern, String channel, String message) {
                    try {
                        callback.onMessage(channel, message);
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                    }
                }
            };
            subscribers.add(pubSub);
            Thread t = new Thread(() -> {
                while (!released) {
                    try (Jedis jedis = source.get()) {
                        // Blocks until punsubscribe or a connection failure.
                        jedis.psubscribe(pubSub, patterns);
                    } catch (Exception e) {
                        if (released) {
                            break;
                        }
                        log.warn("redis psubscribe failed, retrying: {}", e.getMessage());
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ex) {
                            break;
                        }
                    }
                }
            }, "redis-psubscribe");
            t.setDaemon(true);
            t.start();
        }
    }

    /**
     * Ends the subscriptions and closes the pool.
     */
    public void release() {
        released = true;
        for (JedisPubSub pubSub : subscribers) {
            try {
                if (pubSub.isSubscribed()) {
                    pubSub.punsubscribe();
                }
            } catch (Exception e) {
                log.warn(e.getMessage());
            }
        }
        subscribers.clear();
        pool.close();
    }
}
