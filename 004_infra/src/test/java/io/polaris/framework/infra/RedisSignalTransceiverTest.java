/*
 * Publishes a signal through the ISignalTransceiver found by ServiceProvider, which is asserted to
 * be the Redis one. A pattern listener on the same transceiver must receive it. The subscription
 * is set up asynchronously, so the message is published again and again until one arrives.
 */
package io.polaris.framework.infra;

import io.polaris.core.service.provider.ServiceProvider;
import io.polaris.framework.core.context.signal.ISignalTransceiver;
import io.polaris.framework.infra.redis.spi.RedisSignalTransceiver;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;

@ExtendWith(InfraHosts.class)
class RedisSignalTransceiverTest {

    @Test
    void publishedSignalReachesTheListener() throws Exception {
        ISignalTransceiver transceiver = ServiceProvider.of(ISignalTransceiver.class).get();
        assertThat(transceiver).isInstanceOf(RedisSignalTransceiver.class);
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Each message is queued as "channel=message", so the assertion checks both the channel
        // the pattern matched and the payload.
        transceiver.listen("signal:*", (channel, message) -> received.add(channel + "=" + message));
        // the subscription is made on its own thread: publish until it is in place
        String got = null;
        // At most 50 rounds of a 100 ms poll, about five seconds. A message published before the
        // subscription is in place is lost, so the loop ends at the first one received.
        for (int i = 0; i < 50 && got == null; i++) {
            transceiver.publish("signal:refresh", "dic");
            got = received.poll(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("signal:refresh=dic", got);
    }
}
