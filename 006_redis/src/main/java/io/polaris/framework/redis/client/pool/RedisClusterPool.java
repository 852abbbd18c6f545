package io.polaris.framework.redis.client.pool;

import io.polaris.framework.redis.client.inter.IRedisOperation;
import io.polaris.framework.redis.client.inter.IRedisPool2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import redis.clients.jedis.BitPosParams;
import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisClusterCommand;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.StreamConsumersInfo;
import redis.clients.jedis.StreamGroupInfo;
import redis.clients.jedis.StreamInfo;
import redis.clients.jedis.Tuple;

/**
 * Cluster pool: the JedisCluster commands, plus operations routed by key, by node or to every
 * node, and scripts kept locally (a script loaded on one node is not on the others).
 */
public class RedisClusterPool extends JedisCluster implements IRedisPool2<Jedis> {

    private final Map<String, String> scripts = new ConcurrentHashMap<>();

    public RedisClusterPool(Set<HostAndPort> nodes, String password, JedisPoolConfig poolConfig) {
        super(nodes, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, DEFAULT_MAX_ATTEMPTS, password, poolConfig);
    }

    /**
     * A connection to the master of a random slot, that is, to any master.
     */
    @Override
    public Jedis getResource() {
        return getConnectionFromSlot(ThreadLocalRandom.current().nextInt(HASHSLOTS));
    }

    /**
     * Runs on the node that holds the key's slot, following redirections.
     */
    public <T> T doRedis(String key, IRedisOperation<T> operation) {
        return new JedisClusterCommand<T>(connectionHandler, maxAttempts, maxTotalRetriesDuration) {
            @Override
            public T execute(Jedis connection) {
                return operation.exec(connection);
            }
        }.run(key);
    }

    /**
     * Runs on the node that holds the keys' slot; the keys must share one slot.
     */
    public <T> T doRedis(String[] keys, IRedisOperation<T> operation) {
        return new JedisClusterCommand<T>(connectionHandler, maxAttempts, maxTotalRetriesDuration) {
            @Override
            public T execute(Jedis connection) {
                return operation.exec(connection);
            }
        }.run(keys.length, keys);
    }

    public <T> T doRedis(JedisPool node, IRedisOperation<T> operation) {
        try (Jedis jedis = node.getResource()) {
            return operation.exec(jedis);
        }
    }

    /**
     * Runs on every node and collects the results in node order.
     */
    public <T> List<T> doAllRedis(IRedisOperation<T> operation) {
        List<T> list = new ArrayList<>();
        for (JedisPool node : getClusterNodes().values()) {
            list.add(doRedis(node, operation));
        }
        return list;
    }

    public void cacheScript(String shaKey, String script) {
        scripts.put(shaKey, script);
    }

    /**
     * Runs the script cached under shaKey; the first keyNum params are its KEYS and decide the
     * node. Returns null when nothing is cached under shaKey.
     */
    @SuppressWarnings("unchecked")
    public <T> T doLua(String shaKey, int keyNum, String... params) {
        String script = scripts.get(shaKey);
        if (script == null) {
            return null;
        }
        String[] args = params == null ? new String[0] : params;
        JedisClusterCommand<T> command = new JedisClusterCommand<T>(connectionHandler, maxAttempts, maxTotalRetriesDuration) {
            @Override
            public T execute(Jedis connection) {
                return (T) connection.eval(script, keyNum, args);
            }
        };
        return keyNum > 0 ? command.run(keyNum, args) : command.runWithAnyNode();
    }

    public List<String> time() {
        return new JedisClusterCommand<List<String>>(connectionHandler, maxAttempts, maxTotalRetriesDuration) {
            @Override
            public List<String> execute(Jedis connection) {
                return connection.time();
            }
        }.runWithAnyNode();
    }

    public Long bitpos(String key, boolean value) {
        return doRedis(key, jedis -> jedis.bitpos(key, value));
    }

    public Long bitpos(String key, boolean value, BitPosParams params) {
        return doRedis(key, jedis -> jedis.bitpos(key, value, params));
    }

    public ScanResult<Map.Entry<String, String>> hscan(String key, String cursor, ScanParams params) {
        return doRedis(key, jedis -> jedis.hscan(key, cursor, params));
    }

    public ScanResult<String> sscan(String key, String cursor, ScanParams params) {
        return doRedis(key, jedis -> jedis.sscan(key, cursor, params));
    }

    public ScanResult<Tuple> zscan(String key, String cursor, ScanParams params) {
        return doRedis(key, jedis -> jedis.zscan(key, cursor, params));
    }

    public StreamInfo xinfoStream(String key) {
        return doRedis(key, jedis -> jedis.xinfoStream(key));
    }

    public List<StreamGroupInfo> xinfoGroup(String key) {
        return doRedis(key, jedis -> jedis.xinfoGroup(key));
    }

    public List<StreamConsumersInfo> xinfoConsumers(String key, String group) {
        return doRedis(key, jedis -> jedis.xinfoConsumers(key, group));
    }

    public String restoreReplace(String key, long ttl, byte[] serializedValue) {
        return doRedis(key, jedis -> jedis.restoreReplace(key, ttl, serializedValue));
    }

    /**
     * A cluster has database 0 only, so the node refuses this.
     */
    public Long move(String key, int dbIndex) {
        return doRedis(key, jedis -> jedis.move(key, dbIndex));
    }
}
