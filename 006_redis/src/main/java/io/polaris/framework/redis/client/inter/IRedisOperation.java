package io.polaris.framework.redis.client.inter;

import redis.clients.jedis.Jedis;

/**
 * One unit of work on a borrowed connection. The caller borrows and returns the connection.
 */
@FunctionalInterface
public interface IRedisOperation<T> {

    T exec(Jedis jedis);

}
