package io.polaris.framework.redis.client.inter;

/**
 * Receives each message of a pattern subscription with the channel it came on.
 */
@FunctionalInterface
public interface ISubscribeCallback {

    void onMessage(String channel, String message);

}
