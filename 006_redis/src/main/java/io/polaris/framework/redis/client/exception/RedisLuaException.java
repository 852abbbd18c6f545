package io.polaris.framework.redis.client.exception;

/**
 * Unchecked failure of a Lua call, such as parameters that do not fit the key count.
 */
public class RedisLuaException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RedisLuaException(String message) {
        super(message);
    }
}
