/*
 * Sends and receives framework signals over Redis pub/sub on the config template. listen
 * pattern-subscribes and hands each delivery to the consumer, and publish sends one message
 * through a single doRedis call.
 */
package io.polaris.framework.infra.redis.spi;

import io.polaris.framework.core.context.signal.ISignalTransceiver;
import io.polaris.framework.infra.redis.RedisTemplates;

import java.util.function.BiConsumer;

public class RedisSignalTransceiver implements ISignalTransceiver {

    public  RedisSignalTransceiver() {
    }

    @Override
    public void listen(String channel, BiConsumer<String, String> consumer) {
        // The channel is passed to psubscribe, so it is treated as a glob pattern.
        RedisTemplates.getConfigTemplate().psubscribe(consumer::accept, channel);
    }

    @Override
    public void publish(String channel, String message) {
        // The channel doubles as the doRedis key; the callback returns null because publish has no
        // result to pass back.
        RedisTemplates.getConfigTemplate().doRedis(channel, jedis -> {
            jedis.publish(channel, message);
            return null;
        });
    }
}
