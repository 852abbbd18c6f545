package io.polaris.framework.redis;

import io.polaris.framework.redis.client.RedisClientFactory;
import io.polaris.framework.redis.client.exception.RedisLuaException;
import io.polaris.framework.redis.client.template.RedisPoolTemplate;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import redis.clients.jedis.Jedis;

import static org.junit.jupiter.api.Assertions.*;

/**
 * doLua outside cluster mode calls the loaded script through the Lua global f_&lt;sha&gt;, which
 * Redis keeps up to 6.2.6, the version RedisHosts starts. In cluster mode doLua runs the script
 * kept by the pool.
 */
@ExtendWith(RedisHosts.class)
class RedisLuaTest {

    private static final String SCRIPT = "return ARGV[1] .. ':' .. KEYS[1]";

    @Test
    void loadDoAndEvalLua() {
        RedisPoolTemplate t = RedisClientFactory.getInstance().getPrimaryTemplate();
        String sha = t.loadLua("lua:echo", SCRIPT);
        assertEquals(sha, t.get("lua:echo"));
        assertEquals(sha, t.loadLua("lua:echo", SCRIPT));
        assertEquals("a:k", t.evalLua("lua:echo", 1, "k", "a"));
        assertNull(t.evalLua("lua:none", 0));
        assertNull(t.doLua("lua:none", 0));
        assertThrows(RedisLuaException.class, () -> t.doLua("lua:echo", 2, "k"));

        // after a script flush doLua answers null, and loadLua loads the script again under the same key
        t.doRedis("lua:echo", Jedis::scriptFlush);
        assertNull(t.doLua("lua:echo", 1, "k", "a"));
        assertEquals(sha, t.loadLua("lua:echo", SCRIPT));
        assertEquals("a:k", t.evalLua("lua:echo", 1, "k", "a"));

        // cluster: the script stays in the pool and runs on the node of its first key
        RedisPoolTemplate cluster = RedisClientFactory.getInstance().getTemplate("cluster");
        assertNull(cluster.loadLua("lua:incr", "return redis.call('incrby', KEYS[1], ARGV[1])"));
        assertEquals(2L, (Long) cluster.doLua("lua:incr", 1, "luac:n", "2"));
        assertEquals(5L, (Long) cluster.doLua("lua:incr", 1, "luac:n", "3"));
        assertNull(cluster.doLua("lua:unknown", 0));
    }

    @Test
    void doLuaRunsTheLoadedScriptThroughItsGlobal() {
        RedisPoolTemplate t = RedisClientFactory.getInstance().getPrimaryTemplate();
        t.loadLua("lua:do", SCRIPT);
        assertEquals("a:k", t.doLua("lua:do", 1, "k", "a"));
    }

    @Test
    void checkRedisStatusComparesTheReplicaOffsets() {
        // sentinel target: the master of one replica
        RedisPoolTemplate master = RedisClientFactory.getInstance().getTemplate("sentinel");
        String info;
        try (Jedis jedis = RedisHosts.jedis(RedisHosts.masterPort)) {
            jedis.set("lua:status", "1");
            assertEquals(1L, jedis.waitReplicas(1, 5000));
            info = jedis.info();
        }
        String runId = group(info, "run_id:(\\w+)");
        String replId = group(info, "master_replid:(\\w+)");
        assertEquals("ACK", master.checkRedisStatus(runId, replId, "0"));
        // no replica beyond the offset: the highest replica offset
        assertTrue(Long.parseLong(master.checkRedisStatus(runId, replId, "1000000000000")) > 0);
        assertNull(master.checkRedisStatus(runId, "other", "0"));
    }

    @Test
    void checkRedisStatusMatchesTheServerItRunsOn() {
        // cluster: the check runs on any node; it answers for the node whose run_id and replid it is given
        RedisPoolTemplate cluster = RedisClientFactory.getInstance().getTemplate("cluster");
        String info;
        try (Jedis node = RedisHosts.jedis(RedisHosts.clusterPorts.get(0))) {
            info = node.info();
        }
        String runId = group(info, "run_id:(\\w+)");
        String replId = group(info, "master_replid:(\\w+)");
        Set<String> answers = new HashSet<>();
        for (int i = 0; i < 40 && !answers.contains("0"); i++) {
            answers.add(cluster.checkRedisStatus(runId, replId, "0"));
        }
        // "0": the node has no replica ahead of offset 0; null: another node, whose ids differ
        assertTrue(answers.contains("0"), answers.toString());
        answers.remove(null);
        answers.remove("0");
        assertTrue(answers.isEmpty(), answers.toString());
        assertNull(cluster.checkRedisStatus("other", replId, "0"));
    }

    private static String group(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(m.find());
        return m.group(1);
    }
}
