/*
 * Contract for a Redis-backed cache: bind a Jedis pool, read values by key, then enable local
 * caching.
 */
package io.polaris.framework.redis.cache;

import io.polaris.framework.redis.client.inter.IRedisPool2;

import redis.clients.jedis.Jedis;

public interface ISecondCache {
    void init(IRedisPool2<Jedis> pool);

    String getValue(String key);

    void startSecondCache();

}
