/*
 * Checks the Redis client factory that the application builds from the platform.redis.*
 * properties: it is a singleton, and it holds one template for each configured name. Each test
 * uses the servers and the application context that RedisHosts starts before the class runs.
 * Writes made through a template are confirmed by reading them back over a plain Jedis connection
 * to the port where they should land. The second test compares how a Redis error surfaces through
 * the factory's template and through a template built directly on a pool.
 */
package io.polaris.framework.redis;

import io.polaris.framework.redis.client.RedisClientFactory;
import io.polaris.framework.redis.client.exception.RedisException;
import io.polaris.framework.redis.client.template.RedisPoolTemplate;
import io.polaris.framework.redis.client.util.RedisUtil;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPoolConfig;

import static org.junit.jupiter.api.Assertions.*;

@ExtendWith(RedisHosts.class)
class RedisClientFactoryTest {

    @Test
    void buildsPrimaryAndNamedClientsInEachMode() {
        RedisClientFactory factory = RedisHosts.app.getBean(RedisClientFactory.class);
        // The Spring bean and the static accessor must be the same object, so code that reaches
        // the factory either way shares its clients.
        assertSame(RedisClientFactory.getInstance(), factory);
        assertTrue(factory.isEnabled());

        // single: the primary, also reachable by its property name
        RedisPoolTemplate single = factory.getPrimaryTemplate();
        assertFalse(single.isCluster());
        // The primary is configured under platform.redis.primary, so asking by the name "primary"
        // gives back the very same template.
        assertSame(single, factory.getTemplate("primary"));
        assertEquals("OK", single.set("factory:single", "s"));
        try (Jedis jedis = RedisHosts.jedis(RedisHosts.singlePort)) {
            assertEquals("s", jedis.get("factory:single"));
        }

        // sentinel: writes land on the master the sentinel names
        RedisPoolTemplate sentinel = factory.getTemplate("sentinel");
        assertEquals("mymaster", factory.getConfig("sentinel").getSentinel().getMasterName());
        assertFalse(sentinel.isCluster());
        sentinel.set("factory:sentinel", "m");
        // Finding the value on masterPort shows the sentinel resolved "mymaster" to the master
        // that RedisHosts started.
        try (Jedis jedis = RedisHosts.jedis(RedisHosts.masterPort)) {
            assertEquals("m", jedis.get("factory:sentinel"));
        }

        // cluster: keys in different slots, each on its node
        RedisPoolTemplate cluster = factory.getTemplate("cluster");
        assertTrue(cluster.isCluster());
        // Three nodes come from the three shards RedisHosts builds, each with no replica.
        assertEquals(3, cluster.getClusterPool().getClusterNodes().size());
        // Ten keys spread over several slots; reading each one back through the template checks
        // that both calls route to the same node.
        for (int i = 0; i < 10; i++) {
            cluster.set("factory:cluster:" + i, "v" + i);
        }
        for (int i = 0; i < 10; i++) {
            assertEquals("v" + i, cluster.get("factory:cluster:" + i));
        }

        // a name with no config keeps an empty client
        assertNull(factory.getTemplate("nowhere"));
        assertNull(factory.getConfig("nowhere"));
        assertNotNull(factory.get("nowhere").getSequence());
    }

    @Test
    void failedCallsFollowTheExceptionHandler() {
        RedisPoolTemplate single = RedisClientFactory.getInstance().getPrimaryTemplate();
        // A string value makes the HGET below fail with Redis's wrong-type error.
        single.set("factory:wrongtype", "x");
        // the factory sets ThrowExceptionHandler: a Redis error comes out as a RuntimeException
        RuntimeException e = assertThrows(RuntimeException.class, () -> single.hget("factory:wrongtype", "f"));
        assertTrue(e.getCause() instanceof RedisException);
        // the template's own default handler logs and returns null
        RedisPoolTemplate plain = new RedisPoolTemplate(RedisUtil.getPool(RedisHosts.HOST + ":" + RedisHosts.singlePort, new JedisPoolConfig()));
        try {
            assertNull(plain.hget("factory:wrongtype", "f"));
            assertEquals("x", plain.get("factory:wrongtype"));
        } finally {
            plain.release();
        }
    }
}
