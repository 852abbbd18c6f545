/*
 * Starts the Redis servers and the Spring application that all tests of the module share, and
 * publishes their ports and context through static fields that the test classes read directly.
 * beforeAll runs for every test class, but the root context's global store keeps only the first
 * Started, so the servers and the application start once. JUnit closes that store, and with it the
 * Started, when the run ends. Started brings the servers up in order, waits until every cluster
 * node reports an ok state, and only then boots the application with the addresses it chose.
 */
package io.polaris.framework.redis;

import io.polaris.framework.core.boot.AppBoot;
import io.polaris.stubs.launcher.Redis62;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;

import redis.clients.jedis.Jedis;
import redis.embedded.Redis;
import redis.embedded.RedisShardedCluster;
import redis.embedded.core.PortProvider;

/**
 * Once for all tests of the module: Redis 6.2.6 (Redis62) on free loopback ports, all
 * with keyspace notifications on: a single server; a master with one replica and one sentinel;
 * a cluster of three masters. Then the application through AppBoot, with platform.redis.*
 * pointing the primary at the single server, target "sentinel" at the sentinel and target
 * "cluster" at the cluster. All is stopped when the test run ends.
 */
public class RedisHosts implements BeforeAllCallback {

    public static final String HOST = "127.0.0.1";
    /**
     * Stays zero until the first beforeAll has run, so tests must read these fields only after the
     * extension has run.
     */
    public static int singlePort;
    public static int masterPort;
    public static int replicaPort;
    public static int sentinelPort;
    /**
     * Null until Started has run, like app below.
     */
    public static List<Integer> clusterPorts;
    public static ConfigurableApplicationContext app;

    @Override
    public void beforeAll(ExtensionContext context) {
        // getOrComputeIfAbsent on the root store under one key lets a later test class find the
        // existing Started instead of starting a second set of servers.
        context.getRoot().getStore(ExtensionContext.Namespace.GLOBAL).getOrComputeIfAbsent(RedisHosts.class, k -> new Started());
    }

    public static Jedis jedis(int port) {
        // Opens a new connection on each call; callers must close it, as the tests do with
        // try-with-resources.
        return new Jedis(HOST, port);
    }

    /**
     * Declares no beans of its own; the Redis beans the tests fetch come from auto-configuration
     * reading the properties passed to AppBoot.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    public static class TestApplication {
    }

    static class Started implements ExtensionContext.Store.CloseableResource {
        /**
         * Holds the servers in start order, so close can stop them in reverse.
         */
        private final List<Redis> servers = new ArrayList<>();

        Started() {
            try {
                // Every port below comes from this one provider, so no two servers share a port.
                PortProvider ports = PortProvider.newEphemeralPortProviderInRedisClusterRange();
                singlePort = ports.get();
                start(Redis62.newRedisServer().port(singlePort).setting("notify-keyspace-events KEA").build());
                masterPort = ports.get();
                start(Redis62.newRedisServer().port(masterPort).setting("notify-keyspace-events KEA").build());
                replicaPort = ports.get();
                start(Redis62.newRedisServer().port(replicaPort).slaveOf(HOST, masterPort).build());
                sentinelPort = ports.get();
                // The sentinel watches masterPort under "mymaster", the same name the sentinel
                // target's master-name property gives.
                start(Redis62.newRedisSentinel().port(sentinelPort).masterPort(masterPort).masterName("mymaster").build());
                clusterPorts = Arrays.asList(ports.get(), ports.get(), ports.get());
                RedisShardedCluster cluster = RedisShardedCluster.newRedisCluster()
                        .withServerBuilder(Redis62.newRedisServer().setting("notify-keyspace-events KEA"))
                        .serverPorts(clusterPorts).shard("a", 0).shard("b", 0).shard("c", 0).build();
                start(cluster);
                // Each node is checked on its own, because each one reports the cluster state from
                // its own view.
                for (int port : clusterPorts) {
                    awaitClusterOk(port);
                }
                String nodes = HOST + ":" + clusterPorts.get(0) + "," + HOST + ":" + clusterPorts.get(1) + "," + HOST + ":" + clusterPorts.get(2);
                // Started last, so every address in its properties already has a running server
                // behind it.
                app = AppBoot.run(TestApplication.class,
                        "--spring.main.web-application-type=none",
                        "--platform.app-id=redis-test",
                        "--platform.redis.enabled=true",
                        "--platform.redis.primary.address=" + HOST + ":" + singlePort,
                        "--platform.redis.targets.sentinel.sentinel.address=" + HOST + ":" + sentinelPort,
                        "--platform.redis.targets.sentinel.sentinel.master-name=mymaster",
                        "--platform.redis.targets.cluster.cluster.address=" + nodes);
            } catch (Exception e) {
                // Stops whatever had started before rethrowing; close copes with app still null
                // and with servers only partly filled.
                close();
                throw new IllegalStateException(e);
            }
        }

        private void start(Redis redis) throws Exception {
            // The server is added before start, so one whose start throws is still stopped by
            // close.
            servers.add(redis);
            redis.start();
        }

        /**
         * The cluster's start waits only until one key can be read; a node still answers
         * CLUSTERDOWN until it sees every slot served.
         */
        private static void awaitClusterOk(int port) throws InterruptedException {
            // A ten-second deadline; polling every 50 ms gives roughly 200 tries before failing.
            long end = System.currentTimeMillis() + 10000;
            try (Jedis jedis = jedis(port)) {
                while (!jedis.clusterInfo().contains("cluster_state:ok")) {
                    if (System.currentTimeMillis() > end) {
                        throw new IllegalStateException("cluster not ready on port " + port);
                    }
                    Thread.sleep(50);
                }
            }
        }

        @Override
        public void close() {
            // The application closes first, so its clients shut down while the servers are still
            // up.
            if (app != null) {
                app.close();
            }
            // Reverse order stops the cluster first, then the sentinel before the replica and the
            // master it watches.
            for (int i = servers.size() - 1; i >= 0; i--) {
                try {
                    servers.get(i).stop();
                } catch (Exception e) {
                    // already gone
                }
            }
        }
    }
}
