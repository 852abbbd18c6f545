/*
 * Builds one shared Redisson client from the primary Redis connection settings and hands it out.
 * getInstance returns the single factory instance. getRedissonClient creates the client on first
 * use with double-checked locking and returns that same client afterwards. redisson picks single,
 * sentinel or cluster mode from whichever address is configured and normalises the addresses. It
 * then applies the pool, timeout and retry values held in the fields, a JSON codec and the thread
 * counts.
 */
package io.polaris.framework.redis.redisson;

import io.netty.util.NettyRuntime;
import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.env.properties.Redis;
import io.polaris.framework.core.err.PlatformException;
import io.polaris.framework.redis.client.RedisClientFactory;

import java.util.ArrayList;
import java.util.List;

import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.client.codec.Codec;
import org.redisson.codec.JsonJacksonCodec;
import org.redisson.config.ClusterServersConfig;
import org.redisson.config.Config;
import org.redisson.config.SentinelServersConfig;
import org.redisson.config.SingleServerConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedissonFactory {

    private static final Logger log = LoggerFactory.getLogger("RedissonFactory");

    private static RedissonFactory factory = new RedissonFactory();
    /**
     * volatile so that the unsynchronised first check in getRedissonClient sees a fully published
     * client.
     */
    private volatile RedissonClient client = null;
    /**
     * These values feed the server config of every mode; timeouts and intervals are in
     * milliseconds, as Redisson reads them.
     */
    private int connectionMinimumIdleSize = 10;
    private int pingTimeout = 1000;
    private int connectTimeout = 10000;
    private int timeout = 30000;
    private int retryAttempts = 3;
    private int retryInterval = 1500;
    private int subscriptionsPerConnection = 10;
    private int subscriptionConnectionMinimumIdleSize = 1;
    private int subscriptionConnectionPoolSize = 500;
    private int database = 0;
    private int dnsMonitoringInterval = 5000;

    protected RedissonFactory() {

    }

    public static RedissonFactory getInstance() {
        return factory;
    }

    public RedissonClient getRedissonClient() {
        // Fast path without locking once the client exists.
        if (client != null) {
            return client;
        }
        synchronized (this) {
            if (client == null) {
                // On failure the error is logged and rethrown wrapped in PlatformException. client
                // stays null, so a later call tries again.
                try {
                    client = redisson();
                } catch (Throwable e) {
                    log.error("初始化redis客户端失败", e);
                    throw PlatformException.of(e);
                }
            }
        }
        return this.client;

    }

    private RedissonClient redisson() throws Exception {

        // A missing primary config and a config without any usable address end in the same
        // PlatformException.
        Redis.ConnConfig redisConn = RedisClientFactory.getInstance().getPrimaryConfig();
        if (redisConn == null) {
            throw new PlatformException("Redis配置不存在！");
        }
        Config config = new Config();
        String address;
        String mode = "single";
        address = redisConn.getAddress();
        // The plain address selects single mode. Only when it is blank is the sentinel address
        // tried, and after that the cluster address.
        if (Strings.isBlank(address) && redisConn.getSentinel() != null) {
            address = redisConn.getSentinel().getAddress();
            mode = "sentinel";
        }
        if (Strings.isBlank(address) && redisConn.getCluster() != null) {
            address = redisConn.getCluster().getAddress();
            mode = "cluster";
        }
        if (Strings.isBlank(address)) {
            throw new PlatformException("Redis配置不存在！");
        }

        String password = redisConn.getPassword();
        if (Strings.isBlank(password)) {
            log.warn("未找到对应redis密码，默认不使用密码");
        }
        log.info("获得连接地址为：" + address);
        List<String> list = new ArrayList<>();
        for (String singleAddress : address.split(",")) {
            if (!singleAddress.startsWith("redis://") && !singleAddress.startsWith("rediss://")) {
                singleAddress = "redis://" + singleAddress;
            }
            list.add(singleAddress);
        }
        if ("sentinel".equals(mode)) {

            String mastername = redisConn.getSentinel().getMasterName();
            // A blank master name falls back to mymaster with a warning.
            if (Strings.isBlank(mastername)) {
                log.warn("未找到对应redis名称，默认为mymaster");
                mastername = "mymaster";
            }
            SentinelServersConfig sconfig = config.useSentinelServers()
                    .addSentinelAddress(list.toArray(new String[]{}))
                    .setMasterConnectionMinimumIdleSize(connectionMinimumIdleSize)
                    .setMasterConnectionPoolSize(500)
                    .setSlaveConnectionPoolSize(500)
                    .setIdleConnectionTimeout(10000)
                    .setDatabase(database)
                    .setMasterName(mastername)
                    .setDnsMonitoringInterval(dnsMonitoringInterval)
                    .setSubscriptionConnectionMinimumIdleSize(subscriptionConnectionMinimumIdleSize)
                    .setSubscriptionConnectionPoolSize(subscriptionConnectionPoolSize)
                    .setSubscriptionsPerConnection(subscriptionsPerConnection)
                    .setRetryAttempts(retryAttempts)
                    .setRetryInterval(retryInterval)
                    .setTimeout(timeout)
                    .setConnectTimeout(connectTimeout);
            if (Strings.isNotBlank(password)) {
                sconfig.setPassword(password);
            }

        } else if ("single".equals(mode)) {
            // Single mode connects only to the first listed address; any further addresses are
            // ignored.
            SingleServerConfig sconfig = config.useSingleServer()
                    .setAddress(list.get(0))
                    .setConnectionMinimumIdleSize(connectionMinimumIdleSize)
                    .setConnectionPoolSize(500)
                    .setIdleConnectionTimeout(10000)
                    .setDatabase(database)
                    .setDnsMonitoringInterval(dnsMonitoringInterval)
                    .setSubscriptionConnectionMinimumIdleSize(subscriptionConnectionMinimumIdleSize)
                    .setSubscriptionConnectionPoolSize(subscriptionConnectionPoolSize)
                    .setSubscriptionsPerConnection(subscriptionsPerConnection)
                    .setRetryAttempts(retryAttempts)
                    .setRetryInterval(retryInterval)
                    .setTimeout(timeout)
                    .setConnectTimeout(connectTimeout);
            if (Strings.isNotBlank(password)) {
                sconfig.setPassword(password);
            }
        } else {
            // Cluster mode sets no database index, unlike the other two modes.
            ClusterServersConfig sconfig = config.useClusterServers()
                    .addNodeAddress(list.toArray(new String[]{}))
                    .setMasterConnectionMinimumIdleSize(connectionMinimumIdleSize)
                    .setMasterConnectionPoolSize(500)
                    .setSlaveConnectionPoolSize(500)
                    .setIdleConnectionTimeout(10000)
                    .setDnsMonitoringInterval(dnsMonitoringInterval)
                    .setSubscriptionConnectionMinimumIdleSize(subscriptionConnectionMinimumIdleSize)
                    .setSubscriptionConnectionPoolSize(subscriptionConnectionPoolSize)
                    .setSubscriptionsPerConnection(subscriptionsPerConnection)
                    .setRetryAttempts(retryAttempts)
                    .setRetryInterval(retryInterval)
                    .setTimeout(timeout)
                    .setConnectTimeout(connectTimeout);
            if (Strings.isNotBlank(password)) {
                sconfig.setPassword(password);
            }
        }
        // Values stored through this client are serialised as JSON with Jackson.
        Codec codec = JsonJacksonCodec.INSTANCE;

        config.setCodec(codec);
        // Thread counts that are unset or not positive default to twice the processor count, with
        // floors of 32 and 64. Eight processors give 16, so threads = 32 and nettyThreads = 64; 48
        // processors give 96 for both.
        int defaultProcs = NettyRuntime.availableProcessors() * 2;
        int threads = redisConn.getRedisson().getThreads();
        if (threads <= 0) {
            threads = Math.max(32, defaultProcs);
        }
        config.setThreads(threads);
        int nettyThreads = redisConn.getRedisson().getNettyThreads();
        if (nettyThreads <= 0) {
            nettyThreads = Math.max(64, defaultProcs);
        }
        config.setNettyThreads(nettyThreads);
        // The lock-sync check against replicas is taken straight from the connection config.
        config.setCheckLockSyncedSlaves(redisConn.getRedisson().isCheckLockSyncedSlaves());
        return Redisson.create(config);

    }
}
