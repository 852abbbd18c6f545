/*
 * Implements the cache commands on a Spring Data RedisTemplate with String keys and values.
 * Observers are grouped per template in a static map. The first instance for a template also
 * registers one listener for database 0 keyspace notifications, which forwards each changed key to
 * every observer of that template. The listener container comes from the application context when
 * AppCtx yields one; otherwise one is built on the template's connection factory and started here.
 * Later instances for the same template only add their observer.
 */
package io.polaris.framework.redis.cache;

import io.polaris.framework.core.context.AppCtx;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.DataType;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.Cursor;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ScanOptions;
import org.springframework.data.redis.listener.PatternTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;

public class RedisCmdOfSpringTemplate implements RedisCmd {

    private static final Map<RedisTemplate<String, String>, List<Consumer<String>>> listeners = new ConcurrentHashMap<>();
    private static final Map<RedisTemplate<String, String>, RedisMessageListenerContainer> listenerContainers = new ConcurrentHashMap<>();

    private final RedisTemplate<String, String> template;

    public RedisCmdOfSpringTemplate(RedisTemplate<String, String> template, Consumer<String> observer) {
        this.template = template;
        List<Consumer<String>> list = listeners.get(template);
        if (list == null) {
            synchronized (listeners) {
                list = listeners.get(template);
                if (list == null) {
                    // computeIfAbsent keeps one container per template; any exception from
                    // AppCtx.getBean is swallowed and leads to the self-built path, as a null
                    // result does.
                    RedisMessageListenerContainer container = listenerContainers.computeIfAbsent(template, key -> {
                        RedisMessageListenerContainer listenerContainer = null;
                        try {
                            listenerContainer = AppCtx.getBean(RedisMessageListenerContainer.class);
                        } catch (Exception e) {
                            // ignore
                        }
                        if (listenerContainer == null) {
                            listenerContainer = new RedisMessageListenerContainer();
                            listenerContainer.setConnectionFactory(key.getConnectionFactory());
                            // Initializes and starts the self-built container. The context bean is
                            // used as it comes.
                            listenerContainer.afterPropertiesSet();
                            listenerContainer.start();
                        }
                        return listenerContainer;

                    });
                    List<Consumer<String>> observers = new CopyOnWriteArrayList<>();
                    listeners.put(template, list = observers);
                    // Body and channel are decoded as UTF-8, and only messages named in
                    // changedEvents reach observers.
                    container.addMessageListener((msg, pattern) -> {
                        byte[] body = msg.getBody();
                        String message = new String(body, StandardCharsets.UTF_8);
                        if (RedisCmd.isChangeEvent(message)) {
                            byte[] channel = msg.getChannel();
                            String channelStr = new String(channel, StandardCharsets.UTF_8);
                            // Only the keyspace prefix is stripped; for channel
                            // "__keyspace@0__:user:42" with message "del", observers receive
                            // "user:42".
                            if (channelStr.startsWith("__keyspace@0__:")) {
                                channelStr = channelStr.substring("__keyspace@0__:".length());
                            }
                            for (Consumer<String> consumer : observers) {
                                consumer.accept(channelStr);
                            }
                        }
                    }, new PatternTopic("__keyspace@0__:*"));
                }
            }
        }
        // Added on every construction, so an observer registered twice is called twice per event.
        list.add(observer);
    }


    @Override
    public String type(String key) {
        // DataType.code() gives the Redis type name, such as "string", or "none" for a missing
        // key.
        DataType type = template.type(key);
        return type.code();
    }

    @Override
    public String get(String key) {
        return template.opsForValue().get(key);
    }

    @Override
    public void remove(String key) {
        template.delete(key);
    }

    @Override
    public void put(String key, String value) {
        template.opsForValue().set(key, value);
    }

    @Override
    public void put(String key, String value, int expireTime) {
        // The timeout is in seconds, matching the SETEX used by the pool implementation.
        template.opsForValue().set(key, value, expireTime, TimeUnit.SECONDS);
    }

    @Override
    public void clear(String prefix) {
        // Walks the keyspace with one SCAN cursor inside a single connection and deletes each
        // match with its own DEL. The true result is ignored by the caller. Unlike the static
        // helpers, this walk has no cap on SCAN rounds.
        template.execute(new RedisCallback<Boolean>() {
            @Override
            public Boolean doInRedis(RedisConnection connection) throws DataAccessException {
                int count = 2000;
                Cursor<byte[]> cursor = connection.scan(ScanOptions.scanOptions().count(count).match(prefix+"*").build());
                while (cursor.hasNext()) {
                    byte[] next = cursor.next();
                    connection.del(next);
                }
                return true;
            }
        });
    }

    @Override
    public <K> Set<K> keys(String prefix, Supplier<Set<K>> supplier, Function<String, K> mapper) {
        // Same SCAN walk as clear, decoding each raw key as UTF-8 before mapping; keys SCAN
        // returns twice collapse in the set.
        return template.execute(new RedisCallback<Set<K>>() {
            @Override
            public Set<K> doInRedis(RedisConnection connection) throws DataAccessException {
                Set<K> set = supplier.get();
                int count = 2000;
                Cursor<byte[]> cursor = connection.scan(ScanOptions.scanOptions().count(count).match(prefix+"*").build());
                while (cursor.hasNext()) {
                    byte[] next = cursor.next();
                    String key = new String(next, StandardCharsets.UTF_8);
                    set.add(mapper.apply(key));
                }
                return set;
            }
        });
    }

    @Override
    public void expire(String key, int expireTime) {
        // The result of template.expire is dropped, so expiring a missing key passes silently.
        template.expire(key, expireTime, TimeUnit.SECONDS);
    }

    @Override
    public Map<String, String> hashGet(String key) {
        // The raw Map is returned unchecked as Map<String, String>; its entry types are whatever
        // the template's hash serializers produce.
        Map entries = template.opsForHash().entries(key);
        return entries;
    }

    @Override
    public String hashGet(String key, String field) {
        Object o = template.opsForHash().get(key, field);
        // The cast assumes the hash value serializer yields a String; a missing field gives null.
        return (String) o;
    }

    @Override
    public void hashRemove(String key, String field) {
        template.opsForHash().delete(key, field);
    }

    @Override
    public void hashPut(String key, Map<String, String> value) {
        template.opsForHash().putAll(key, value);
    }

    @Override
    public void hashPut(String key, String field, String value) {
        template.opsForHash().put(key, field, value);
    }

    @Override
    public List<String> listGet(String key) {
        return template.opsForList().range(key, 0, -1);
    }

    @Override
    public void listPut(String key, List<String> value) {
        // Delete and rightPushAll run as two separate commands, so readers can see the key absent
        // in between; an empty list leaves the key deleted.
        template.delete(key);
        if (!value.isEmpty()) {
            template.opsForList().rightPushAll(key, value);
        }
    }

    @Override
    public Set<String> setGet(String key) {
        return template.opsForSet().members(key);
    }

    @Override
    public void setPut(String key, Set<String> value) {
        // Same delete-then-add order as listPut; values is built before the empty check but is
        // used only for a non-empty set.
        template.delete(key);
        String[] values = value.toArray(new String[0]);
        if (!value.isEmpty()) {
            template.opsForSet().add(key, values);
        }
    }

}
