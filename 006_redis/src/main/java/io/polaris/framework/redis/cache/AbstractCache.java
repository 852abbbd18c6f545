/*
 * Keeps an optional in-process copy of Redis string values in front of a RedisPoolTemplate and
 * refreshes it from Redis keyspace notifications. init must run first to build the template and
 * mark the cache active; startSecondCache then turns on the local map, starts a daemon
 * RefreshCache thread and subscribes to keyspace events of database 0. Each event that the
 * subclass accepts through validKey either queues the key for a batch reload or evicts it; the
 * refresh thread drains the queue, calls getAllUpdate and hands the results to update. close stops
 * the loop, clears the map and releases the template.
 */
package io.polaris.framework.redis.cache;

import io.polaris.framework.redis.client.inter.IRedisPool2;
import io.polaris.framework.redis.client.inter.ISubscribeCallback;
import io.polaris.framework.redis.client.template.RedisPoolTemplate;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;

public abstract class AbstractCache implements ISecondCache, Closeable {
    private static final Logger log = LoggerFactory.getLogger(AbstractCache.class);
    /**
     * Redis sends events on this pattern only when the server has keyspace notifications enabled;
     * the channel is this prefix followed by the key, and that full channel string is what
     * validKey and dealNotify receive as the key.
     */
    private static final String CACHE_TOPIC_PATTERN = "__keyspace@0__:*";
    /**
     * Checked on every lookup; while false, every read goes straight to Redis and nothing is
     * stored locally.
     */
    protected AtomicBoolean useSecondCache = new AtomicBoolean(false);
    protected RedisPoolTemplate redisTemplate;
    /**
     * A plain HashMap, so every access must hold readLock or writeLock.
     */
    protected final Map<String, String> secondCache = new HashMap<>();
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
    protected final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    protected final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    /**
     * Null until startSecondCache, which sets it before registering the subscription that calls
     * dealNotify.
     */
    private RefreshCache refreshCache = null;
    protected AtomicBoolean actived = new AtomicBoolean(false);
    /**
     * When true, list-changing events also queue a reload; nothing in this class sets it.
     */
    protected boolean hasList = false;

    @SuppressWarnings("unchecked")
    @Override
    public void init(IRedisPool2<Jedis> pool) {
        // A second init is ignored, so the first pool's template is kept.
        if (this.actived.get()) {
            return;
        }
        this.redisTemplate = new RedisPoolTemplate(pool);
        this.actived.set(true);
    }

    protected void setValue(String key, String value) {
        lock.writeLock().lock();
        try {
            // A null value removes the entry instead of storing it, so null from the map always
            // means not cached.
            if (value == null) {
                secondCache.remove(key);
            } else {
                secondCache.put(key, value);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public String getValue(String key) {
        if (!actived.get()) {
            return null;
        }
        String value = null;
        // Local lookup happens only after startSecondCache; a local miss falls through to Redis.
        if (useSecondCache.get()) {
            value = getLocalValue(key);
        }
        if (value == null) {
            value = redisTemplate.get(key);
            // Only non-null Redis results are copied locally, so an absent key goes to Redis on
            // every call.
            if (value != null && useSecondCache.get()) {
                setValue(key, value);
            }
        }
        return value;
    }

    public String getLocalValue(String key) {
        if (!actived.get()) {
            return null;
        }
        readLock.lock();
        String value = null;
        try {
            value = secondCache.get(key);
        } finally {
            readLock.unlock();
        }
        return value;

    }

    @SuppressWarnings("unchecked")
    @Override
    public void startSecondCache() {
        // Does nothing before init has created the template.
        if (!actived.get() || redisTemplate == null) {
            return;
        }

        // The flag is set before the thread starts because RefreshCache.run loops only while it is
        // true.
        useSecondCache.set(true);
        this.refreshCache = new RefreshCache();
        Thread thread = new Thread(refreshCache);
        // A daemon thread does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        this.redisTemplate.psubscribe(new ISubscribeCallback() {

            @Override
            public void onMessage(String channel, String message) {
                boolean valid = validKey(channel);
                if (valid) {
                    dealNotify(channel, message);
                }
            }

        }, CACHE_TOPIC_PATTERN);
    }

    /**
     * Event names are Redis keyspace messages: set, hset and hdel schedule a reload, while expired
     * and del drop any pending reload and evict the key through removeValue. For example, an rpush
     * event queues the key only when hasList is true; any other event is ignored.
     */
    protected void dealNotify(String key, String event) {
        if ("set".equals(event) || "hset".equals(event) || "hdel".equals(event)) {
            refreshCache.addKey(key);
        } else if ("expired".equals(event) || "del".equals(event)) {
            refreshCache.delKey(key);
            removeValue(key);
        } else {
            if (hasList && (event.contains("pop") || event.contains("push") || "lrem".equals(event) || event.contains("ltrim"))) {
                refreshCache.addKey(key);
            }
        }
    }

    @Override
    public void close() {
        // Flags are cleared first so getValue stops using the map and the refresh loop exits at
        // its next check; shutdown wakes the thread if it is waiting.
        actived.set(false);
        useSecondCache.set(false);
        if (refreshCache != null) {
            refreshCache.shutdown();
        }
        writeLock.lock();
        secondCache.clear();
        writeLock.unlock();
        this.redisTemplate.release();
    }

    /**
     * Receives the batch of changed keys and must return their values in the same order; a list of
     * a different size is discarded by the refresh loop.
     */
    protected abstract List<String> getAllUpdate(List<String> updateKeys);

    /**
     * Gets keys and values paired by index, for writing into secondCache, for example through
     * setValue.
     */
    protected abstract void update(List<String> updateKeys, List<String> response);

    /**
     * Receives the full notification channel; returning false ignores the event.
     */
    protected abstract boolean validKey(String key);

    protected abstract void removeValue(String key);

    /**
     * Collects changed keys in a set, so repeated notifications for one key before a refresh merge
     * into a single reload.
     */
    class RefreshCache implements Runnable {
        private final Set<String> updateKeys = new HashSet<>();
        /**
         * keysLock guards updateKeys; waitObj is only the monitor that parks the thread when no
         * work is queued.
         */
        private final ReentrantLock keysLock = new ReentrantLock(true);
        private final Object waitObj = new Object();

        public void addKey(String key) {
            keysLock.lock();
            updateKeys.add(key);
            keysLock.unlock();
            // The notify comes after keysLock is released so the woken thread can take the lock
            // and re-check the set.
            unblock();
        }

        private void unblock() {
            synchronized (waitObj) {
                waitObj.notify();
            }
        }

        /**
         * Does not wake the thread, because removing a key only shrinks pending work.
         */
        public void delKey(String key) {
            keysLock.lock();
            updateKeys.remove(key);
            keysLock.unlock();
        }

        /**
         * Only wakes the thread; run then exits because close has already cleared useSecondCache.
         */
        void shutdown() {
            unblock();
        }

        @Override
        public void run() {
            List<String> keys = new ArrayList<>();
            while (useSecondCache.get()) {
                keysLock.lock();
                boolean noKeyUpdated = updateKeys.isEmpty();
                keysLock.unlock();
                if (noKeyUpdated) {
                    try {
                        // Emptiness is re-checked while holding waitObj, so an addKey between the
                        // first check and wait cannot be lost: its notify needs the same monitor
                        // and so waits until this thread is waiting.
                        synchronized (waitObj) {
                            keysLock.lock();
                            boolean stillEmpty = updateKeys.isEmpty();
                            keysLock.unlock();
                            if (stillEmpty) {
                                waitObj.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        //ignore
                    }

                    try {
                        // After waking, the thread pauses one second so more notifications can
                        // gather and be loaded in one batch.
                        Thread.sleep(1000L);
                    } catch (InterruptedException e1) {
                        // ignore
                    }
                    continue;
                }
                // only merge then update
                keysLock.lock();
                // Keys are moved out under the lock so notifications arriving during the Redis
                // call go into the next batch.
                keys.addAll(updateKeys);
                updateKeys.clear();
                keysLock.unlock();

                List<String> response = null;
                try {
                    // A failed fetch is logged and the batch dropped; those keys are reloaded only
                    // after a new notification.
                    response = getAllUpdate(keys);
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
                // When the sizes differ, values cannot be paired with keys by index, so the whole
                // batch is skipped.
                if (response != null && response.size() == keys.size()) {
                    // update second cache map to new key-value
                    update(keys, response);
                    response.clear();
                }
                keys.clear();
            }
        }

    }
}
