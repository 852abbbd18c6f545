/*
 * Stands in for the hosts of a local run (no registry serves them as a service): starts Redis 6.2.6
 * (Redis62) on 127.0.0.1:6379 with keyspace notifications on (notify-keyspace-events
 * KEA) and ZooKeeper from curator-test 2.10.0 (TestingServer) on 127.0.0.1:2181, and keeps them
 * up until the process is stopped (Ctrl+C or kill), which stops every host started here.
 *
 * Start it with: mvn -q -pl stubs compile exec:java -Dexec.mainClass=io.polaris.stubs.launcher.LocalHosts
 */
package io.polaris.stubs.launcher;

import java.util.ArrayList;
import java.util.List;

import org.apache.curator.test.TestingServer;
import redis.embedded.RedisServer;

public class LocalHosts {

    public static final String HOST = "127.0.0.1";
    public static final int REDIS_PORT = 6379;
    public static final int ZOOKEEPER_PORT = 2181;

    /**
     * Hosts are stopped in reverse order of their start.
     */
    private static final List<Host> started = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        Runtime.getRuntime().addShutdownHook(new Thread(LocalHosts::stopAll, "local-hosts-stop"));
        try {
            start("Redis 6.2", HOST + ":" + REDIS_PORT, startRedis());
            start("ZooKeeper", HOST + ":" + ZOOKEEPER_PORT, startZookeeper());
        } catch (Exception e) {
            stopAll();
            throw e;
        }
        System.out.println("Local hosts are up; stop with Ctrl+C.");
        Thread.currentThread().join();
    }

    static Host startRedis() throws Exception {
        RedisServer redis = Redis62.newRedisServer()
                .bind(HOST)
                .port(REDIS_PORT)
                .setting("notify-keyspace-events KEA")
                .build();
        redis.start();
        return redis::stop;
    }

    /**
     * A throwaway data directory, deleted on stop. Clients connect to 127.0.0.1:2181; TestingServer
     * has no bind-address setting, so the port listens on every local interface.
     */
    static Host startZookeeper() throws Exception {
        TestingServer zookeeper = new TestingServer(ZOOKEEPER_PORT, true);
        return zookeeper::close;
    }

    private static synchronized void start(String name, String address, Host host) {
        started.add(host);
        System.out.println(name + " started on " + address);
    }

    private static synchronized void stopAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).stop();
            } catch (Exception e) {
                System.err.println("stop failed: " + e);
            }
        }
        started.clear();
    }

    /**
     * A started host, stopped on exit.
     */
    @FunctionalInterface
    interface Host {
        void stop() throws Exception;
    }
}
