/*
 * Defines a string-keyed Redis cache facade with static factories and builders that create
 * pool-backed or template-backed implementations, each bound to a change observer. The static
 * helpers walk the keyspace with incremental SCAN to collect or delete keys matching a glob
 * pattern. isChangeEvent narrows keyspace notification messages to the commands that modify data.
 * Builders wait for an observer before creating anything, so one Builder can be applied to many
 * observers.
 */
package io.polaris.framework.redis.cache;

import com.google.common.collect.Sets;

import io.polaris.framework.redis.client.template.RedisPoolTemplate;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

/**
 * @Description Redis命令操作
 */
public interface RedisCmd {

    /**
     * 分隔符
     */
    String DELIMITER = ":";

    /**
     * 变动时处发事件
     */
    Set<String> changedEvents = Sets.newHashSet("set", "expired", "del", "getset", "getdel", "mset", "msetnx",
            "setex", "setnx", "setrange", "decr", "incr", "decrby", "incrby",
            "hset", "hdel", "hdecr", "hincr", "hdecrby", "hincrby",
            "lrem", "lset", "ltrim", "lpush", "lpop", "linsert", "lpushx", "rpop", "rpoplpush", "rpush", "rpushx",
            "sadd", "srem", "spop");

    /**
     * Matches the message exactly against changedEvents, so "expired" passes while "expire" does
     * not, and a TTL change alone reaches no observer.
     */
    static boolean isChangeEvent(String event) {
        if (changedEvents.contains(event)) {
            return true;
        }
        return false;
    }

    /**
     * Calls supplier.get() on every build, so each RedisCmd made by this builder asks the supplier
     * anew for its template; the overloads taking an instance reuse that one instance.
     */
    static Builder builder(TemplateSupplier supplier) {
        return (observer) -> {
            return RedisCmd.of(supplier.get(), observer);
        };
    }

    static Builder builder(JedisPoolSupplier supplier) {
        return (observer) -> {
            return RedisCmd.of(supplier.get(), observer);
        };
    }

    static Builder builder(RedisPoolTemplate template) {
        return (observer) -> {
            return RedisCmd.of(template, observer);
        };
    }

    /**
     * Binds this pool once; each build creates a new RedisCmdOfPool, which appends its observer to
     * the list shared by all commands on this pool.
     */
    static Builder builder(JedisPool pool) {
        return (observer) -> {
            return RedisCmd.of(pool, observer);
        };
    }

    static RedisCmd of(JedisPool pool, Consumer<String> observer) {
        return new RedisCmdOfPool(pool, observer);
    }

    static RedisCmd of(RedisPoolTemplate template, Consumer<String> observer) {
        return new RedisCmdOfTemplate(template, observer);
    }

    static Set<String> getKeys(Jedis jedis, String pattern) {
        return getKeys(jedis, pattern, Function.identity());
    }

    static <K> Set<K> getKeys(Jedis jedis, String pattern, Function<String, K> mapper) {
        return getKeys(jedis, pattern, HashSet::new, mapper);
    }

    /**
     * Repeats SCAN from cursor "0" until the server returns "0" again; COUNT 2000 is only a
     * per-call hint. The counter runs from Short.MIN_VALUE to Short.MAX_VALUE, capping the walk at
     * 65535 calls. SCAN may return a key twice, and the set absorbs such duplicates after mapping.
     */
    static <K> Set<K> getKeys(Jedis jedis, String pattern, Supplier<Set<K>> supplier, Function<String, K> mapper) {
        Set<K> set = supplier.get();
        int count = 2000;
        ScanParams params = new ScanParams().count(count).match(pattern);
        String cur = "0";
        for (int i = Short.MIN_VALUE; i < Short.MAX_VALUE; i++) {// 避免无限循环
            ScanResult<String> rs = jedis.scan(cur, params);
            cur = rs.getCursor();
            String[] keys = rs.getResult().toArray(new String[0]);
            for (String key : keys) {
                set.add(mapper.apply(key));
            }
            if (cur == null || cur.equals("0")) {
                break;
            }
        }
        return set;
    }

    /**
     * Deletes matches batch by batch as SCAN returns them, with the same start, end and 65535-call
     * cap as getKeys. The result counts keys handed to DEL, including any key SCAN repeats, not
     * the count DEL replies with.
     */
    static int clearKeys(Jedis jedis, String pattern) {
        int count = 2000;
        ScanParams params = new ScanParams().count(count).match(pattern);
        String cur = "0";
        int size = 0;
        for (int i = Short.MIN_VALUE; i < Short.MAX_VALUE; i++) {// 避免无限循环
            ScanResult<String> rs = jedis.scan(cur, params);
            cur = rs.getCursor();
            String[] keys = rs.getResult().toArray(new String[0]);
            // SCAN can return an empty batch before the cursor finishes, and DEL needs at least
            // one key.
            if (keys.length > 0) {
                jedis.del(keys);
            }
            size += keys.length;
            if (cur == null || cur.equals("0")) {
                break;
            }
        }
        return size;
    }


    /**
     * string op
     */
    String type(String key);

    String get(String key);

    void remove(String key);

    /**
     * 将置指定的缓存键值对
     *
     * @param key
     * @param value
     */
    void put(String key, String value);

    /**
     * 将置指定的缓存值
     *
     * @param key
     * @param value
     * @param expireTime 过期时间，以秒为单位
     */
    void put(String key, String value, int expireTime);

    /**
     * 清空指定元素成员的缓存
     *
     * @param prefix
     */
    void clear(String prefix);

    /**
     * 根据给定元素键值前缀的缓存成员集合
     *
     * @param prefix
     * @return
     */
    <K> Set<K> keys(String prefix, Supplier<Set<K>> supplier, Function<String, K> mapper);

    default <K> Set<K> keys(String prefix, Function<String, K> mapper) {
        return keys(prefix, HashSet::new, mapper);
    }

    /**
     * The implementations match prefix followed by *, so glob characters inside prefix act as
     * patterns. Strips the prefix from each key: with prefix "user:", the key "user:42" yields
     * "42".
     */
    default Set<String> keys(String prefix) {
        return keys(prefix, k -> k.substring(prefix.length()));
    }


    void expire(String key, int expireTime);


    /**
     * hash op
     */
    Map<String, String> hashGet(String key);

    String hashGet(String key, String field);

    void hashRemove(String key, String field);

    void hashPut(String key, Map<String, String> value);

    void hashPut(String key, String field, String value);


    /**
     * list op
     */
    List<String> listGet(String key);

    void listPut(String key, List<String> value);


    /**
     * set op
     */
    Set<String> setGet(String key);

    void setPut(String key, Set<String> value);


    /**
     * 构造器
     */
    @FunctionalInterface
    interface Builder extends Function<Consumer<String>, RedisCmd> {
        /**
         * apply delegates here, so a Builder can be passed wherever a Function from observer to
         * RedisCmd is expected.
         */
        RedisCmd build(Consumer<String> observer);

        @Override
        default RedisCmd apply(Consumer<String> observer) {
            return build(observer);
        }
    }

    /**
     * 提供者
     */
    @FunctionalInterface
    interface JedisPoolSupplier {
        JedisPool get();
    }

    @FunctionalInterface
    interface TemplateSupplier {
        RedisPoolTemplate get();
    }
}
