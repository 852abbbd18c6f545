package io.polaris.framework.redis.client.exception;

/**
 * Checked failure of a Redis call: borrowing a connection or running a command on it.
 */
public class RedisException extends Exception {

    private static final long serialVersionUID = 1L;

    public RedisException(String message) {
        super(message);
    }

    public RedisException(Throwable cause) {
        super(cause);
    }

    public RedisException(String message, Throwable cause) {
        super(message, cause);
    }
}
