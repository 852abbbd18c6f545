/*
 * A Redis-backed cache that stores each entry as one string value under a key built by toRedisKey,
 * with keys and values converted by the superclass serializer helpers. Reads always go to Redis
 * through cmdRef. Put, remove and clear do nothing unless the cache was built with writable set to
 * true. Each shorter constructor chains to the full one, passing null for an omitted key builder
 * or serializers and false for an omitted writable flag.
 */
package io.polaris.framework.redis.cache;

import io.polaris.core.lang.JavaType;
import io.polaris.core.tuple.Ref;
import io.polaris.framework.core.cache.ICacheSerializer;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedisStringNativeCache<K, V> extends AbstractRedisNativeCache<K, V> {

	private static final Logger log = LoggerFactory.getLogger(RedisStringNativeCache.class);
	/**
	 * When false, doPut, doRemove and doClear return at once without touching Redis, so the cache
	 * can be read but not changed.
	 */
	private final boolean writable;

	public RedisStringNativeCache(String name, JavaType<K> keyType, JavaType<V> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder, ICacheSerializer keySerializer, ICacheSerializer valueSerializer, boolean writable) {
		super(name, keyType, valueType, builder, keyBuilder, keySerializer, valueSerializer);
		this.writable = writable;
	}


	public RedisStringNativeCache(String name, JavaType<K> keyType, JavaType<V> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder, ICacheSerializer keySerializer, ICacheSerializer valueSerializer) {
		this(name, keyType, valueType, builder, keyBuilder, keySerializer, valueSerializer, false);
	}

	public RedisStringNativeCache(String name, JavaType<K> keyType, JavaType<V> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder, boolean writable) {
		this(name, keyType, valueType, builder, keyBuilder, null, null, writable);
	}

	public RedisStringNativeCache(String name, JavaType<K> keyType, JavaType<V> valueType, Function<Consumer<String>, RedisCmd> builder, BiFunction<String, Object, String> keyBuilder) {
		this(name, keyType, valueType, builder, keyBuilder, null, null);
	}

	public RedisStringNativeCache(String name, JavaType<K> keyType, JavaType<V> valueType, Function<Consumer<String>, RedisCmd> builder, boolean writable) {
		this(name, keyType, valueType, builder, null, null, null, writable);
	}

	public RedisStringNativeCache(String name, JavaType<K> keyType, JavaType<V> valueType, Function<Consumer<String>, RedisCmd> builder) {
		this(name, keyType, valueType, builder, null, null, null);
	}


	/**
	 * A missing key gives wrapper(null) rather than a null Ref. When V's raw class is String, the
	 * stored text is returned as-is and deserializeValue is skipped.
	 */
	@Override
	public Ref<V> doGet(@Nonnull K key) {
		RedisCmd cmd = cmdRef.getRequired();
		String redisKey = toRedisKey(key);
		String val = cmd.get(redisKey);
		if (val == null) {
			return wrapper(null);
		}
		if (valueType.getRawClass() == String.class) {
			return wrapper((V) val);
		}
		return wrapper(deserializeValue(val));
	}

	/**
	 * Builds a new map on each call by listing keys under the prefix toRedisKey("") and fetching
	 * each one. Each listed key gets the prefix added back before GET but goes to deserializeKey
	 * without it, so this relies on cmd.keys returning keys with the prefix removed.
	 */
	@Override
	public Map<K, V> asMap() {
		Map<K, V> rs = new ConcurrentHashMap<>();
		RedisCmd cmd = cmdRef.getRequired();
		Set<String> keys = cmd.keys(toRedisKey(""));
		for (String key : keys) {
			String val = cmd.get(toRedisKey("") + key);
			// A key deleted between listing and GET comes back null and is left out of the map.
			if (val != null) {
				rs.put(deserializeKey(key), deserializeValue(val));
			}
		}
		return rs;
	}


	@Override
	protected void doPut(@Nonnull K key, V value) {
		if (!writable) {
			return;
		}
		RedisCmd cmd = cmdRef.getRequired();
		// The value is always passed through serializeValue, including when V is String.
		cmd.put(toRedisKey(key), serializeValue(value));
	}


	@Override
	protected void doRemove(K key) {
		if (!writable) {
			return;
		}
		RedisCmd cmd = cmdRef.getRequired();
		cmd.remove(toRedisKey(key));
	}

	@Override
	protected void doClear() {
		if (!writable) {
			return;
		}
		RedisCmd cmd = cmdRef.getRequired();
		// The key built from an empty string serves as this cache's prefix, and clear is given
		// that prefix to remove the cache's entries.
		String prefix = toRedisKey("");
		cmd.clear(prefix);
	}
}
