/*
 * Wraps a Jedis Pool, such as the single or sentinel pool built by RedisUtil, passing getResource
 * and close straight through, so closing this closes the wrapped pool.
 */
package io.polaris.framework.redis.client.pool;

import io.polaris.framework.redis.client.inter.IRedisPool2;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.util.Pool;

/**
 * Single or sentinel pool (JedisPool, JedisSentinelPool) seen as an IRedisPool2.
 */
public class RedisPool implements IRedisPool2<Jedis> {

    private final Pool<Jedis> pool;

    public RedisPool(Pool<Jedis> pool) {
        this.pool = pool;
    }

    @Override
    public Jedis getResource() {
        return pool.getResource();
    }

    @Override
    public void close() {
        pool.close();
    }
}
