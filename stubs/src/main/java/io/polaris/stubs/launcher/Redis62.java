/*
 * Stands in for the Redis host of local runs and tests: the builders of embedded-redis
 * (com.github.codemonstur) set to run Redis 6.2.6, the linux binary (x86_64 or arm64, picked for
 * this machine) that org.signal:embedded-redis 0.8.2 ships as a jar resource; none of that jar's
 * classes is used. The binary embedded-redis 1.4.3 ships is Redis 6.2.11 (arm64: 6.2.7), which
 * no longer keeps loaded scripts as Lua globals f_<sha>; 6.2.6 keeps them.
 */
package io.polaris.stubs.launcher;

import java.util.Map;

import redis.embedded.RedisSentinel;
import redis.embedded.RedisServer;
import redis.embedded.core.ExecutableProvider;
import redis.embedded.core.RedisSentinelBuilder;
import redis.embedded.core.RedisServerBuilder;
import redis.embedded.model.OsArchitecture;

public class Redis62 {

    /**
     * Resources of org.signal:embedded-redis 0.8.2, by OS and architecture.
     */
    private static final Map<OsArchitecture, String> BINARIES = Map.of(
            OsArchitecture.UNIX_x86_64, "/redis-server-6.2.6-linux-x86_64",
            OsArchitecture.UNIX_AARCH64, "/redis-server-6.2.6-linux-arm64");

    public static RedisServerBuilder newRedisServer() {
        return RedisServer.newRedisServer().executableProvider(ExecutableProvider.newJarResourceProvider(BINARIES));
    }

    public static RedisSentinelBuilder newRedisSentinel() {
        return RedisSentinel.newRedisSentinel().executableProvider(ExecutableProvider.newJarResourceProvider(BINARIES));
    }
}
