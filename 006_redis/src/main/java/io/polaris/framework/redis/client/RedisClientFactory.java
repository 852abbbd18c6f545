/*
 * A lazily created, process-wide factory that turns the platform Redis properties into RedisClient
 * objects cached by name. The constructor reads the enabled flag and resolves the primary client
 * from the inline primary config, a configured primary name, or the name derived from the
 * getPrimary property. get builds a client on first request through getRedisConfig and
 * buildRedisPoolTemplate. An unknown name or a failed build is cached as a client with null config
 * and template, and later lookups return that client without trying again.
 */
package io.polaris.framework.redis.client;

import io.polaris.core.reflect.Reflects;
import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.env.properties.Redis;
import io.polaris.framework.redis.client.inter.IRedisPool2;
import io.polaris.framework.redis.client.template.RedisPoolTemplate;
import io.polaris.framework.redis.client.util.RedisUtil;
import io.polaris.framework.redis.exception.ThrowExceptionHandler;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPoolConfig;

public class RedisClientFactory {
	private static final Logger log = LoggerFactory.getLogger(RedisClientFactory.class);
	/**
	 * Volatile so that the unlocked read in getInstance sees a fully built factory.
	 */
	private static volatile RedisClientFactory instance;
	/**
	 * Entries are added only through put in the constructor or computeIfAbsent in get, and none is
	 * ever removed.
	 */
	private final Map<String, RedisClient> templates = new ConcurrentHashMap<>();
	private final boolean enabled;
	private final RedisClient primary;

	/**
	 * When disabled, primary is a client holding nulls, so getPrimary never returns null, and
	 * nothing goes into the map. A non-blank primary name takes precedence over the name derived
	 * from the property.
	 */
	private RedisClientFactory() {
		Redis redis = AppCtx.getPlatformProperties().getRedis();
		this.enabled = redis.isEnabled();
		if (!this.enabled) {
			this.primary = new RedisClient(null, null);
		} else {
			if (redis.getPrimary() == null) {
				if (Strings.isNotBlank(redis.getPrimaryName())) {
					this.primary = get(redis.getPrimaryName());
				} else {
					this.primary = get(Reflects.getPropertyName(Redis::getPrimary));
				}
			} else {
				this.primary = new RedisClient(redis.getPrimary(), buildRedisPoolTemplate(redis.getPrimary()));
				// Registering the inline primary under the derived property name makes get with
				// that name return this client instead of building a second pool.
				templates.put(Reflects.getPropertyName(Redis::getPrimary), primary);
			}
		}
	}

	/**
	 * The first check skips the lock once the factory exists. The second check inside the lock
	 * stops two threads from both building one.
	 */
	public static RedisClientFactory getInstance() {
		if (instance != null) {
			return instance;
		}
		synchronized (RedisClientFactory.class) {
			if (instance == null) {
				instance = new RedisClientFactory();
			}
		}
		return instance;
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Nonnull
	public RedisClient getPrimary() {
		return primary;
	}

	/**
	 * Null when the primary is the placeholder client with nulls.
	 */
	@Nullable
	public Redis.ConnConfig getPrimaryConfig() {
		return primary.getConfig();
	}

	@Nullable
	public RedisPoolTemplate getPrimaryTemplate() {
		return primary.getTemplate();
	}

	@Nullable
	public Redis.ConnConfig getConfig(String redisName) {
		return get(redisName).getConfig();
	}

	@Nullable
	public RedisPoolTemplate getTemplate(String redisName) {
		return get(redisName).getTemplate();
	}

	/**
	 * computeIfAbsent runs the builder at most once per name. Exceptions are logged and swallowed,
	 * and the null-holding client that follows stays cached.
	 */
	public RedisClient get(String redisName) {
		return templates.computeIfAbsent(redisName, k -> {
			try {
				Redis.ConnConfig redisConn = getRedisConfig(redisName);
				if (redisConn != null) {
					RedisPoolTemplate template = buildRedisPoolTemplate(redisConn);
					return new RedisClient(redisConn, template);
				}
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
			return new RedisClient(null, null);
		});
	}

	/**
	 * The mode comes from the first non-blank address in this order: plain address gives single,
	 * then sentinel, then cluster. For example, a blank address with no sentinel but a cluster
	 * address picks cluster and getClusterPool. If every address is blank, the result is null.
	 */
	private RedisPoolTemplate buildRedisPoolTemplate(Redis.ConnConfig redisConn) {
		if (redisConn == null) {
			return null;
		}
		final RedisPoolTemplate template;
		String mode = "single";
		String address = redisConn.getAddress();
		if (Strings.isBlank(address) && redisConn.getSentinel() != null) {
			address = redisConn.getSentinel().getAddress();
			mode = "sentinel";
		}
		if (Strings.isBlank(address) && redisConn.getCluster() != null) {
			address = redisConn.getCluster().getAddress();
			mode = "cluster";
		}
		if (Strings.isBlank(address)) {
			return null;
		}

		// Pool limits and checks are copied from the config, with each millisecond setting turned
		// into a Duration.
		JedisPoolConfig poolConfig = new JedisPoolConfig();
		poolConfig.setMaxTotal(redisConn.getMaxTotal());
		poolConfig.setMaxWait(Duration.ofMillis(redisConn.getMaxWaitMillis()));
		poolConfig.setMaxIdle(redisConn.getMaxIdle());
		poolConfig.setTimeBetweenEvictionRuns(Duration.ofMillis(redisConn.getTimeBetweenEvictionRunsMillis()));
		poolConfig.setMinEvictableIdleTime(Duration.ofMillis(redisConn.getMinEvictableIdleTimeMillis()));
		poolConfig.setTestWhileIdle(redisConn.isTestWhileIdle());
		poolConfig.setTestOnBorrow(redisConn.isTestOnBorrow());
		poolConfig.setTestOnReturn(redisConn.isTestOnReturn());
		final String password = redisConn.getPassword();
		// The sentinel URL has the form master@address, followed by /password only when a password
		// is set. A blank master name falls back to "mymaster" and logs a warning.
		if ("sentinel".equals(mode)) {
			String mastername = redisConn.getSentinel().getMasterName();
			if (Strings.isBlank(mastername)) {
				log.warn("未找到对应redis名称，默认为mymaster");
				mastername = "mymaster";
			}
			String url = null;
			if (Strings.isBlank(password)) {
				log.warn("未找到对应redis密码，默认不使用密码");
				url = mastername + "@" + address;
			} else {
				url = mastername + "@" + address + "/" + password;
			}
			// The logged address leaves out the password.
			log.info("Redis(哨兵模式)初始化连接地址:" + mastername + "@" + address);
			IRedisPool2<Jedis> jedisPool = RedisUtil.getPool(url, poolConfig);
			template = new RedisPoolTemplate(jedisPool);
			// All three branches set the same ThrowExceptionHandler instance on the new template.
			template.setExceptionHandler(ThrowExceptionHandler.INSTANCE);

		} else if ("single".equals(mode)) {
			String url = null;
			if (Strings.isBlank(password)) {
				log.warn("未找到对应redis密码，默认不使用密码");
				url = address;
			} else {
				url = address + "/" + password;
			}
			log.info("Redis(单机模式)初始化连接地址:" + address);
			IRedisPool2<Jedis> jedisPool = RedisUtil.getPool(url, poolConfig);
			template = new RedisPoolTemplate(jedisPool);
			template.setExceptionHandler(ThrowExceptionHandler.INSTANCE);

		} else {
			// Cluster mode builds its URL like single mode but gets its pool from getClusterPool.
			String url = null;
			if (Strings.isBlank(password)) {
				log.warn("未找到对应redis密码，默认不使用密码");
				url = address;
			} else {
				url = address + "/" + password;
			}
			log.info("Redis(集群模式)初始化连接地址:" + address);
			IRedisPool2<Jedis> jedisPool = RedisUtil.getClusterPool(url, poolConfig);
			template = new RedisPoolTemplate(jedisPool);
			template.setExceptionHandler(ThrowExceptionHandler.INSTANCE);
		}

		return template;
	}

	/**
	 * A name equal to the derived primary property name selects the inline primary config. Any
	 * other name, or a null primary, falls through to the targets map, and a name found in neither
	 * gives null.
	 */
	private static Redis.ConnConfig getRedisConfig(String redisName) {
		Redis redis = AppCtx.getPlatformProperties().getRedis();
		Redis.ConnConfig redisConn = null;
		if (Strings.equals(Reflects.getPropertyName(Redis::getPrimary), redisName)) {
			redisConn = redis.getPrimary();
		}
		if (redisConn == null) {
			redisConn = redis.getTargets().get(redisName);
		}
		if (redisConn == null) {
			return null;
		}
		return redisConn;

	}


}
