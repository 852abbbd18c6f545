/*
 * Holds Redis settings as nested property objects: an overall enabled flag (off by default), one
 * primary connection with its name, and further named connections. Each connection carries pool
 * limits, optional sentinel and cluster addresses, and Redisson thread and lock settings.
 */
package io.polaris.framework.core.context.env.properties;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

@Data
public class Redis implements CompatibleProperties {
    private boolean enabled = false;
    private String primaryName;
    private ConnConfig primary;
    /**
     * A LinkedHashMap keeps the named connections in insertion order.
     */
    private Map<String, ConnConfig> targets = new LinkedHashMap<>();

    @Data
    public static class ConnConfig {
        private String password;
        private String address;
        private int maxTotal = 500;
        /**
         * 100 * 1000 gives 100,000 milliseconds, or 100 seconds.
         */
        private int maxWaitMillis = 100 * 1000;
        private int maxIdle = 50;
        /**
         * Eviction runs every 60,000 ms (one minute), and idle entries become evictable after
         * 120,000 ms (two minutes).
         */
        private int timeBetweenEvictionRunsMillis = 1000 * 60;
        private int minEvictableIdleTimeMillis = 1000 * 120;
        private boolean testWhileIdle = false;
        private boolean testOnBorrow = false;
        private boolean testOnReturn = false;

        @NestedConfigurationProperty
        private Sentinel sentinel = new Sentinel();
        @NestedConfigurationProperty
        private Cluster cluster = new Cluster();

        @NestedConfigurationProperty
        private Redisson redisson = new Redisson();
    }

    @Data
    public static class Sentinel {
        private String address;
        private String masterName;
    }

    @Data
    public static class Cluster {
        private String address;
    }

    @Data
    public static class Redisson {
        private int threads = 0;
        private int nettyThreads = 0;
        private boolean checkLockSyncedSlaves = true;
    }

}
