package io.polaris.framework.redis.client.tool;

import io.polaris.core.string.Strings;
import io.polaris.core.time.Dates;
import io.polaris.framework.redis.client.template.RedisPoolTemplate;

import java.util.Date;

import redis.clients.jedis.Jedis;

/**
 * Redis 序列号工具类
 * <p>
 * 按过期策略在key后追加日期后缀(key:日期)，到期后自动删除；永久策略直接对key累加
 */
public class RedisSequence {

    //@formatter:off
    private static final String SEQ_LUA = "" +
            "redis.replicate_commands();" +
            "local incrBy = tonumber(ARGV[1]);" +
            "local expireAt = tonumber(ARGV[2]);" +
            "local now = redis.call('time');" +
            "local expire = expireAt - now[1];" +
            "if (expire < 1) then expire = 1; end;" +
            "if (redis.call('set', KEYS[1], incrBy, 'NX', 'EX', expire)) then" +
            "  return incrBy;" +
            "else" +
            "  local rs = redis.call('incrby',KEYS[1], incrBy)" +
            "  redis.call('expire',KEYS[1], expire);" +
            "  return rs;" +
            "end";
    //@formatter:on

    private final RedisPoolTemplate template;
    // Lua 缓存
    private String seqLuaSha;

    /**
     * Caches the Lua script SHA per instance after the first script call.
     */
    public RedisSequence(RedisPoolTemplate template) {
        this.template = template;
    }

    // ***************************** API *****************************

    /**
     * 获取指定key下一个自增编号
     *
     * @param key        数据分组key
     * @param expireType 过期策略
     * @return 自增编号实体对象
     */
    public RedisSeqData next(String key, RedisExpireType expireType) {
        return next(key, expireType, 1);
    }

    /**
     * 获取指定key下一个自增编号
     *
     * @param key        数据分组key
     * @param expireType 过期策略
     * @param incrBy     增加数量
     * @return 自增编号实体对象
     */
    public RedisSeqData next(String key, RedisExpireType expireType, long incrBy) {
        return next(key, expireType, Dates.nowDate(), incrBy);
    }

    /**
     * 获取指定key下一个自增编号
     *
     * @param key        数据分组key
     * @param expireType 过期策略
     * @param now        参考基准时间
     * @return 自增编号实体对象
     */
    public RedisSeqData next(String key, RedisExpireType expireType, Date now) {
        return next(key, expireType, now, 1);
    }

    // ***************************** Internal *****************************
    /**
     * 获取指定key下一个自增编号
     *
     * @param key        数据分组key
     * @param expireType 过期策略
     * @param now        参考基准时间
     * @param incrBy     增加数量
     * @return 自增编号实体对象
     */
    private RedisSeqData next(String key, RedisExpireType expireType, Date now, long incrBy) {
        // incrBy must be positive; the same check repeats in every overload.
        if (incrBy <= 0L) {
            throw new IllegalArgumentException("incrBy must be greater than 0");
        }
        Date expireAt = expireType.getExpireAt(now);
        // FOREVER uses a plain INCRBY on the unsuffixed key, with no TTL and no script.
        if (expireAt == null) {
            // 永久计数
            Long seq = template.incrBy(key, incrBy);
            return new RedisSeqData(seq);
        }
        String dateFormat = expireType.getDateFormat(now);
        // A blank pattern leaves the key as is. Otherwise each period gets its own key, e.g.
        // "order" with DAY becomes "order:" plus eight digits.
        String redisKey = Strings.isBlank(dateFormat) ? key : key + ':' + dateFormat;
        // Read the cached SHA once, so the lambda and the check below see the same value.
        String luaSha = seqLuaSha;
        RedisSeqLuaData rs = template.doRedis(redisKey, jedis -> next(jedis, luaSha, redisKey, toEpochSecondsRoundedUp(expireAt), incrBy));
        // SCRIPT LOAD returns the same SHA for the same script text, so concurrent callers store
        // an identical value.
        if (Strings.isBlank(luaSha)) {
            seqLuaSha = rs.getLuaSha();
        }
        // The returned date is the formatted period, not the full Redis key.
        return rs.toSeqData(dateFormat);
    }

    /**
     * Milliseconds are rounded up to epoch seconds, e.g. 90500 ms becomes 91 s.
     */
    private static long toEpochSecondsRoundedUp(Date date) {
        return (date.getTime() + 999L) / 1000L;
    }

    // ***************************** Redis Native Command *****************************
    /**
     * 获取指定key下一个自增编号 (lua)
     *
     * @param jedis      Redis客户端实例
     * @param luaSha     SeqLuaSha
     * @param key        数据分组key
     * @param expireType 过期策略
     * @param incrBy     增加数量
     * @return 自增编号实体对象
     */
    public static RedisSeqLuaData next(Jedis jedis, String luaSha, String key, RedisExpireType expireType, long incrBy) {
        // Uses the client's current time as the reference.
        return next(jedis, luaSha, key, expireType, Dates.nowDate(), incrBy);
    }

    /**
     * 获取指定key下一个自增编号 (lua)
     *
     * @param jedis      Redis客户端实例
     * @param expireType 过期策略
     * @param key      数据分组key
     * @param now      参考基准时间
     * @param incrBy   增加数量
     * @return 自增编号实体对象
     */
    public static RedisSeqLuaData next(Jedis jedis, String seqLuaSha, String key, RedisExpireType expireType, Date now, long incrBy) {
        if (incrBy <= 0L) {
            throw new IllegalArgumentException("incrBy must be greater than 0");
        }
        Date expireAt = expireType.getExpireAt(now);
        // The permanent path returns no SHA, because INCRBY runs without the script.
        if (expireAt == null) {
            // 永久计数
            return next(jedis, seqLuaSha, key, (Long) null, incrBy);
        }
        String dateFormat = expireType.getDateFormat(now);
        String redisKey = Strings.isBlank(dateFormat) ? key : key + ':' + dateFormat;
        RedisSeqLuaData seqLuaData = next(jedis, seqLuaSha, redisKey, toEpochSecondsRoundedUp(expireAt), incrBy);
        // Rebuilt so that the formatted period is attached and the SHA is kept for the caller.
        return new RedisSeqLuaData(seqLuaData.getLuaSha(), seqLuaData.getSeq(), dateFormat);
    }

    /**
     * 根据 Lua 脚本 获取指定key下一个自增编号
     *
     * @param jedis        jedis 实例
     * @param key          key
     * @param expireAtSecs 过期时间 （自然秒, {@code null}代表永久生效）
     * @param incrBy       增加数量
     * @return 当前自增编号
     */
    public static RedisSeqLuaData next(Jedis jedis, String seqLuaSha, String key, Long expireAtSecs, long incrBy) {
        if (incrBy <= 0L) {
            throw new IllegalArgumentException("incrBy must be greater than 0");
        }
        // A null expiry means a counter without TTL, so no script is loaded.
        if (expireAtSecs == null) {
            // 永久计数
            Long val = jedis.incrBy(key, incrBy);
            return new RedisSeqLuaData(null, val);
        }
        // A given SHA is checked with SCRIPT EXISTS first, because the server may have dropped
        // cached scripts and EVALSHA would then fail with NOSCRIPT. This costs one extra round
        // trip per call.
        if (Strings.isBlank(seqLuaSha)) {
            seqLuaSha = jedis.scriptLoad(SEQ_LUA);
        } else if (!jedis.scriptExists(seqLuaSha)) {
            // 存在性检测,Lua 重载
            seqLuaSha = jedis.scriptLoad(SEQ_LUA);
        }
        // The script computes the TTL as expireAtSecs minus the server's TIME, and at least one
        // second, so a call that reaches the server just after its period ended still succeeds.
        // replicate_commands is called because TIME is
        // non-deterministic. SET NX starts a new period at incrBy; otherwise INCRBY runs and the
        // TTL is refreshed.
        Object val = jedis.evalsha(seqLuaSha, 1, key, Long.toString(incrBy), Long.toString(expireAtSecs));
        // The reply is normally an integer; the string branch parses any other form.
        if (val instanceof Number) {
            return new RedisSeqLuaData(seqLuaSha, ((Number) val).longValue());
        } else {
            return new RedisSeqLuaData(seqLuaSha, Long.valueOf(String.valueOf(val)));
        }
    }

    /**
     * 获取指定key下一个自增编号
     *
     * @param jedis      Redis客户端实例
     * @param key        数据分组key
     * @param expireType 过期策略
     * @return 自增编号实体对象
     */
    public static RedisSeqData next(Jedis jedis, String key, RedisExpireType expireType, long incrBy) {
        return next(jedis, key, expireType, Dates.nowDate(), incrBy);
    }

    /**
     * 获取指定key下一个自增编号
     *
     * @param jedis Redis客户端实例
     * @param key   数据分组key
     * @param now   参考基准时间
     * @return 自增编号实体对象
     */
    public static RedisSeqData next(Jedis jedis, String key, RedisExpireType expireType, Date now, long incrBy) {
        // Same key scheme as the SHA variant, but it keeps no script cache.
        if (incrBy <= 0L) {
            throw new IllegalArgumentException("incrBy must be greater than 0");
        }
        Date expireAt = expireType.getExpireAt(now);
        if (expireAt == null) {
            // 永久计数
            Long seq = next(jedis, key, (Long) null, incrBy);
            return new RedisSeqData(seq);
        }
        String dateFormat = expireType.getDateFormat(now);
        String redisKey = Strings.isBlank(dateFormat) ? key : key + ':' + dateFormat;
        Long seq = next(jedis, redisKey, toEpochSecondsRoundedUp(expireAt), incrBy);
        return new RedisSeqData(seq, dateFormat);
    }

    /**
     * 根据 Lua 脚本 获取指定key下一个自增编号
     *
     * @param jedis      jedis 实例
     * @param key        key
     * @param expireAt   过期时间 （自然秒, {@code null}代表永久生效）
     * @param incrBy     增加数量
     * @return 当前自增编号
     */
    public static Long next(Jedis jedis, String key, Long expireAt, long incrBy) {
        if (incrBy <= 0L) {
            throw new IllegalArgumentException("incrBy must be greater than 0");
        }
        if (expireAt == null) {
            // 永久计数
            return jedis.incrBy(key, incrBy);
        }
        // EVAL sends the full script text on every call instead of a cached SHA.
        Object val = jedis.eval(SEQ_LUA, 1, key, Long.toString(incrBy), Long.toString(expireAt));
        if (val instanceof Number) {
            return ((Number) val).longValue();
        } else {
            return Long.valueOf(String.valueOf(val));
        }
    }
}
