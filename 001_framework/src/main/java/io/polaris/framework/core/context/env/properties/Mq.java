/*
 * Binds message-queue settings: enable and auto-start flags, per-queue entries, a shutdown timeout
 * and a RabbitMQ url. readCompatibleProperties must run before autoStartAllQueues or
 * autoStartQueueSet are read, since it derives both from autoStartQueues.
 */
package io.polaris.framework.core.context.env.properties;

import io.polaris.core.string.Strings;
import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Data
public class Mq implements CompatibleProperties {
    private boolean enabled = false;
    private boolean autoStart = true;
    private String autoStartQueues = "*";
    private Map<String, Queue> queues = new HashMap<>();
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Set<String> autoStartQueueSet = new HashSet<>();
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private boolean autoStartAllQueues = false;

    private Long shutdownTimeout = 10000L;

    private Rabbitmq rabbitmq = new Rabbitmq();

    @Override
    public void readCompatibleProperties() {
        if (Strings.isNotBlank(autoStartQueues)) {
            // Only the exact string "*" selects all queues; "*,a" is split as a list instead.
            if (autoStartQueues.equals("*")) {
                autoStartAllQueues = true;
            } else {
                // Splits on runs of commas, whitespace or pipes, so "a, b|c" gives a, b and c.
                // Repeated calls add to the set rather than replace it.
                autoStartQueueSet.addAll(Arrays.asList(autoStartQueues.split("[,\\s\\|]+")));
            }
        }
    }

    public Set<String> autoStartQueueSet() {
        return autoStartQueueSet;
    }

    public boolean autoStartAllQueues() {
        return autoStartAllQueues;
    }

    @Data
    public static class Queue {
        private boolean autoStart = true;
    }

    @Data
    public static class Rabbitmq {
        private String url;
    }
}
