package io.polaris.framework.redis.client.inter;

import io.polaris.framework.redis.client.exception.RedisException;

/**
 * Decides what a failed non-cluster call does: returning makes the call return null, throwing
 * passes the failure on.
 */
public interface IExceptionHandler {

    void dealException(RedisException ex);

}
