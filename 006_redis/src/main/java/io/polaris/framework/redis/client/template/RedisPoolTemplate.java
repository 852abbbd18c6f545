/*
 * Routes the Jedis command set either to a Redis cluster pool or through the inherited single-node
 * doRedis, and adds stored-script Lua helpers and SCAN-based key listing on top. The constructor
 * sets isCluster once from the pool's runtime type, and every command method tests it first.
 * Cluster calls go straight to the RedisClusterPool method of the same name. Single-node calls
 * wrap the matching Jedis call in an IRedisOperation and run it through
 * doRedisWithExceptionHandler, which hands any RedisException to the replaceable exceptionHandler.
 * loadLua stores a script's SHA1 under an ordinary string key, and doLua and evalLua later read
 * that key to find the script. checkRedisStatus loads its own script through loadLua on first use
 * and then runs it through doLua.
 */
package io.polaris.framework.redis.client.template;

import io.polaris.core.string.Strings;
import io.polaris.framework.redis.client.exception.DefaultExceptionHandler;
import io.polaris.framework.redis.client.exception.RedisException;
import io.polaris.framework.redis.client.exception.RedisLuaException;
import io.polaris.framework.redis.client.inter.IExceptionHandler;
import io.polaris.framework.redis.client.inter.IRedisOperation;
import io.polaris.framework.redis.client.inter.IRedisPool2;
import io.polaris.framework.redis.client.pool.RedisClusterPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.BitPosParams;
import redis.clients.jedis.GeoCoordinate;
import redis.clients.jedis.GeoRadiusResponse;
import redis.clients.jedis.GeoUnit;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.ListPosition;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.SortingParams;
import redis.clients.jedis.StreamConsumersInfo;
import redis.clients.jedis.StreamEntry;
import redis.clients.jedis.StreamEntryID;
import redis.clients.jedis.StreamGroupInfo;
import redis.clients.jedis.StreamInfo;
import redis.clients.jedis.StreamPendingEntry;
import redis.clients.jedis.StreamPendingSummary;
import redis.clients.jedis.Tuple;
import redis.clients.jedis.commands.JedisCommands;
import redis.clients.jedis.exceptions.JedisDataException;
import redis.clients.jedis.params.GeoAddParams;
import redis.clients.jedis.params.GeoRadiusParam;
import redis.clients.jedis.params.GetExParams;
import redis.clients.jedis.params.LPosParams;
import redis.clients.jedis.params.RestoreParams;
import redis.clients.jedis.params.SetParams;
import redis.clients.jedis.params.StrAlgoLCSParams;
import redis.clients.jedis.params.XAddParams;
import redis.clients.jedis.params.XAutoClaimParams;
import redis.clients.jedis.params.XClaimParams;
import redis.clients.jedis.params.XPendingParams;
import redis.clients.jedis.params.XTrimParams;
import redis.clients.jedis.params.ZAddParams;
import redis.clients.jedis.params.ZIncrByParams;
import redis.clients.jedis.resps.KeyedListElement;
import redis.clients.jedis.resps.LCSMatchResult;
import redis.clients.jedis.util.JedisClusterCRC16;
import redis.clients.jedis.util.JedisClusterHashTag;

/**
 * Keeps no connection of its own: the pool passed to the constructor is held by
 * JedisPoolSubTemplate, and getClusterPool reads it back through the inherited pool field.
 */
public class RedisPoolTemplate extends JedisPoolSubTemplate implements JedisCommands {

	/**
	 * Used only inside doRedisWithExceptionHandler, so branches that delegate to the cluster pool
	 * never reach it. If the handler returns instead of throwing, the failed call yields null.
	 */
	private IExceptionHandler exceptionHandler = DefaultExceptionHandler.INSTANCE;

	/**
	 * Dispatcher script for doLua. KEYS carries the caller's keys and ARGV[1] names a string key
	 * whose value is a script SHA1. The script reads that value, looks up a global function named
	 * 'f_' followed by it, moves the remaining ARGV entries down by one, and returns that
	 * function's result. It returns nil when the key is missing or no such global is defined.
	 */
	private static final String EXEC_LUA;
	static{
		StringBuilder luaBuf=new StringBuilder();
		// The for loop copies ARGV[2..n] onto ARGV[1..n-1], so the called function sees its own
		// first argument as ARGV[1]. For example, ARGV = {shaKey, 'a', 'b'} gives ARGV[1]='a' and
		// ARGV[2]='b' inside the function.
		luaBuf.append("local func \n")
				.append("local ret=nil \n")
				.append("local funcSha=redis.call('GET',ARGV[1]) \n")
				.append("if funcSha then \n")
				.append("local funcName='f_'..funcSha \n")
				.append("func=_G[funcName] \n")
				.append("if func then \n")
				.append("if #ARGV>=2 then\n")
				.append("for i=2,#ARGV do\n")
				.append("ARGV[i-1]=ARGV[i]")
				.append("end\n")
				.append("end\n")
				.append("ret=func() \n")
				.append("end \n")
				.append("end \n")
				.append("return ret");
		EXEC_LUA=luaBuf.toString();
	}

	/**
	 * A pool is treated as a cluster only when it is a RedisClusterPool instance. Any other
	 * IRedisPool2 makes every method take the single-node path.
	 */
	public RedisPoolTemplate(IRedisPool2<Jedis> pool){
		super(pool);
		if(pool instanceof RedisClusterPool){
			isCluster=true;
		}
	}

	/**
	 * This initializer runs after super(pool) but before the rest of the constructor body, even
	 * though it is declared below the constructor. The constructor's assignment of true therefore
	 * is not overwritten.
	 */
	private boolean isCluster=false;

	public boolean isCluster() {
		return isCluster;
	}

	/**
	 * Only valid when isCluster is true. On a single-node template the cast would throw
	 * ClassCastException.
	 */
	public RedisClusterPool getClusterPool(){
		return (RedisClusterPool) pool;
	}




	/**
	 * The key only steers the cluster pool to a node. On the single-node path it is ignored and
	 * the operation runs on the one pooled connection.
	 */
	public <T> T doRedis(String key,IRedisOperation<T> operation) {
		if(isCluster){
			return getClusterPool().doRedis(key,operation);
		}
		return doRedisWithExceptionHandler(operation);
	}

	/**
	 * Same as the single-key form. The key array is handed to the cluster pool for routing and is
	 * ignored on the single-node path.
	 */
	public <T> T doRedis(String[] key,IRedisOperation<T> operation) {
		if(isCluster){
			return getClusterPool().doRedis(key,operation);
		}
		return doRedisWithExceptionHandler(operation);
	}


	/**
	 * Takes no key, so it never tests isCluster. It always goes through the inherited doRedis and
	 * the exception handler, even when the template wraps a cluster pool.
	 */
	@Deprecated
	public <T> T doRedis(IRedisOperation<T> operation) throws RedisException {
		return doRedisWithExceptionHandler(operation);
	}

	/**
	 * Only RedisException is caught here and passed to the handler. If the handler returns
	 * normally, ret stays null and the caller gets null. Methods that return a primitive long
	 * convert that null to 0 through toLong.
	 */
	private <T> T doRedisWithExceptionHandler(IRedisOperation<T> operation){
		Object ret = null;
		try {
			ret = super.doRedis(operation);

		}catch (RedisException ex){
			exceptionHandler.dealException(ex);
		}
		// Unchecked cast of the operation's result. It is only null when the operation itself
		// returned null or the handler swallowed the exception.
		return (T) ret;
	}

	/**
	 * In cluster mode the cluster pool decides which node answers TIME. On a single node the reply
	 * comes from the pooled server.
	 */
	public List<String> time() {
		if(isCluster){
			return getClusterPool().time();
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<String>>() {
			@Override
			public List<String> exec(Jedis jedis) {
				return jedis.time();
			}
		});
	}



	/**
	 * In cluster mode the keys are split into runs of adjacent keys that share a hash slot, and
	 * each run goes to the cluster pool as its own MGET. The results are appended in run order, so
	 * position i of the returned list still matches keys[i]. An array of zero or one key skips the
	 * grouping.
	 */
	public List<String> mget(final String[] keys) {
		if(isCluster){
			if(keys.length<=1){
				return getClusterPool().mget(keys);
			}else{
				List<String> list=new ArrayList<>();
				int prei=0;
				// Starts the first run at index 0 with the slot of keys[0]. Only a change of slot
				// between neighbours closes a run.
				int preslot=JedisClusterCRC16.getSlot(keys[0]);
				for(int i=1;i<keys.length;i++){
					int slot=JedisClusterCRC16.getSlot(keys[i]);
					// Suppose keys a and b fall in slot 5, c in slot 9 and d in slot 5 again. At c
					// the run [a,b] is sent; at d the run [c] is sent. The d that follows is
					// flushed after the loop, so three MGET calls are made even though a, b and d
					// share a slot.
					if(slot!=preslot){
						list.addAll(getClusterPool().mget(Arrays.copyOfRange(keys,prei,i)));
						prei=i;
						preslot=slot;
					}
				}
				// Sends the last open run, from prei to the end of the array. Without this step
				// the keys after the final slot change would be missing from the result.
				list.addAll(getClusterPool().mget(Arrays.copyOfRange(keys,prei,keys.length)));
				return list;
			}
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<String>>() {
			@Override
			public List<String> exec(Jedis jedis) {
				return jedis.mget(keys);
			}
		});
	}

	/**
	 * Runs a script previously stored by loadLua through the EXEC_LUA dispatcher. The first keyNum
	 * entries of params become KEYS and the rest become the script's arguments. A keyNum larger
	 * than params.length throws RedisLuaException before any server call. A null params array is
	 * treated as empty.
	 */
	public <T> T doLua(final String luaShaKey, final int keyNum, final String... params) throws RedisLuaException {
		if(params!=null&&keyNum>params.length)
			throw new RedisLuaException("参数表不匹配");

		// Cluster mode hands the raw arguments to the cluster pool, which does its own argument
		// assembly. The check above has already run for both paths.
		if(isCluster){
			return getClusterPool().doLua(luaShaKey,keyNum,params);
		}
		return doRedisWithExceptionHandler(jedis -> {
			T ret = null;
			int len=0;
			//组装参数
			if(params!=null)
				len=params.length;
			// Builds one slot more than params holds, to make room for luaShaKey between the keys
			// and the arguments. With null params the array holds only luaShaKey, at index keyNum.
			String[] execParams =new String[len+1];
			if(params!=null){
				// The arguments are copied first and shifted one place right, then the keys are
				// copied. Example: keyNum=1 and params={"k1","a","b"} give execParams={"k1",
				// luaShaKey, "a", "b"}. That yields KEYS={"k1"} and ARGV={luaShaKey,"a","b"},
				// which is the layout EXEC_LUA expects.
				System.arraycopy(params,keyNum,execParams,keyNum+1,len-keyNum);
				System.arraycopy(params,0,execParams,0,keyNum);
			}

			// Puts luaShaKey at the first ARGV position, right after the keys, where EXEC_LUA
			// reads it as ARGV[1].
			execParams[keyNum]=luaShaKey;

			try {
				// EVAL takes keyNum as its key count, so execParams[0..keyNum-1] become KEYS and
				// the rest become ARGV. The script's return value is cast unchecked to the
				// caller's type.
				ret=(T)jedis.eval(EXEC_LUA,keyNum,execParams);
			} catch (JedisDataException ex) {
				// Only a missing global becomes a null result. That case means the sha key exists
				// but the server no longer holds the script under that name, for example after its
				// script cache was flushed (Redis 6.2 words it "nonexistent"). Any other data error,
				// including one raised inside the called script, is rethrown.
				if(!ex.getMessage().contains("Script attempted to access unexisting global variable")
						&& !ex.getMessage().contains("Script attempted to access nonexistent global variable")){
					throw ex;
				}
			}
			// Null either when the dispatcher found no stored SHA1 or function, or when the
			// missing-global error was absorbed above.
			return ret;
		});
	}

	/**
	 * Shortcut with no KEYS: every parameter reaches the stored script as an ARGV entry.
	 */
	public <T> T doLua(String luaShaKey, String... params) throws RedisException, RedisLuaException {
		return doLua(luaShaKey,0,params);
	}

	/**
	 * Unlike doLua, this reads the SHA1 stored at luaShaKey and calls EVALSHA directly with the
	 * caller's keyNum and params, so the script sees them unchanged. It returns null when
	 * luaShaKey does not exist. An error raised by evalsha, such as a SHA1 no longer in the script
	 * cache, is not caught here.
	 */
	public <T> T evalLua(final String luaShaKey, final int keyNum, final String... params) {
		if(isCluster){
			// In cluster mode luaShaKey is given to the cluster pool as the routing key. The GET
			// and the EVALSHA then run on the same connection, inside one operation.
			return getClusterPool().doRedis(luaShaKey, new IRedisOperation<T>() {
				@Override
				public T exec(Jedis jedis) {
					String sha1 = jedis.get(luaShaKey);
					if (sha1 == null)
						return null;
					return (T) jedis.evalsha(sha1, keyNum, params);
				}
			});
		}
		return doRedisWithExceptionHandler(new IRedisOperation<T>() {
			public T exec(Jedis jedis){
				String sha1=jedis.get(luaShaKey);
				if(sha1==null)
					return null;
				return (T)jedis.evalsha(sha1,keyNum,params);
			}
		});
	}


	/**
	 * Makes sure the script is in the server's script cache and its SHA1 is stored at shaKey, and
	 * returns that SHA1. In cluster mode the work goes to the cluster pool's cacheScript, and this
	 * method always returns null.
	 */
	public String loadLua(final String shaKey, final String script){
		if(isCluster){
			getClusterPool().cacheScript(shaKey,script);
			return null;
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>() {
			@Override
			public String exec(Jedis jedis){
				String sha;
				// Reuses the stored SHA1 only if both the key exists and SCRIPT EXISTS still
				// reports it. If the cache was flushed, or the key holds an unrelated value, the
				// script is loaded again.
				if(jedis.exists(shaKey)){
					sha = jedis.get(shaKey);
					if(jedis.scriptExists(sha))
						return sha;
				}

				// SCRIPT LOAD returns the script's SHA1, which then overwrites any stale value at
				// shaKey. Later doLua or evalLua calls read it from there.
				String sha1 = jedis.scriptLoad(script);
				jedis.set(shaKey, sha1);
				return sha1;
			}
		});
	}

	/**
	 * A handler that returns without throwing makes a failing non-cluster call return null, or 0
	 * for a primitive long result, instead of raising.
	 */
	public void setExceptionHandler(IExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	/**
	 * Converts the null that a swallowed exception produces into 0. This lets the primitive-long
	 * overrides such as pfcount, xack and xdel return instead of failing on unboxing.
	 */
	private static long toLong(Long value) {
		return value == null ? 0L : value.longValue();
	}

	/**
	 * Shows the pattern most of the command methods below follow. Cluster mode returns the cluster
	 * pool's result directly. Otherwise the final arguments are captured by an anonymous
	 * IRedisOperation whose exec makes the same Jedis call on a pooled connection.
	 */
	@Override
	public String set(final String key, final String value){
		if(isCluster){
			return getClusterPool().set(key,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.set(key,value);
			}
		});
	}

	/**
	 * Translates the string flags into SetParams. Only the exact upper-case values "NX", "XX",
	 * "EX" and "PX" count. Any other nxxx sets no condition, and any other expx ignores time.
	 * Example: set(k, v, "NX", "EX", 30) sends SET k v NX EX 30, while expx "ex" would send SET k
	 * v NX with no expiry.
	 */
	public String set(final String key, final String value, final String nxxx, final String expx, final long time){
		if(isCluster){
			SetParams p=SetParams.setParams();
			// NX and XX are mutually exclusive here through else-if, so at most one condition is
			// ever set.
			if ("NX".equals(nxxx)) {
				p.nx();
			} else if ("XX".equals(nxxx)) {
				p.xx();
			}
			if ("EX".equals(expx)) {
				p.ex(time);
			} else if ("PX".equals(expx)) {
				p.px(time);
			}
			return getClusterPool().set(key,value,p);
		}
		// The same flag mapping is repeated inside the operation, so the SetParams are built on
		// the connection thread just before the SET.
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				SetParams p=SetParams.setParams();
				if ("NX".equals(nxxx)) {
					p.nx();
				} else if ("XX".equals(nxxx)) {
					p.xx();
				}
				if ("EX".equals(expx)) {
					p.ex(time);
				} else if ("PX".equals(expx)) {
					p.px(time);
				}
				return jedis.set(key,value,p);
			}
		});
	}

	/**
	 * Condition-only variant: no expiry option is added, so the key keeps no TTL, or loses an
	 * existing one, as a plain SET would.
	 */
	public String set(final String key, final String value, final String nxxx){
		if(isCluster){
			SetParams p=SetParams.setParams();
			if ("NX".equals(nxxx)) {
				p.nx();
			} else if ("XX".equals(nxxx)) {
				p.xx();
			}
			return getClusterPool().set(key,value,p);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				SetParams p=SetParams.setParams();
				if ("NX".equals(nxxx)) {
					p.nx();
				} else if ("XX".equals(nxxx)) {
					p.xx();
				}
				return jedis.set(key,value,p);
			}
		});
	}

	@Override
	public String get(final String key){
		if(isCluster){
			return getClusterPool().get(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.get(key);
			}
		});
	}

	/**
	 * Returns a Boolean object. On the single-node path it is null, not false, when the exception
	 * handler swallows a failure.
	 */
	@Override
	public Boolean exists(final String key){
		if(isCluster){
			return getClusterPool().exists(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Boolean>(){
			@Override
			public Boolean exec(Jedis jedis){
				return jedis.exists(key);
			}
		});
	}

	@Override
	public Long persist(final String key){
		if(isCluster){
			return getClusterPool().persist(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.persist(key);
			}
		});
	}

	@Override
	public String type(final String key){
		if(isCluster){
			return getClusterPool().type(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.type(key);
			}
		});
	}

	/**
	 * The int-seconds overload. The long-seconds overload further down forwards to the matching
	 * long Jedis and cluster methods in the same way.
	 */
	@Override
	public Long expire(final String key, final int seconds){
		if(isCluster){
			return getClusterPool().expire(key,seconds);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.expire(key,seconds);
			}
		});
	}

	@Override
	public Long pexpire(final String key, final long milliseconds){
		if(isCluster){
			return getClusterPool().pexpire(key,milliseconds);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.pexpire(key,milliseconds);
			}
		});
	}

	/**
	 * unixTime is an absolute time in seconds. pexpireAt below takes absolute milliseconds.
	 */
	@Override
	public Long expireAt(final String key, final long unixTime){
		if(isCluster){
			return getClusterPool().expireAt(key,unixTime);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.expireAt(key,unixTime);
			}
		});
	}

	@Override
	public Long pexpireAt(final String key, final long millisecondsTimestamp){
		if(isCluster){
			return getClusterPool().pexpireAt(key,millisecondsTimestamp);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.pexpireAt(key,millisecondsTimestamp);
			}
		});
	}

	@Override
	public Long ttl(final String key){
		if(isCluster){
			return getClusterPool().ttl(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.ttl(key);
			}
		});
	}

	@Override
	public Long pttl(final String key){
		if(isCluster){
			return getClusterPool().pttl(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.pttl(key);
			}
		});
	}

	@Override
	public Boolean setbit(final String key, final long offset, final boolean value){
		if(isCluster){
			return getClusterPool().setbit(key,offset,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Boolean>(){
			@Override
			public Boolean exec(Jedis jedis){
				return jedis.setbit(key,offset,value);
			}
		});
	}

	/**
	 * The String value overload is passed through unchanged. Jedis and the server decide how that
	 * string is read as a bit value.
	 */
	@Override
	public Boolean setbit(final String key, final long offset, final String value){
		if(isCluster){
			return getClusterPool().setbit(key,offset,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Boolean>(){
			@Override
			public Boolean exec(Jedis jedis){
				return jedis.setbit(key,offset,value);
			}
		});
	}

	@Override
	public Boolean getbit(final String key, final long offset){
		if(isCluster){
			return getClusterPool().getbit(key,offset);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Boolean>(){
			@Override
			public Boolean exec(Jedis jedis){
				return jedis.getbit(key,offset);
			}
		});
	}

	@Override
	public Long setrange(final String key, final long offset, final String value){
		if(isCluster){
			return getClusterPool().setrange(key,offset,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.setrange(key,offset,value);
			}
		});
	}

	/**
	 * Offsets are byte positions with both ends inclusive, as in GETRANGE, and negative values
	 * count back from the end of the string.
	 */
	@Override
	public String getrange(final String key, final long startOffset, final long endOffset){
		if(isCluster){
			return getClusterPool().getrange(key,startOffset,endOffset);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.getrange(key,startOffset,endOffset);
			}
		});
	}

	@Override
	public String getSet(final String key, final String value){
		if(isCluster){
			return getClusterPool().getSet(key,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.getSet(key,value);
			}
		});
	}

	/**
	 * Returns the server's integer reply for SETNX: 1 when the key was created and 0 when it
	 * already existed.
	 */
	@Override
	public Long setnx(final String key, final String value){
		if(isCluster){
			return getClusterPool().setnx(key,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.setnx(key,value);
			}
		});
	}

	@Override
	public String setex(final String key, final int seconds, final String value){
		if(isCluster){
			return getClusterPool().setex(key,seconds,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.setex(key,seconds,value);
			}
		});
	}

	@Override
	public String psetex(final String key, final long milliseconds, final String value){
		if(isCluster){
			return getClusterPool().psetex(key,milliseconds,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.psetex(key,milliseconds,value);
			}
		});
	}

	@Override
	public Long decrBy(final String key, final long integer){
		if(isCluster){
			return getClusterPool().decrBy(key,integer);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.decrBy(key,integer);
			}
		});
	}

	@Override
	public Long decr(final String key){
		if(isCluster){
			return getClusterPool().decr(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.decr(key);
			}
		});
	}

	@Override
	public Long incrBy(final String key, final long integer){
		if(isCluster){
			return getClusterPool().incrBy(key,integer);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.incrBy(key,integer);
			}
		});
	}

	@Override
	public Double incrByFloat(final String key, final double value){
		if(isCluster){
			return getClusterPool().incrByFloat(key,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Double>(){
			@Override
			public Double exec(Jedis jedis){
				return jedis.incrByFloat(key,value);
			}
		});
	}

	@Override
	public Long incr(final String key){
		if(isCluster){
			return getClusterPool().incr(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.incr(key);
			}
		});
	}

	@Override
	public Long append(final String key, final String value){
		if(isCluster){
			return getClusterPool().append(key,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.append(key,value);
			}
		});
	}

	/**
	 * Passes start and end straight to Jedis's substr call with no change to the range.
	 */
	@Override
	public String substr(final String key, final int start, final int end){
		if(isCluster){
			return getClusterPool().substr(key,start,end);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.substr(key,start,end);
			}
		});
	}

	@Override
	public Long hset(final String key, final String field, final String value){
		if(isCluster){
			return getClusterPool().hset(key,field,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.hset(key,field,value);
			}
		});
	}

	@Override
	public String hget(final String key, final String field){
		if(isCluster){
			return getClusterPool().hget(key,field);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.hget(key,field);
			}
		});
	}

	@Override
	public Long hsetnx(final String key, final String field, final String value){
		if(isCluster){
			return getClusterPool().hsetnx(key,field,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.hsetnx(key,field,value);
			}
		});
	}

	/**
	 * Sends the whole map in one call. The fields must all belong to the one hash named by key.
	 */
	@Override
	public String hmset(final String key, final Map<String, String> hash){
		if(isCluster){
			return getClusterPool().hmset(key,hash);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.hmset(key,hash);
			}
		});
	}

	@Override
	public List<String> hmget(final String key, final String... fields){
		if(isCluster){
			return getClusterPool().hmget(key,fields);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<String>>(){
			@Override
			public List<String> exec(Jedis jedis){
				return jedis.hmget(key,fields);
			}
		});
	}

	@Override
	public Long hincrBy(final String key, final String field, final long value){
		if(isCluster){
			return getClusterPool().hincrBy(key,field,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.hincrBy(key,field,value);
			}
		});
	}

	@Override
	public Double hincrByFloat(final String key, final String field, final double value){
		if(isCluster){
			return getClusterPool().hincrByFloat(key,field,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Double>(){
			@Override
			public Double exec(Jedis jedis){
				return jedis.hincrByFloat(key,field,value);
			}
		});
	}

	@Override
	public Boolean hexists(final String key, final String field){
		if(isCluster){
			return getClusterPool().hexists(key,field);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Boolean>(){
			@Override
			public Boolean exec(Jedis jedis){
				return jedis.hexists(key,field);
			}
		});
	}

	/**
	 * The varargs fields are sent as one HDEL. The reply counts only fields that actually existed.
	 */
	@Override
	public Long hdel(final String key, final String... field){
		if(isCluster){
			return getClusterPool().hdel(key,field);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.hdel(key,field);
			}
		});
	}

	@Override
	public Long hlen(final String key){
		if(isCluster){
			return getClusterPool().hlen(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.hlen(key);
			}
		});
	}

	@Override
	public Set<String> hkeys(final String key){
		if(isCluster){
			return getClusterPool().hkeys(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.hkeys(key);
			}
		});
	}

	@Override
	public List<String> hvals(final String key){
		if(isCluster){
			return getClusterPool().hvals(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<String>>(){
			@Override
			public List<String> exec(Jedis jedis){
				return jedis.hvals(key);
			}
		});
	}

	@Override
	public Map<String, String> hgetAll(final String key){
		if(isCluster){
			return getClusterPool().hgetAll(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Map<String, String>>(){
			@Override
			public Map<String, String> exec(Jedis jedis){
				return jedis.hgetAll(key);
			}
		});
	}

	@Override
	public Long rpush(final String key, final String... string){
		if(isCluster){
			return getClusterPool().rpush(key,string);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.rpush(key,string);
			}
		});
	}

	@Override
	public Long lpush(final String key, final String... string){
		if(isCluster){
			return getClusterPool().lpush(key,string);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.lpush(key,string);
			}
		});
	}

	@Override
	public Long llen(final String key){
		if(isCluster){
			return getClusterPool().llen(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.llen(key);
			}
		});
	}

	@Override
	public List<String> lrange(final String key, final long start, final long end){
		if(isCluster){
			return getClusterPool().lrange(key,start,end);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<String>>(){
			@Override
			public List<String> exec(Jedis jedis){
				return jedis.lrange(key,start,end);
			}
		});
	}

	@Override
	public String ltrim(final String key, final long start, final long end){
		if(isCluster){
			return getClusterPool().ltrim(key,start,end);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.ltrim(key,start,end);
			}
		});
	}

	@Override
	public String lindex(final String key, final long index){
		if(isCluster){
			return getClusterPool().lindex(key,index);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.lindex(key,index);
			}
		});
	}

	@Override
	public String lset(final String key, final long index, final String value){
		if(isCluster){
			return getClusterPool().lset(key,index,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.lset(key,index,value);
			}
		});
	}

	@Override
	public Long lrem(final String key, final long count, final String value){
		if(isCluster){
			return getClusterPool().lrem(key,count,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.lrem(key,count,value);
			}
		});
	}

	@Override
	public String lpop(final String key){
		if(isCluster){
			return getClusterPool().lpop(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.lpop(key);
			}
		});
	}

	@Override
	public String rpop(final String key){
		if(isCluster){
			return getClusterPool().rpop(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.rpop(key);
			}
		});
	}

	@Override
	public Long sadd(final String key, final String... member){
		if(isCluster){
			return getClusterPool().sadd(key,member);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.sadd(key,member);
			}
		});
	}

	@Override
	public Set<String> smembers(final String key){
		if(isCluster){
			return getClusterPool().smembers(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.smembers(key);
			}
		});
	}

	@Override
	public Long srem(final String key, final String... member){
		if(isCluster){
			return getClusterPool().srem(key,member);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.srem(key,member);
			}
		});
	}

	/**
	 * The no-count form returns one random member or null. The count form below returns a Set, so
	 * it can hold fewer than count members when the set is smaller.
	 */
	@Override
	public String spop(final String key){
		if(isCluster){
			return getClusterPool().spop(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.spop(key);
			}
		});
	}

	@Override
	public Set<String> spop(final String key, final long count){
		if(isCluster){
			return getClusterPool().spop(key,count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.spop(key,count);
			}
		});
	}

	@Override
	public Long scard(final String key){
		if(isCluster){
			return getClusterPool().scard(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.scard(key);
			}
		});
	}

	@Override
	public Boolean sismember(final String key, final String member){
		if(isCluster){
			return getClusterPool().sismember(key,member);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Boolean>(){
			@Override
			public Boolean exec(Jedis jedis){
				return jedis.sismember(key,member);
			}
		});
	}

	@Override
	public String srandmember(final String key){
		if(isCluster){
			return getClusterPool().srandmember(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.srandmember(key);
			}
		});
	}

	/**
	 * The count is passed as is. By Redis SRANDMEMBER rules a negative count may return the same
	 * member more than once, which is why the result is a List rather than a Set.
	 */
	@Override
	public List<String> srandmember(final String key, final int count){
		if(isCluster){
			return getClusterPool().srandmember(key,count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<String>>(){
			@Override
			public List<String> exec(Jedis jedis){
				return jedis.srandmember(key,count);
			}
		});
	}

	@Override
	public Long strlen(final String key){
		if(isCluster){
			return getClusterPool().strlen(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.strlen(key);
			}
		});
	}

	/**
	 * The single-member form. The Map overloads below add several members in one ZADD, and
	 * ZAddParams adds options such as NX or XX.
	 */
	@Override
	public Long zadd(final String key, final double score, final String member){
		if(isCluster){
			return getClusterPool().zadd(key,score,member);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zadd(key,score,member);
			}
		});
	}

	@Override
	public Long zadd(final String key, final double score, final String member, final ZAddParams params){
		if(isCluster){
			return getClusterPool().zadd(key,score,member,params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zadd(key,score,member,params);
			}
		});
	}

	@Override
	public Long zadd(final String key, final Map<String, Double> scoreMembers){
		if(isCluster){
			return getClusterPool().zadd(key,scoreMembers);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zadd(key,scoreMembers);
			}
		});
	}

	@Override
	public Long zadd(final String key, final Map<String, Double> scoreMembers, final ZAddParams params){
		if(isCluster){
			return getClusterPool().zadd(key,scoreMembers,params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zadd(key,scoreMembers,params);
			}
		});
	}

	@Override
	public Set<String> zrange(final String key, final long start, final long end){
		if(isCluster){
			return getClusterPool().zrange(key,start,end);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrange(key,start,end);
			}
		});
	}

	@Override
	public Long zrem(final String key, final String... member){
		if(isCluster){
			return getClusterPool().zrem(key,member);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zrem(key,member);
			}
		});
	}

	@Override
	public Double zincrby(final String key, final double score, final String member){
		if(isCluster){
			return getClusterPool().zincrby(key,score,member);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Double>(){
			@Override
			public Double exec(Jedis jedis){
				return jedis.zincrby(key,score,member);
			}
		});
	}

	@Override
	public Double zincrby(final String key, final double score, final String member, final ZIncrByParams params){
		if(isCluster){
			return getClusterPool().zincrby(key,score,member,params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Double>(){
			@Override
			public Double exec(Jedis jedis){
				return jedis.zincrby(key,score,member,params);
			}
		});
	}

	@Override
	public Long zrank(final String key, final String member){
		if(isCluster){
			return getClusterPool().zrank(key,member);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zrank(key,member);
			}
		});
	}

	@Override
	public Long zrevrank(final String key, final String member){
		if(isCluster){
			return getClusterPool().zrevrank(key,member);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zrevrank(key,member);
			}
		});
	}

	@Override
	public Set<String> zrevrange(final String key, final long start, final long end){
		if(isCluster){
			return getClusterPool().zrevrange(key,start,end);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrevrange(key,start,end);
			}
		});
	}

	@Override
	public Set<Tuple> zrangeWithScores(final String key, final long start, final long end){
		if(isCluster){
			return getClusterPool().zrangeWithScores(key,start,end);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<Tuple>>(){
			@Override
			public Set<Tuple> exec(Jedis jedis){
				return jedis.zrangeWithScores(key,start,end);
			}
		});
	}

	@Override
	public Set<Tuple> zrevrangeWithScores(final String key, final long start, final long end){
		if(isCluster){
			return getClusterPool().zrevrangeWithScores(key,start,end);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<Tuple>>(){
			@Override
			public Set<Tuple> exec(Jedis jedis){
				return jedis.zrevrangeWithScores(key,start,end);
			}
		});
	}

	@Override
	public Long zcard(final String key){
		if(isCluster){
			return getClusterPool().zcard(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zcard(key);
			}
		});
	}

	@Override
	public Double zscore(final String key, final String member){
		if(isCluster){
			return getClusterPool().zscore(key,member);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Double>(){
			@Override
			public Double exec(Jedis jedis){
				return jedis.zscore(key,member);
			}
		});
	}

	@Override
	public List<String> sort(final String key){
		if(isCluster){
			return getClusterPool().sort(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<String>>(){
			@Override
			public List<String> exec(Jedis jedis){
				return jedis.sort(key);
			}
		});
	}

	@Override
	public List<String> sort(final String key, final SortingParams sortingParameters){
		if(isCluster){
			return getClusterPool().sort(key,sortingParameters);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<String>>(){
			@Override
			public List<String> exec(Jedis jedis){
				return jedis.sort(key,sortingParameters);
			}
		});
	}

	@Override
	public Long zcount(final String key, final double min, final double max){
		if(isCluster){
			return getClusterPool().zcount(key,min, max);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zcount(key,min,max);
			}
		});
	}

	/**
	 * String bounds are passed through unparsed, so Redis range syntax such as "(5" for exclusive
	 * or "-inf" and "+inf" works here, unlike in the double overload above.
	 */
	@Override
	public Long zcount(final String key, final String min, final String max){
		if(isCluster){
			return getClusterPool().zcount(key,min, max);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zcount(key,min,max);
			}
		});
	}

	@Override
	public Set<String> zrangeByScore(final String key, final double min, final double max){
		if(isCluster){
			return getClusterPool().zrangeByScore(key,min, max);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrangeByScore(key,min,max);
			}
		});
	}

	@Override
	public Set<String> zrangeByScore(final String key, final String min, final String max){
		if(isCluster){
			return getClusterPool().zrangeByScore(key,min, max);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrangeByScore(key,min,max);
			}
		});
	}

	/**
	 * The argument order is max then min, matching ZREVRANGEBYSCORE. Swapping them usually yields
	 * an empty set rather than an error.
	 */
	@Override
	public Set<String> zrevrangeByScore(final String key, final double max, final double min){
		if(isCluster){
			return getClusterPool().zrevrangeByScore(key,max, min);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrevrangeByScore(key,max,min);
			}
		});
	}

	/**
	 * offset and count page through the score-ordered matches, like LIMIT offset count. For
	 * example, offset 10 and count 5 return the 11th to 15th matches.
	 */
	@Override
	public Set<String> zrangeByScore(final String key, final double min, final double max, final int offset, final int count){
		if(isCluster){
			return getClusterPool().zrangeByScore(key,min, max, offset, count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrangeByScore(key,min,max,offset,count);
			}
		});
	}

	@Override
	public Set<String> zrevrangeByScore(final String key, final String max, final String min){
		if(isCluster){
			return getClusterPool().zrevrangeByScore(key,max, min);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrevrangeByScore(key,max,min);
			}
		});
	}

	@Override
	public Set<String> zrangeByScore(final String key, final String min, final String max, final int offset, final int count){
		if(isCluster){
			return getClusterPool().zrangeByScore(key,min, max, offset, count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrangeByScore(key,min,max,offset,count);
			}
		});
	}

	@Override
	public Set<String> zrevrangeByScore(final String key, final double max, final double min, final int offset, final int count){
		if(isCluster){
			return getClusterPool().zrevrangeByScore(key,max, min, offset, count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrevrangeByScore(key,max,min,offset,count);
			}
		});
	}

	@Override
	public Set<Tuple> zrangeByScoreWithScores(final String key, final double min, final double max){
		if(isCluster){
			return getClusterPool().zrangeByScoreWithScores(key,min, max);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<Tuple>>(){
			@Override
			public Set<Tuple> exec(Jedis jedis){
				return jedis.zrangeByScoreWithScores(key,min,max);
			}
		});
	}

	@Override
	public Set<Tuple> zrevrangeByScoreWithScores(final String key, final double max, final double min){
		if(isCluster){
			return getClusterPool().zrevrangeByScoreWithScores(key,max, min);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<Tuple>>(){
			@Override
			public Set<Tuple> exec(Jedis jedis){
				return jedis.zrevrangeByScoreWithScores(key,max,min);
			}
		});
	}

	@Override
	public Set<Tuple> zrangeByScoreWithScores(final String key, final double min, final double max, final int offset, final int count){
		if(isCluster){
			return getClusterPool().zrangeByScoreWithScores(key,min, max, offset, count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<Tuple>>(){
			@Override
			public Set<Tuple> exec(Jedis jedis){
				return jedis.zrangeByScoreWithScores(key,min,max,offset,count);
			}
		});
	}

	@Override
	public Set<String> zrevrangeByScore(final String key, final String max, final String min, final int offset, final int count){
		if(isCluster){
			return getClusterPool().zrevrangeByScore(key,max, min, offset, count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrevrangeByScore(key,max,min,offset,count);
			}
		});
	}

	@Override
	public Set<Tuple> zrangeByScoreWithScores(final String key, final String min, final String max){
		if(isCluster){
			return getClusterPool().zrangeByScoreWithScores(key,min, max);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<Tuple>>(){
			@Override
			public Set<Tuple> exec(Jedis jedis){
				return jedis.zrangeByScoreWithScores(key,min,max);
			}
		});
	}

	@Override
	public Set<Tuple> zrevrangeByScoreWithScores(final String key, final String max, final String min){
		if(isCluster){
			return getClusterPool().zrevrangeByScoreWithScores(key,max, min);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<Tuple>>(){
			@Override
			public Set<Tuple> exec(Jedis jedis){
				return jedis.zrevrangeByScoreWithScores(key,max,min);
			}
		});
	}

	@Override
	public Set<Tuple> zrangeByScoreWithScores(final String key, final String min, final String max, final int offset, final int count){
		if(isCluster){
			return getClusterPool().zrangeByScoreWithScores(key,min, max, offset, count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<Tuple>>(){
			@Override
			public Set<Tuple> exec(Jedis jedis){
				return jedis.zrangeByScoreWithScores(key,min,max,offset,count);
			}
		});
	}

	@Override
	public Set<Tuple> zrevrangeByScoreWithScores(final String key, final double max, final double min, final int offset, final int count){
		if(isCluster){
			return getClusterPool().zrevrangeByScoreWithScores(key,max, min, offset, count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<Tuple>>(){
			@Override
			public Set<Tuple> exec(Jedis jedis){
				return jedis.zrevrangeByScoreWithScores(key,max,min,offset,count);
			}
		});
	}

	@Override
	public Set<Tuple> zrevrangeByScoreWithScores(final String key, final String max, final String min, final int offset, final int count){
		if(isCluster){
			return getClusterPool().zrevrangeByScoreWithScores(key,max, min, offset, count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<Tuple>>(){
			@Override
			public Set<Tuple> exec(Jedis jedis){
				return jedis.zrevrangeByScoreWithScores(key,max,min,offset,count);
			}
		});
	}

	@Override
	public Long zremrangeByRank(final String key, final long start, final long end){
		if(isCluster){
			return getClusterPool().zremrangeByRank(key,start,end);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zremrangeByRank(key,start,end);
			}
		});
	}

	@Override
	public Long zremrangeByScore(final String key, final double start, final double end){
		if(isCluster){
			return getClusterPool().zremrangeByScore(key,start,end);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zremrangeByScore(key,start,end);
			}
		});
	}

	@Override
	public Long zremrangeByScore(final String key, final String start, final String end){
		if(isCluster){
			return getClusterPool().zremrangeByScore(key,start,end);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zremrangeByScore(key,start,end);
			}
		});
	}

	/**
	 * Lexicographic bounds need the Redis "[" or "(" prefix, or "-" or "+", and are only
	 * meaningful when all members share one score.
	 */
	@Override
	public Long zlexcount(final String key, final String min, final String max){
		if(isCluster){
			return getClusterPool().zlexcount(key,min,max);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zlexcount(key,min,max);
			}
		});
	}

	@Override
	public Set<String> zrangeByLex(final String key, final String min, final String max){
		if(isCluster){
			return getClusterPool().zrangeByLex(key,min,max);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrangeByLex(key,min,max);
			}
		});
	}

	@Override
	public Set<String> zrangeByLex(final String key, final String min, final String max, final int offset, final int count){
		if(isCluster){
			return getClusterPool().zrangeByLex(key,min,max,offset,count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrangeByLex(key,min,max,offset,count);
			}
		});
	}

	@Override
	public Set<String> zrevrangeByLex(final String key, final String max, final String min){
		if(isCluster){
			return getClusterPool().zrevrangeByLex(key,max,min);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrevrangeByLex(key,max,min);
			}
		});
	}

	@Override
	public Set<String> zrevrangeByLex(final String key, final String max, final String min, final int offset, final int count){
		if(isCluster){
			return getClusterPool().zrevrangeByLex(key,max,min,offset,count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrevrangeByLex(key,max,min,offset,count);
			}
		});
	}

	@Override
	public Long zremrangeByLex(final String key, final String min, final String max){
		if(isCluster){
			return getClusterPool().zremrangeByLex(key,min,max);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.zremrangeByLex(key,min,max);
			}
		});
	}

	/**
	 * where decides whether value goes before or after the first element equal to pivot. The reply
	 * is the new list length, or -1 when pivot is absent.
	 */
	@Override
	public Long linsert(final String key, final ListPosition where, final String pivot, final String value){
		if(isCluster){
			return getClusterPool().linsert(key,where,pivot,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.linsert(key,where,pivot,value);
			}
		});
	}

	/**
	 * Pushes only if the list already exists. Unlike lpush, a missing key is left missing.
	 */
	@Override
	public Long lpushx(final String key, final String... string){
		if(isCluster){
			return getClusterPool().lpushx(key,string);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.lpushx(key,string);
			}
		});
	}

	@Override
	public Long rpushx(final String key, final String... string){
		if(isCluster){
			return getClusterPool().rpushx(key,string);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.rpushx(key,string);
			}
		});
	}

	/**
	 * Blocks for up to timeout seconds. On the single-node path the pooled connection stays
	 * occupied by this operation for the whole wait.
	 */
	@Override
	public List<String> blpop(final int timeout, final String key){
		if(isCluster){
			return getClusterPool().blpop(timeout,key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<String>>(){
			@Override
			public List<String> exec(Jedis jedis){
				return jedis.blpop(timeout,key);
			}
		});
	}

	@Override
	public List<String> brpop(final int timeout, final String key){
		if(isCluster){
			return getClusterPool().brpop(timeout,key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<String>>(){
			@Override
			public List<String> exec(Jedis jedis){
				return jedis.brpop(timeout,key);
			}
		});
	}

	/**
	 * Single-key DEL. The reply is 1 or 0 depending on whether the key existed.
	 */
	@Override
	public Long del(final String key){
		if(isCluster){
			return getClusterPool().del(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.del(key);
			}
		});
	}

	@Override
	public String echo(final String string){
		if(isCluster){
			return getClusterPool().echo(string);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.echo(string);
			}
		});
	}

	/**
	 * Whole-string bit count. The start/end overload below counts within a byte range instead.
	 */
	@Override
	public Long bitcount(final String key){
		if(isCluster){
			return getClusterPool().bitcount(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.bitcount(key);
			}
		});
	}

	@Override
	public Long bitcount(final String key, final long start, final long end){
		if(isCluster){
			return getClusterPool().bitcount(key,start, end);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.bitcount(key,start,end);
			}
		});
	}

	@Override
	public Long bitpos(final String key, final boolean value){
		if(isCluster){
			return getClusterPool().bitpos(key,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.bitpos(key,value);
			}
		});
	}

	@Override
	public Long bitpos(final String key, final boolean value, final BitPosParams params){
		if(isCluster){
			return getClusterPool().bitpos(key,value, params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.bitpos(key,value,params);
			}
		});
	}

	/**
	 * The int-cursor forms convert the cursor to its decimal string and forward to the
	 * String-cursor overloads. A cursor of 0 starts a new iteration.
	 */
	public ScanResult<Map.Entry<String, String>> hscan(String key, int cursor) {
		return hscan(key, String.valueOf(cursor));
	}

	public ScanResult<String> sscan(String key, int cursor) {
		return sscan(key, String.valueOf(cursor));
	}

	public ScanResult<Tuple> zscan(String key, int cursor) {
		return zscan(key, String.valueOf(cursor));
	}

	/**
	 * Unlike sscan and zscan, the two-argument hscan calls Jedis directly rather than forwarding a
	 * default ScanParams.
	 */
	@Override
	public ScanResult<Map.Entry<String, String>> hscan(final String key, final String cursor){
		if(isCluster){
			return getClusterPool().hscan(key,cursor);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<ScanResult<Map.Entry<String, String>>>(){
			@Override
			public ScanResult<Map.Entry<String, String>> exec(Jedis jedis){
				return jedis.hscan(key,cursor);
			}
		});
	}

	@Override
	public ScanResult<Map.Entry<String, String>> hscan(final String key, final String cursor, final ScanParams params){
		if(isCluster){
			return getClusterPool().hscan(key,cursor,params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<ScanResult<Map.Entry<String, String>>>(){
			@Override
			public ScanResult<Map.Entry<String, String>> exec(Jedis jedis){
				return jedis.hscan(key,cursor,params);
			}
		});
	}


	/**
	 * Forwards with a new, empty ScanParams, so no MATCH or COUNT option is sent.
	 */
	@Override
	public ScanResult<String> sscan(String key, String cursor) {
		return sscan(key, cursor, new ScanParams());
	}

	public ScanResult<String> sscan(final String key, final String cursor, final ScanParams params){
		if(isCluster){
			return getClusterPool().sscan(key,cursor,params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<ScanResult<String>>(){
			@Override
			public ScanResult<String> exec(Jedis jedis){
				return jedis.sscan(key,cursor, params);
			}
		});
	}


	/**
	 * Same forwarding as sscan: empty ScanParams, so the server's default batch size applies.
	 */
	@Override
	public ScanResult<Tuple> zscan(String key, String cursor) {
		return zscan(key, cursor, new ScanParams());
	}

	public ScanResult<Tuple> zscan(final String key, final String cursor, final ScanParams params){
		if(isCluster){
			return getClusterPool().zscan(key,cursor,params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<ScanResult<Tuple>>(){
			@Override
			public ScanResult<Tuple> exec(Jedis jedis){
				return jedis.zscan(key, cursor, params);
			}
		});
	}


	@Override
	public Long pfadd(final String key, final String... elements){
		if(isCluster){
			return getClusterPool().pfadd(key,elements);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.pfadd(key,elements);
			}
		});
	}

	/**
	 * Declared to return a primitive long, so a handled failure on the single-node path gives 0
	 * rather than null.
	 */
	@Override
	public long pfcount(final String key){
		if(isCluster){
			return getClusterPool().pfcount(key);
		}
		return toLong(doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.pfcount(key);
			}
		}));
	}

	/**
	 * Single-member geoadd. The map overload below adds several members in one call, and the
	 * GeoAddParams overload further down adds options.
	 */
	@Override
	public Long geoadd(final String key, final double longitude, final double latitude, final String member){
		if(isCluster){
			return getClusterPool().geoadd(key,longitude, latitude, member);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.geoadd(key,longitude,latitude,member);
			}
		});
	}

	@Override
	public Long geoadd(final String key, final Map<String, GeoCoordinate> memberCoordinateMap){
		if(isCluster){
			return getClusterPool().geoadd(key,memberCoordinateMap);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.geoadd(key,memberCoordinateMap);
			}
		});
	}

	/**
	 * Without a unit the distance comes back in metres, the Redis default. The overload below
	 * takes an explicit GeoUnit.
	 */
	@Override
	public Double geodist(final String key, final String member1, final String member2){
		if(isCluster){
			return getClusterPool().geodist(key,member1, member2);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Double>(){
			@Override
			public Double exec(Jedis jedis){
				return jedis.geodist(key,member1,member2);
			}
		});
	}

	@Override
	public Double geodist(final String key, final String member1, final String member2, final GeoUnit unit){
		if(isCluster){
			return getClusterPool().geodist(key,member1, member2, unit);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Double>(){
			@Override
			public Double exec(Jedis jedis){
				return jedis.geodist(key,member1,member2,unit);
			}
		});
	}

	@Override
	public List<String> geohash(final String key, final String... members){
		if(isCluster){
			return getClusterPool().geohash(key,members);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<String>>(){
			@Override
			public List<String> exec(Jedis jedis){
				return jedis.geohash(key,members);
			}
		});
	}

	@Override
	public List<GeoCoordinate> geopos(final String key, final String... members){
		if(isCluster){
			return getClusterPool().geopos(key,members);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<GeoCoordinate>>(){
			@Override
			public List<GeoCoordinate> exec(Jedis jedis){
				return jedis.geopos(key,members);
			}
		});
	}

	/**
	 * The radius is measured in unit from the given longitude and latitude. GeoRadiusParam in the
	 * next overload adds options such as distances, coordinates, counts and sorting.
	 */
	@Override
	public List<GeoRadiusResponse> georadius(final String key, final double longitude, final double latitude, final double radius, final GeoUnit unit){
		if(isCluster){
			return getClusterPool().georadius(key,longitude, latitude, radius, unit);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<GeoRadiusResponse>>(){
			@Override
			public List<GeoRadiusResponse> exec(Jedis jedis){
				return jedis.georadius(key,longitude,latitude,radius,unit);
			}
		});
	}

	@Override
	public List<GeoRadiusResponse> georadius(final String key, final double longitude, final double latitude, final double radius, final GeoUnit unit, final GeoRadiusParam param){
		if(isCluster){
			return getClusterPool().georadius(key,longitude, latitude, radius, unit, param);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<GeoRadiusResponse>>(){
			@Override
			public List<GeoRadiusResponse> exec(Jedis jedis){
				return jedis.georadius(key,longitude,latitude,radius,unit,param);
			}
		});
	}

	@Override
	public List<GeoRadiusResponse> georadiusByMember(final String key, final String member, final double radius, final GeoUnit unit){
		if(isCluster){
			return getClusterPool().georadiusByMember(key,member, radius, unit);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<GeoRadiusResponse>>(){
			@Override
			public List<GeoRadiusResponse> exec(Jedis jedis){
				return jedis.georadiusByMember(key,member,radius,unit);
			}
		});
	}

	@Override
	public List<GeoRadiusResponse> georadiusByMember(final String key, final String member, final double radius, final GeoUnit unit, final GeoRadiusParam param){
		if(isCluster){
			return getClusterPool().georadiusByMember(key,member, radius, unit, param);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<GeoRadiusResponse>>(){
			@Override
			public List<GeoRadiusResponse> exec(Jedis jedis){
				return jedis.georadiusByMember(key,member,radius,unit,param);
			}
		});
	}

	/**
	 * The arguments are the raw BITFIELD subcommand tokens, such as "GET", "u8", "0", sent in
	 * order after the key.
	 */
	@Override
	public List<Long> bitfield(final String key, final String... arguments){
		if(isCluster){
			return getClusterPool().bitfield(key,arguments);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<Long>>(){
			@Override
			public List<Long> exec(Jedis jedis){
				return jedis.bitfield(key,arguments);
			}
		});
	}

	/**
	 * The general form. The string-flag set overloads above build the same SetParams and end in
	 * this kind of call.
	 */
	@Override
	public String set(String key, String value, SetParams params) {
		if(isCluster){
			return getClusterPool().set(key,value,params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.set(key,value,params);
			}
		});
	}

	/**
	 * Returns the serialized value bytes, or null when the key is missing. The restore overloads
	 * accept the same bytes.
	 */
	@Override
	public byte[] dump(String key) {
		if(isCluster){
			return getClusterPool().dump(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<byte[]>(){
			@Override
			public byte[] exec(Jedis jedis){
				return jedis.dump(key);
			}
		});
	}

	/**
	 * int TTL overload. The long TTL overloads near the end of the class, including the replace
	 * and RestoreParams forms, forward the same way.
	 */
	@Override
	public String restore(String key, int ttl, byte[] serializedValue) {
		if(isCluster){
			return getClusterPool().restore(key,ttl,serializedValue);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.restore(key,ttl,serializedValue);
			}
		});
	}

	@Override
	public Long touch(String key) {
		if(isCluster){
			return getClusterPool().touch(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.touch(key);
			}
		});
	}

	@Override
	public Long hset(String key, Map<String, String> hash) {
		if(isCluster){
			return getClusterPool().hset(key,hash);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.hset(key,hash);
			}
		});
	}

	/**
	 * Pops the single highest-scored member, or null on an empty set. The count overload returns
	 * up to count members.
	 */
	@Override
	public Tuple zpopmax(String key) {
		if(isCluster){
			return getClusterPool().zpopmax(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Tuple>(){
			@Override
			public Tuple exec(Jedis jedis){
				return jedis.zpopmax(key);
			}
		});
	}

	@Override
	public Set<Tuple> zpopmax(String key, int count) {
		if(isCluster){
			return getClusterPool().zpopmax(key,count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<Tuple>>(){
			@Override
			public Set<Tuple> exec(Jedis jedis){
				return jedis.zpopmax(key,count);
			}
		});
	}

	@Override
	public Tuple zpopmin(String key) {
		if(isCluster){
			return getClusterPool().zpopmin(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Tuple>(){
			@Override
			public Tuple exec(Jedis jedis){
				return jedis.zpopmin(key);
			}
		});
	}

	@Override
	public Set<Tuple> zpopmin(String key, int count) {
		if(isCluster){
			return getClusterPool().zpopmin(key,count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<Tuple>>(){
			@Override
			public Set<Tuple> exec(Jedis jedis){
				return jedis.zpopmin(key,count);
			}
		});
	}

	@Override
	public Long unlink(String key) {
		if(isCluster){
			return getClusterPool().unlink(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.unlink(key);
			}
		});
	}

	@Override
	public List<GeoRadiusResponse> georadiusReadonly(String key, double longitude, double latitude, double radius, GeoUnit unit) {
		if(isCluster){
			return getClusterPool().georadiusReadonly(key,longitude,latitude,radius,unit);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<GeoRadiusResponse>>(){
			@Override
			public List<GeoRadiusResponse> exec(Jedis jedis){
				return jedis.georadiusReadonly(key,longitude,latitude,radius,unit);
			}
		});
	}

	@Override
	public List<GeoRadiusResponse> georadiusReadonly(String key, double longitude, double latitude, double radius, GeoUnit unit, GeoRadiusParam param) {
		if(isCluster){
			return getClusterPool().georadiusReadonly(key,longitude,latitude,radius,unit,param);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<GeoRadiusResponse>>(){
			@Override
			public List<GeoRadiusResponse> exec(Jedis jedis){
				return jedis.georadiusReadonly(key,longitude,latitude,radius,unit,param);
			}
		});
	}

	@Override
	public List<GeoRadiusResponse> georadiusByMemberReadonly(String key, String member, double radius, GeoUnit unit) {
		if(isCluster){
			return getClusterPool().georadiusByMemberReadonly(key,member,radius,unit);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<GeoRadiusResponse>>(){
			@Override
			public List<GeoRadiusResponse> exec(Jedis jedis){
				return jedis.georadiusByMemberReadonly(key,member,radius,unit);
			}
		});
	}

	@Override
	public List<GeoRadiusResponse> georadiusByMemberReadonly(String key, String member, double radius, GeoUnit unit, GeoRadiusParam param) {
		if(isCluster){
			return getClusterPool().georadiusByMemberReadonly(key,member,radius,unit,param);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<GeoRadiusResponse>>(){
			@Override
			public List<GeoRadiusResponse> exec(Jedis jedis){
				return jedis.georadiusByMemberReadonly(key,member,radius,unit,param);
			}
		});
	}

	@Override
	public List<Long> bitfieldReadonly(String key, String... arguments) {
		if(isCluster){
			return getClusterPool().bitfieldReadonly(key,arguments);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<Long>>(){
			@Override
			public List<Long> exec(Jedis jedis){
				return jedis.bitfieldReadonly(key,arguments);
			}
		});
	}

	@Override
	public Long hstrlen(String key, String field) {
		if(isCluster){
			return getClusterPool().hstrlen(key,field);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.hstrlen(key,field);
			}
		});
	}

	@Override
	public StreamEntryID xadd(String key, StreamEntryID id, Map<String, String> hash) {
		if(isCluster){
			return getClusterPool().xadd(key,id,hash);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<StreamEntryID>(){
			@Override
			public StreamEntryID exec(Jedis jedis){
				return jedis.xadd(key,id,hash);
			}
		});
	}

	/**
	 * maxLen caps the stream after the add. approximateLength lets the server trim less exactly
	 * for speed, as MAXLEN with the ~ modifier does.
	 */
	@Override
	public StreamEntryID xadd(String key, StreamEntryID id, Map<String, String> hash, long maxLen, boolean approximateLength) {
		if(isCluster){
			return getClusterPool().xadd(key,id,hash, maxLen, approximateLength);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<StreamEntryID>(){
			@Override
			public StreamEntryID exec(Jedis jedis){
				return jedis.xadd(key,id,hash,maxLen,approximateLength);
			}
		});
	}

	@Override
	public Long xlen(String key) {
		if(isCluster){
			return getClusterPool().xlen(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.xlen(key);
			}
		});
	}

	@Override
	public List<StreamEntry> xrange(String key, StreamEntryID start, StreamEntryID end, int count) {
		if(isCluster){
			return getClusterPool().xrange(key,start,end, count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<StreamEntry>>(){
			@Override
			public List<StreamEntry> exec(Jedis jedis){
				return jedis.xrange(key,start,end,count);
			}
		});
	}

	@Override
	public List<StreamEntry> xrevrange(String key, StreamEntryID end, StreamEntryID start, int count) {
		if(isCluster){
			return getClusterPool().xrevrange(key,end, start, count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<StreamEntry>>(){
			@Override
			public List<StreamEntry> exec(Jedis jedis){
				return jedis.xrevrange(key,end,start,count);
			}
		});
	}

	/**
	 * Returns the number of entries acknowledged. On the single-node path it returns 0 when the
	 * exception handler swallowed a failure.
	 */
	@Override
	public long xack(String key, String group, StreamEntryID... ids) {
		if(isCluster){
			return getClusterPool().xack(key,group,ids);
		}
		return toLong(doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.xack(key,group,ids);
			}
		}));
	}

	@Override
	public String xgroupCreate(String key, String groupname, StreamEntryID id, boolean makeStream) {
		if(isCluster){
			return getClusterPool().xgroupCreate(key,groupname,id, makeStream);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.xgroupCreate(key,groupname,id,makeStream);
			}
		});
	}

	@Override
	public String xgroupSetID(String key, String groupname, StreamEntryID id) {
		if(isCluster){
			return getClusterPool().xgroupSetID(key,groupname,id);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.xgroupSetID(key,groupname,id);
			}
		});
	}

	/**
	 * Primitive long like xack, so toLong turns a swallowed failure into 0.
	 */
	@Override
	public long xgroupDestroy(String key, String groupname) {
		if(isCluster){
			return getClusterPool().xgroupDestroy(key,groupname);
		}
		return toLong(doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.xgroupDestroy(key,groupname);
			}
		}));
	}

	@Override
	public Long xgroupDelConsumer(String key, String groupname, String consumername) {
		if(isCluster){
			return getClusterPool().xgroupDelConsumer(key,groupname, consumername);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.xgroupDelConsumer(key,groupname,consumername);
			}
		});
	}

	/**
	 * Lists up to count pending entries between start and end for the group, limited to
	 * consumername.
	 */
	@Override
	public List<StreamPendingEntry> xpending(String key, String groupname, StreamEntryID start, StreamEntryID end, int count, String consumername) {
		if(isCluster){
			return getClusterPool().xpending(key,groupname,start, end, count, consumername);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<StreamPendingEntry>>(){
			@Override
			public List<StreamPendingEntry> exec(Jedis jedis){
				return jedis.xpending(key,groupname,start,end,count,consumername);
			}
		});
	}

	/**
	 * Primitive-long result through toLong. The reply counts only the ids that actually existed
	 * and were removed.
	 */
	@Override
	public long xdel(String key, StreamEntryID... ids) {
		if(isCluster){
			return getClusterPool().xdel(key,ids);
		}
		return toLong(doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.xdel(key,ids);
			}
		}));
	}

	@Override
	public long xtrim(String key, long maxLen, boolean approximate) {
		if(isCluster){
			return getClusterPool().xtrim(key,maxLen, approximate);
		}
		return toLong(doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.xtrim(key,maxLen,approximate);
			}
		}));
	}

	/**
	 * Claims the given ids for consumername when they have been idle at least minIdleTime.
	 * newIdleTime, retries and force set IDLE, RETRYCOUNT and FORCE on the claimed entries.
	 */
	@Override
	public List<StreamEntry> xclaim(String key, String group, String consumername, long minIdleTime, long newIdleTime, int retries, boolean force, StreamEntryID... ids) {
		if(isCluster){
			return getClusterPool().xclaim(key,group, consumername, minIdleTime, newIdleTime, retries, force, ids);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<StreamEntry>>(){
			@Override
			public List<StreamEntry> exec(Jedis jedis){
				return jedis.xclaim(key,group,consumername,minIdleTime,newIdleTime,retries,force,ids);
			}
		});
	}

	@Override
	public StreamInfo xinfoStream(String key) {
		if(isCluster){
			return getClusterPool().xinfoStream(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<StreamInfo>(){
			@Override
			public StreamInfo exec(Jedis jedis){
				return jedis.xinfoStream(key);
			}
		});
	}

	@Override
	public List<StreamGroupInfo> xinfoGroup(String key) {
		if(isCluster){
			return getClusterPool().xinfoGroup(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<StreamGroupInfo>>(){
			@Override
			public List<StreamGroupInfo> exec(Jedis jedis){
				return jedis.xinfoGroup(key);
			}
		});
	}

	@Override
	public List<StreamConsumersInfo> xinfoConsumers(String key, String group) {
		if(isCluster){
			return getClusterPool().xinfoConsumers(key,group);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<StreamConsumersInfo>>(){
			@Override
			public List<StreamConsumersInfo> exec(Jedis jedis){
				return jedis.xinfoConsumers(key,group);
			}
		});
	}

	/**
	 * Collects keys matching pattern with SCAN until at least minCount keys are found or the scan
	 * ends. A negative minCount means every match and is served by keys. A minCount of 0 skips the
	 * loops and returns an empty set. The result can hold more than minCount keys, because whole
	 * batches are added at once.
	 */
	public Set<String> scan(String pattern, long minCount) {
		if(minCount<0){
			return keys(pattern);
		}
		if(isCluster){
			// A pattern that JedisClusterHashTag accepts as cluster compliant can be scanned
			// through the cluster pool's own scan. Any other pattern is scanned node by node
			// below.
			if(JedisClusterHashTag.isClusterCompliantMatchPattern(pattern)){
				Set<String> result=new HashSet<>();
				ScanParams params = new ScanParams();
				// COUNT 2000 only hints how much of the keyspace each SCAN call walks. A batch can
				// return many fewer matching keys, or none, while the cursor is still nonzero.
				params.count(2000);
				params.match(pattern);
				String startC="0";
				while(result.size()<minCount) {
					ScanResult<String> sr = getClusterPool().scan(startC, params);
					startC = sr.getCursor();
					result.addAll(sr.getResult());
					// The server signals the end of a full pass with cursor "0". An empty cursor
					// is treated the same way so the loop cannot spin.
					if (Strings.isEmpty(startC) || "0".equals(startC)) {
						break;
					}
				}
				return result;
			}
			Set<String> result=new HashSet<>();
			// Each node is scanned on its own until that node alone gives minCount keys or its
			// scan ends, and the per-node sets are merged. Duplicates collapse in the HashSet.
			for(JedisPool jp:getClusterPool().getClusterNodes().values()){
				result.addAll(getClusterPool().doRedis(jp, new IRedisOperation<Set<String>>() {
					@Override
					public Set<String> exec(Jedis jedis) {
						Set<String> result=new HashSet<>();
						ScanParams params = new ScanParams();
						params.count(2000);
						params.match(pattern);
						String startC = "0";
						while (result.size() < minCount) {
							ScanResult<String> sr = jedis.scan(startC, params);
							startC = sr.getCursor();
							result.addAll(sr.getResult());
							if (Strings.isEmpty(startC) || "0".equals(startC)) {
								break;
							}
						}
						return result;
					}
				}));
				// Stops visiting further nodes once the merged set is large enough, so later nodes
				// in the map's iteration order may not be scanned at all.
				if(result.size()>=minCount)
					break;
			}
			return result;
		}
		// Single-node version of the same loop. Example with minCount 5: a first batch of 3 keys
		// with cursor "17" continues, and a second batch of 4 new keys makes 7, which ends the
		// loop and returns 7 keys. If the first batch had come back with cursor "0", only 3 keys
		// would be returned.
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>() {
			@Override
			public Set<String> exec(Jedis jedis) {
				Set<String> result=new HashSet<>();
				ScanParams params = new ScanParams();
				params.count(2000);
				params.match(pattern);
				String startC="0";
				while(result.size()<minCount) {
					ScanResult<String> sr = jedis.scan(startC, params);
					startC = sr.getCursor();
					result.addAll(sr.getResult());
					if (Strings.isEmpty(startC) || "0".equals(startC)) {
						break;
					}
				}
				return result;
			}
		});
	}

	/**
	 * Lists every key matching the pattern by walking a full SCAN pass in batches, rather than
	 * issuing a single KEYS command. The do-while makes sure the first SCAN with cursor "0" always
	 * runs.
	 */
	public Set<String> keys(final String key) {
		if(isCluster){
			if(JedisClusterHashTag.isClusterCompliantMatchPattern(key)) {
				Set<String> result = new HashSet<>();

				ScanParams params = new ScanParams();
				params.count(2000);
				params.match(key);
				String startC = "0";
				do {
					ScanResult<String> sr = getClusterPool().scan(startC, params);
					startC = sr.getCursor();
					result.addAll(sr.getResult());
				} while (!Strings.isEmpty(startC) && !"0".equals(startC));
				return result;
			}
			// For patterns that cannot be answered through the cluster pool's scan, the same full
			// SCAN pass runs as one operation through doAllRedis. The sets it returns are then
			// unioned.
			List<Set<String>> sets=getClusterPool().doAllRedis(new IRedisOperation<Set<String>>() {
				@Override
				public Set<String> exec(Jedis jedis) {
					Set<String> result = new HashSet<>();
					ScanParams params = new ScanParams();
					params.count(2000);
					params.match(key);
					String startC="0";
					do {
						ScanResult<String> sr = jedis.scan(startC, params);
						startC = sr.getCursor();
						result.addAll(sr.getResult());
					} while (!Strings.isEmpty(startC) && !"0".equals(startC));
					return result;
				}
			});

			Set<String> set=new HashSet<>();
			for(Set<String> s:sets){
				set.addAll(s);
			}
			return set;
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>() {
			@Override
			public Set<String> exec(Jedis jedis) {
				Set<String> result=new HashSet<>();
				ScanParams params = new ScanParams();
				params.count(2000);
				params.match(key);
				String startC="0";
				do {
					ScanResult<String> sr = jedis.scan(startC, params);
					startC = sr.getCursor();
					result.addAll(sr.getResult());
				} while (!Strings.isEmpty(startC) && !"0".equals(startC));
				return result;
			}
		});
	}

	/**
	 * The string key under which loadLua stores the SHA1 of the status script. doLua later reads
	 * the SHA1 back from this key.
	 */
	private static final String LUA_CHECK_STATUS_SHAKEY="checkRedisStatus";
	/**
	 * Set to true only after loadLua has returned, so a failed load leaves it false and the next
	 * checkRedisStatus call tries to load again.
	 */
	private boolean isLoadCheckStatusScript=false;

	/**
	 * Runs the status script with runId, replId and replOffset as its three arguments, through
	 * doLua with no KEYS. doLua assembles {checkRedisStatus, runId, replId, replOffset}, and
	 * EXEC_LUA shifts them so the script sees ARGV[1..3] = runId, replId, replOffset.
	 */
	public String checkRedisStatus(String runId,String replId,String replOffset) {
		// Unsynchronized fast check. The synchronized loader checks the flag again, so threads
		// that race past this test load the script at most once between them.
		if(!isLoadCheckStatusScript){
			loadCheckRedisStatusScript();
		}
		return doLua(LUA_CHECK_STATUS_SHAKEY,0,new String[]{runId,replId,replOffset});
	}

	/**
	 * Checks the flag again under the lock, so a thread that waited for the lock returns without
	 * loading the script a second time.
	 */
	private synchronized void loadCheckRedisStatusScript(){
		//多线程保护
		if(isLoadCheckStatusScript) return;
		StringBuffer sb=new StringBuffer();
		// The script reads INFO and returns nil if the server's run_id or master_replid differs
		// from ARGV[1] or ARGV[2]. Otherwise it scans each ",offset=N," entry in the replica lines
		// and returns "ACK" as soon as one offset is strictly greater than ARGV[3], or else
		// returns the highest offset seen, as a string. Example with ARGV[3]=100: offsets 90 and
		// 120 give "ACK"; offsets 90 and 95 give "95"; with no replicas the result is "0".
		sb.append("local info=redis.call(\"info\") \n")
				.append("local max=0 \n")
				.append("local runId=string.match(info,\"run_id:(%w+)\") \n")
				.append("local replId=string.match(info,\"master_replid:(%w+)\") \n")
				.append("if runId ~= ARGV[1] or replId~=ARGV[2] then \n")
				.append("    return nil \n")
				.append("else \n")
				.append("    for slave in string.gmatch(info,\",offset=(%d+),\") do \n")
				.append("        if tonumber(slave)>tonumber(ARGV[3]) then \n")
				.append("            return \"ACK\"  \n")
				.append("        elseif tonumber(slave)>max then \n")
				.append("            max=tonumber(slave) \n")
				.append("        end \n")
				.append("    end \n")
				.append("end \n")
				.append("return \"\"..max");

		// Runs loadLua before the flag is set, so the SHA1 is stored at LUA_CHECK_STATUS_SHAKEY
		// before any doLua call can read it.
		loadLua(LUA_CHECK_STATUS_SHAKEY, sb.toString());
		isLoadCheckStatusScript = true;



	}

	/**
	 * Returns the value and removes the key in one command. The reply is null when the key did not
	 * exist.
	 */
	@Override
	public String getDel(String key) {
		if(isCluster){
			return getClusterPool().getDel(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.getDel(key);
			}
		});
	}

	/**
	 * GetExParams chooses whether the read also sets a new expiry or removes the existing one, and
	 * which.
	 */
	@Override
	public String getEx(String key, GetExParams params) {
		if(isCluster){
			return getClusterPool().getEx(key,params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.getEx(key,params);
			}
		});
	}

	@Override
	public String restore(String key, long ttl, byte[] serializedValue) {
		if(isCluster){
			return getClusterPool().restore(key,ttl,serializedValue);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.restore(key,ttl,serializedValue);
			}
		});
	}

	/**
	 * Like restore, but replaces a key that already exists instead of failing on it.
	 */
	@Override
	public String restoreReplace(String key, long ttl, byte[] serializedValue) {
		if(isCluster){
			return getClusterPool().restoreReplace(key,ttl,serializedValue);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.restoreReplace(key,ttl,serializedValue);
			}
		});
	}

	@Override
	public String restore(String key, long ttl, byte[] serializedValue, RestoreParams params) {
		if(isCluster){
			return getClusterPool().restore(key,ttl,serializedValue,params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.restore(key,ttl,serializedValue,params);
			}
		});
	}

	/**
	 * Long-seconds variant of the int overload above. It follows the same cluster-or-single-node
	 * path.
	 */
	@Override
	public Long expire(String key, long seconds) {
		if(isCluster){
			return getClusterPool().expire(key,seconds);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.expire(key,seconds);
			}
		});
	}

	@Override
	public String setex(String key, long seconds, String value) {
		if(isCluster){
			return getClusterPool().setex(key,seconds,value);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.setex(key,seconds,value);
			}
		});
	}

	@Override
	public String hrandfield(String key) {
		if(isCluster){
			return getClusterPool().hrandfield(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.hrandfield(key);
			}
		});
	}

	/**
	 * A positive count returns distinct fields, up to the hash size. A negative count may repeat
	 * fields, following HRANDFIELD's rules.
	 */
	@Override
	public List<String> hrandfield(String key, long count) {
		if(isCluster){
			return getClusterPool().hrandfield(key,count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<String>>(){
			@Override
			public List<String> exec(Jedis jedis){
				return jedis.hrandfield(key,count);
			}
		});
	}

	@Override
	public Map<String, String> hrandfieldWithValues(String key, long count) {
		if(isCluster){
			return getClusterPool().hrandfieldWithValues(key,count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Map<String,String>>(){
			@Override
			public Map<String,String> exec(Jedis jedis){
				return jedis.hrandfieldWithValues(key,count);
			}
		});
	}

	/**
	 * Pops up to count elements from the head in one call. The reply is null when the key does not
	 * exist.
	 */
	@Override
	public List<String> lpop(String key, int count) {
		if(isCluster){
			return getClusterPool().lpop(key,count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<String>>(){
			@Override
			public List<String> exec(Jedis jedis){
				return jedis.lpop(key,count);
			}
		});
	}

	@Override
	public Long lpos(String key, String element) {
		if(isCluster){
			return getClusterPool().lpos(key,element);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.lpos(key,element);
			}
		});
	}

	@Override
	public Long lpos(String key, String element, LPosParams params) {
		if(isCluster){
			return getClusterPool().lpos(key,element,params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.lpos(key,element,params);
			}
		});
	}

	/**
	 * count limits how many matching positions come back. LPosParams can add RANK and MAXLEN to
	 * the search.
	 */
	@Override
	public List<Long> lpos(String key, String element, LPosParams params, long count) {
		if(isCluster){
			return getClusterPool().lpos(key,element,params,count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<Long>>(){
			@Override
			public List<Long> exec(Jedis jedis){
				return jedis.lpos(key,element,params,count);
			}
		});
	}

	@Override
	public List<String> rpop(String key, int count) {
		if(isCluster){
			return getClusterPool().rpop(key,count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<String>>(){
			@Override
			public List<String> exec(Jedis jedis){
				return jedis.rpop(key,count);
			}
		});
	}

	/**
	 * Returns one Boolean per member, in the order the members were passed.
	 */
	@Override
	public List<Boolean> smismember(String key, String... members) {
		if(isCluster){
			return getClusterPool().smismember(key,members);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<Boolean>>(){
			@Override
			public List<Boolean> exec(Jedis jedis){
				return jedis.smismember(key,members);
			}
		});
	}

	/**
	 * ZADD with the INCR option. It returns the member's new score, or null when an NX or XX
	 * condition stops the update.
	 */
	@Override
	public Double zaddIncr(String key, double score, String member, ZAddParams params) {
		if(isCluster){
			return getClusterPool().zaddIncr(key,score,member,params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Double>(){
			@Override
			public Double exec(Jedis jedis){
				return jedis.zaddIncr(key,score,member,params);
			}
		});
	}

	@Override
	public String zrandmember(String key) {
		if(isCluster){
			return getClusterPool().zrandmember(key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<String>(){
			@Override
			public String exec(Jedis jedis){
				return jedis.zrandmember(key);
			}
		});
	}

	@Override
	public Set<String> zrandmember(String key, long count) {
		if(isCluster){
			return getClusterPool().zrandmember(key,count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<String>>(){
			@Override
			public Set<String> exec(Jedis jedis){
				return jedis.zrandmember(key,count);
			}
		});
	}

	@Override
	public Set<Tuple> zrandmemberWithScores(String key, long count) {
		if(isCluster){
			return getClusterPool().zrandmemberWithScores(key,count);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Set<Tuple>>(){
			@Override
			public Set<Tuple> exec(Jedis jedis){
				return jedis.zrandmemberWithScores(key,count);
			}
		});
	}

	@Override
	public List<Double> zmscore(String key, String... members) {
		if(isCluster){
			return getClusterPool().zmscore(key,members);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<Double>>(){
			@Override
			public List<Double> exec(Jedis jedis){
				return jedis.zmscore(key,members);
			}
		});
	}

	/**
	 * The double-timeout form returns a KeyedListElement that names the list popped from, unlike
	 * the int-timeout form, which returns a List.
	 */
	@Override
	public KeyedListElement blpop(double timeout, String key) {
		if(isCluster){
			return getClusterPool().blpop(timeout,key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<KeyedListElement>(){
			@Override
			public KeyedListElement exec(Jedis jedis){
				return jedis.blpop(timeout,key);
			}
		});
	}

	@Override
	public KeyedListElement brpop(double timeout, String key) {
		if(isCluster){
			return getClusterPool().brpop(timeout,key);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<KeyedListElement>(){
			@Override
			public KeyedListElement exec(Jedis jedis){
				return jedis.brpop(timeout,key);
			}
		});
	}

	@Override
	public Long geoadd(String key, GeoAddParams params, Map<String, GeoCoordinate> memberCoordinateMap) {
		if(isCluster){
			return getClusterPool().geoadd(key,params,memberCoordinateMap);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.geoadd(key,params,memberCoordinateMap);
			}
		});
	}

	/**
	 * XAddParams carries the entry id and any trimming options together, in place of the separate
	 * id, maxLen and approximateLength arguments above.
	 */
	@Override
	public StreamEntryID xadd(String key, Map<String, String> hash, XAddParams params) {
		if(isCluster){
			return getClusterPool().xadd(key,hash,params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<StreamEntryID>(){
			@Override
			public StreamEntryID exec(Jedis jedis){
				return jedis.xadd(key,hash,params);
			}
		});
	}

	@Override
	public List<StreamEntry> xrange(String key, StreamEntryID start, StreamEntryID end) {
		if(isCluster){
			return getClusterPool().xrange(key,start,end);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<StreamEntry>>(){
			@Override
			public List<StreamEntry> exec(Jedis jedis){
				return jedis.xrange(key,start,end);
			}
		});
	}

	@Override
	public List<StreamEntry> xrevrange(String key, StreamEntryID end, StreamEntryID start) {
		if(isCluster){
			return getClusterPool().xrevrange(key,end,start);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<StreamEntry>>(){
			@Override
			public List<StreamEntry> exec(Jedis jedis){
				return jedis.xrevrange(key,end,start);
			}
		});
	}

	@Override
	public StreamPendingSummary xpending(String key, String groupname) {
		if(isCluster){
			return getClusterPool().xpending(key,groupname);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<StreamPendingSummary>(){
			@Override
			public StreamPendingSummary exec(Jedis jedis){
				return jedis.xpending(key,groupname);
			}
		});
	}

	@Override
	public List<StreamPendingEntry> xpending(String key, String groupname, XPendingParams params) {
		if(isCluster){
			return getClusterPool().xpending(key,groupname,params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<StreamPendingEntry>>(){
			@Override
			public List<StreamPendingEntry> exec(Jedis jedis){
				return jedis.xpending(key,groupname,params);
			}
		});
	}

	/**
	 * Primitive-long result through toLong. XTrimParams chooses MAXLEN or MINID trimming and the
	 * exactness of the trim.
	 */
	@Override
	public long xtrim(String key, XTrimParams params) {
		if(isCluster){
			return getClusterPool().xtrim(key,params);
		}
		return toLong(doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.xtrim(key,params);
			}
		}));
	}

	@Override
	public List<StreamEntry> xclaim(String key, String group, String consumername, long minIdleTime, XClaimParams params, StreamEntryID... ids) {
		if(isCluster){
			return getClusterPool().xclaim(key,group, consumername, minIdleTime, params, ids);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<StreamEntry>>(){
			@Override
			public List<StreamEntry> exec(Jedis jedis){
				return jedis.xclaim(key,group,consumername,minIdleTime,params,ids);
			}
		});
	}

	/**
	 * Same claim as xclaim with XClaimParams, but only the claimed entry ids come back, not their
	 * field contents.
	 */
	@Override
	public List<StreamEntryID> xclaimJustId(String key, String group, String consumername, long minIdleTime, XClaimParams params, StreamEntryID... ids) {
		if(isCluster){
			return getClusterPool().xclaimJustId(key,group, consumername, minIdleTime, params, ids);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<List<StreamEntryID>>(){
			@Override
			public List<StreamEntryID> exec(Jedis jedis){
				return jedis.xclaimJustId(key,group,consumername,minIdleTime,params,ids);
			}
		});
	}

	/**
	 * Claims idle entries from start onward. The map entry's key is the cursor id for the next
	 * call, and its value lists the claimed entries.
	 */
	@Override
	public Map.Entry<StreamEntryID, List<StreamEntry>> xautoclaim(String key, String group, String consumerName, long minIdleTime, StreamEntryID start, XAutoClaimParams params) {
		if(isCluster){
			return getClusterPool().xautoclaim(key,group, consumerName, minIdleTime, start, params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Map.Entry<StreamEntryID, List<StreamEntry>>>(){
			@Override
			public Map.Entry<StreamEntryID, List<StreamEntry>> exec(Jedis jedis){
				return jedis.xautoclaim(key,group,consumerName,minIdleTime,start,params);
			}
		});
	}

	@Override
	public Map.Entry<StreamEntryID, List<StreamEntryID>> xautoclaimJustId(String key, String group, String consumerName, long minIdleTime, StreamEntryID start, XAutoClaimParams params) {
		if(isCluster){
			return getClusterPool().xautoclaimJustId(key,group, consumerName, minIdleTime, start, params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Map.Entry<StreamEntryID, List<StreamEntryID>>>(){
			@Override
			public Map.Entry<StreamEntryID, List<StreamEntryID>> exec(Jedis jedis){
				return jedis.xautoclaimJustId(key,group,consumerName,minIdleTime,start,params);
			}
		});
	}

	/**
	 * Runs the STRALGO LCS computation on two literal strings rather than on stored keys. The
	 * cluster branch still delegates to the cluster pool.
	 */
	@Override
	public LCSMatchResult strAlgoLCSStrings(String strA, String strB, StrAlgoLCSParams params) {
		if(isCluster){
			return getClusterPool().strAlgoLCSStrings(strA,strB,params);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<LCSMatchResult>(){
			@Override
			public LCSMatchResult exec(Jedis jedis){
				return jedis.strAlgoLCSStrings(strA,strB,params);
			}
		});
	}

	/**
	 * Passes dbIndex through to MOVE on both paths. No check is made here for whether the target
	 * accepts a database index.
	 */
	@Override
	public Long move(String key, int dbIndex) {
		if(isCluster){
			return getClusterPool().move(key,dbIndex);
		}
		return doRedisWithExceptionHandler(new IRedisOperation<Long>(){
			@Override
			public Long exec(Jedis jedis){
				return jedis.move(key,dbIndex);
			}
		});
	}
}
