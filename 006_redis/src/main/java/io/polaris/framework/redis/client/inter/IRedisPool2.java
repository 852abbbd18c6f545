package io.polaris.framework.redis.client.inter;

/**
 * Source of connections for a template. Each resource is closed by the caller after use, which
 * returns it to its pool.
 */
public interface IRedisPool2<T> {

    T getResource();

    void close();

}
