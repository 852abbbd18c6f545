/*
 * Singleton handler that rethrows every RedisException wrapped in an unchecked RuntimeException,
 * so failures reach the caller.
 */
package io.polaris.framework.redis.exception;

import io.polaris.framework.redis.client.exception.RedisException;
import io.polaris.framework.redis.client.inter.IExceptionHandler;

public enum ThrowExceptionHandler implements IExceptionHandler {

    INSTANCE;

    @Override
    public void dealException(RedisException ex) {
        throw new RuntimeException(ex);
    }

}
