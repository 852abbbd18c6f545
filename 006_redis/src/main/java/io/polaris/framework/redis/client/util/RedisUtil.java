/*
 * Turns a url string into a pool. getPool builds a sentinel pool when the address holds '@' and a
 * single-node pool otherwise, while getClusterPool always builds a cluster pool over every listed
 * node. Both split off the password the same way before parsing addresses.
 */
package io.polaris.framework.redis.client.util;

import io.polaris.framework.redis.client.inter.IRedisPool2;
import io.polaris.framework.redis.client.pool.RedisClusterPool;
import io.polaris.framework.redis.client.pool.RedisPool;

import java.util.LinkedHashSet;
import java.util.Set;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisSentinelPool;
import redis.clients.jedis.Protocol;

/**
 * Builds pools from a url: {@code host:port[/password]} (single), {@code master@h:p,h:p[/password]}
 * (sentinel) or {@code h:p,h:p[/password]} (cluster). The password is what follows the last '/'.
 */
public class RedisUtil {

    public static IRedisPool2<Jedis> getPool(String url, JedisPoolConfig poolConfig) {
        String password = getPassword(url);
        String address = getAddress(url);
        // For m@h1:1,h2:2/pw the master name is m, the sentinels are h1:1 and h2:2, and the
        // password is pw.
        int at = address.indexOf('@');
        if (at >= 0) {
            String masterName = address.substring(0, at);
            Set<String> sentinels = new LinkedHashSet<>();
            for (String s : address.substring(at + 1).split(",")) {
                sentinels.add(s.trim());
            }
            return new RedisPool(new JedisSentinelPool(masterName, sentinels, poolConfig, Protocol.DEFAULT_TIMEOUT, password));
        }
        // A list of addresses in single mode uses the first one.
        HostAndPort hp = HostAndPort.from(address.split(",")[0].trim());
        return new RedisPool(new JedisPool(poolConfig, hp.getHost(), hp.getPort(), Protocol.DEFAULT_TIMEOUT, password));
    }

    public static IRedisPool2<Jedis> getClusterPool(String url, JedisPoolConfig poolConfig) {
        String password = getPassword(url);
        // A linked set keeps the listed order and drops repeated addresses.
        Set<HostAndPort> nodes = new LinkedHashSet<>();
        for (String s : getAddress(url).split(",")) {
            nodes.add(HostAndPort.from(s.trim()));
        }
        return new RedisClusterPool(nodes, password, poolConfig);
    }

    private static String getAddress(String url) {
        // With no '/', the whole url is the address and getPassword gives null; for example,
        // h:6379 yields address h:6379 and no password.
        int i = url.lastIndexOf('/');
        return i < 0 ? url : url.substring(0, i);
    }

    private static String getPassword(String url) {
        int i = url.lastIndexOf('/');
        return i < 0 ? null : url.substring(i + 1);
    }
}
