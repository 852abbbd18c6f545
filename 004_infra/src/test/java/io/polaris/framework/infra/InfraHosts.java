package io.polaris.framework.infra;

import io.polaris.framework.core.boot.AppBoot;
import io.polaris.stubs.launcher.Redis62;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;

import redis.clients.jedis.Jedis;
import redis.embedded.RedisServer;
import redis.embedded.core.PortProvider;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Once for all tests of the module: Redis 6.2.6 (Redis62) on a free loopback port with
 * keyspace notifications on, then the application through AppBoot with the primary Redis there, the
 * fixture package as base package, an embedded H2 database, and the server-side RPC grant checks
 * on. All is stopped when the test run ends.
 */
public class InfraHosts implements BeforeAllCallback {

    public static final String HOST = "127.0.0.1";
    public static final String APP_ID = "infra-test";
    public static int redisPort;
    public static ConfigurableApplicationContext app;

    @Override
    public void beforeAll(ExtensionContext context) {
        context.getRoot().getStore(ExtensionContext.Namespace.GLOBAL).getOrComputeIfAbsent(InfraHosts.class, k -> new Started());
    }

    public static Jedis jedis() {
        return new Jedis(HOST, redisPort);
    }

    /**
     * Waits up to 5 s for a change that reaches the local caches through keyspace notifications.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(5).toNanos();
        while (!condition.getAsBoolean()) {
            assertTrue(System.nanoTime() < end, "condition not met within 5 s");
            Thread.sleep(20);
        }
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    public static class TestApplication {
    }

    static class Started implements ExtensionContext.Store.CloseableResource {
        private RedisServer redis;

        Started() {
            try {
                redisPort = PortProvider.newEphemeralPortProvider().get();
                redis = Redis62.newRedisServer().bind(HOST).port(redisPort).setting("notify-keyspace-events KEA").build();
                redis.start();
                app = AppBoot.run(TestApplication.class,
                        "--spring.main.web-application-type=none",
                        "--platform.app-id=" + APP_ID,
                        "--platform.base-packages=io.polaris.fixture.infra",
                        "--platform.redis.enabled=true",
                        "--platform.redis.primary.address=" + HOST + ":" + redisPort,
                        "--platform.rpc.auth.server.session=true",
                        "--platform.rpc.auth.server.app-to-app=true",
                        "--platform.rpc.auth.server.app-to-rpc=true",
                        "--platform.rpc.auth.server.rpc-to-rpc=true");
            } catch (Exception e) {
                close();
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void close() {
            if (app != null) {
                app.close();
            }
            if (redis != null) {
                try {
                    redis.stop();
                } catch (Exception e) {
                    // already gone
                }
            }
        }
    }
}
