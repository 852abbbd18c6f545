package io.polaris.framework.redis.client.exception;

import io.polaris.framework.redis.client.inter.IExceptionHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs the failure and returns, so the failed call returns null.
 */
public enum DefaultExceptionHandler implements IExceptionHandler {

    INSTANCE;

    private static final Logger log = LoggerFactory.getLogger(DefaultExceptionHandler.class);

    @Override
    public void dealException(RedisException ex) {
        log.error(ex.getMessage(), ex);
    }

}
