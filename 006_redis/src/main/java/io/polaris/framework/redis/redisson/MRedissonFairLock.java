/*
 * Extends Redisson's fair lock with a registry of waiting threads and two timer tasks that repair
 * the lock's Redis wait queue. lockAsync and subscribe put a tuple into runningLocks: the lock
 * future, the lock object, the registration time, the subscription future and a count of expiry
 * hits. unlockAsync, unsubscribe and the completion of the lock future take the tuple out again.
 * Each run of either task looks only at entries registered more than three minutes earlier,
 * running Lua scripts against the lock hash, the queue list and the timeout sorted set. One task
 * drops another client's entries that stay at the head of a free lock; the other re-queues lost
 * waiters, stretches timeouts and ends waits that keep failing.
 */
package io.polaris.framework.redis.redisson;

import io.polaris.core.string.Strings;
import io.polaris.core.tuple.Tuple5;
import io.polaris.core.tuple.Tuples;

import java.util.Arrays;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.redisson.Redisson;
import org.redisson.RedissonFairLock;
import org.redisson.RedissonLockEntry;
import org.redisson.api.RFuture;
import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.redisson.client.codec.IntegerCodec;
import org.redisson.client.codec.LongCodec;
import org.redisson.client.codec.StringCodec;
import org.redisson.client.protocol.RedisCommands;
import org.redisson.command.CommandAsyncExecutor;
import org.redisson.misc.CompletableFutureWrapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The registry and the timer are static, so the same two tasks check every instance in the JVM.
 */
public class MRedissonFairLock extends RedissonFairLock implements RLock {

    private final static Logger log = LoggerFactory.getLogger(MRedissonFairLock.class);
    /**
     * A single timer thread runs both tasks, so a slow Redis call in one task delays the other. The
     * timer thread is a daemon thread.
     */
    private static final Timer checkTimer = new Timer("MRedissonFairLock-checktimer", true);

    static {

        // 清理其他服务实例长期占据队首的排队记录
        checkTimer.schedule(new TimerTask() {
            // Runs two minutes after the class loads and then every ten minutes. For each old
            // entry it reads the queue head while nobody holds the lock. A head that differs from
            // topKey is stored together with the time. A foreign client's entries are removed only
            // when that same head is read again at least ten minutes after it was stored.
            @Override
            public void run() {
                if (runningLocks.isEmpty()) {
                    return;
                }
                long now = System.currentTimeMillis();
                // Entries registered within the last 180 000 ms (three minutes) are skipped by the
                // check below.
                long checktime = now - 180000;
                // lastTime must be at or before this instant, ten minutes back, for the removal
                // branch to run.
                long checktime2 = now - 10 * 60 * 1000;
                for (Map.Entry<Long, Tuple5<RFuture<Void>, MRedissonFairLock, Long, CompletableFuture<RedissonLockEntry>, Integer>> e : runningLocks.entrySet()) {
                    if (e.getValue().getThird() < checktime) {
                        MRedissonFairLock lock = e.getValue().getSecond();
                        long threadId = e.getKey();
                        String name = lock.getRawName();
                        String threadsQueueName = prefixName("redisson_lock_queue", name);
                        String timeoutSetName = prefixName("redisson_lock_timeout", name);
                        try {
                            // The script returns the queue head only when the lock hash is absent
                            // and the head is not this thread's own lock name. Otherwise it
                            // returns nil, which arrives as null. The 10 s get bounds how long the
                            // timer thread waits.
                            String ret = lock.evalWriteSyncedAsync(name, StringCodec.INSTANCE, RedisCommands.EVAL_STRING,
                                    "if (redis.call('exists', KEYS[1]) == 0) then "
                                            + "local firstThreadId = redis.call('lindex', KEYS[2], 0);"
                                            + "if firstThreadId ~= false and firstThreadId ~= ARGV[1] then " + "return tostring(firstThreadId);"
                                            + "end;" + "end; " + "return nil;",
                                    Arrays.<Object>asList(name, threadsQueueName, timeoutSetName),
                                    lock.getLockName(threadId)).get(10, TimeUnit.SECONDS);
                            // A head that differs from the stored one restarts the observation
                            // window with the new head and the current time.
                            if (!Strings.equals(ret, lock.topKey)) {
                                lock.topKey = ret;
                                lock.lastTime = now;
                            } else if (ret != null && lock.lastTime > 0 && lock.lastTime <= checktime2 && !ret.startsWith(RedissonFactory.getInstance().getRedissonClient().getId() + ":")) {
                                // mid is the head's prefix up to and including the first colon.
                                // getLockName builds queue entries as client id, colon, thread id,
                                // so this prefix matches every waiter of that client. The branch
                                // is skipped when the head starts with this process's own client
                                // id.
                                String mid = lock.topKey.substring(0, lock.topKey.indexOf(":") + 1);
                                log.info("delete the other server:{}", mid);
                                // The script re-checks that the lock is still free and that topKey
                                // is still the head. It then removes every timeout-set member
                                // whose name starts with mid (a plain find at position 1) from
                                // both the sorted set and the queue list.
                                lock.evalWriteSyncedAsync(name, StringCodec.INSTANCE, RedisCommands.EVAL_STRING,
                                        "if (redis.call('exists', KEYS[1]) == 0) then " + "local firstThreadId = redis.call('lindex', KEYS[2], 0);"
                                                + "if firstThreadId == ARGV[1] then "
                                                + "local keys = redis.call('zrange', KEYS[3], 0, -1);"
                                                + "for i = 1, #keys, 1 do " + "if string.find(keys[i],ARGV[2],0,true) == 1 then "
                                                + "redis.call('zrem', KEYS[3], keys[i]);" + "redis.call('lrem', KEYS[2], 1, keys[i]);"
                                                + "end;" + "end;" + "return firstThreadId;" + "end;" + "end; " + "return nil;",
                                        Arrays.<Object>asList(name, threadsQueueName, timeoutSetName),
                                        lock.topKey, mid).get(10, TimeUnit.SECONDS);
                            }
                        } catch (Exception e1) {
                            // Failures, including the 10 s timeout, are only logged, and the loop
                            // moves on to the next entry.
                            log.error("", e1);
                        }
                    }
                }
            }
        }, 2 * 60000, 10 * 60000);

        // 检查排队是否失效，失效时重新排队或强制结束等待
        checkTimer.schedule(new TimerTask() {
            // Runs two minutes after the class loads and then every five seconds over entries
            // older than three minutes. The script returns 2 when it had to put the thread back
            // into the queue. It returns 1 when the thread heads the queue while the lock is free,
            // and 0 otherwise.
            @Override
            public void run() {
                if (runningLocks.isEmpty()) {
                    return;
                }
                long now = System.currentTimeMillis();
                long checktime = now - 180000;
                // The script treats the head as close to expiry when exptime minus its score
                // exceeds 120 000, and then adds 300 000 to every score in the timeout set.
                // Example: now = 1 000 000 and a head score of 1 150 000 give 1 300 000 − 1 150
                // 000 = 150 000 > 120 000, so every waiter gains five minutes.
                long exptime = now + 300000;
                for (Map.Entry<Long, Tuple5<RFuture<Void>, MRedissonFairLock, Long, CompletableFuture<RedissonLockEntry>, Integer>> e : runningLocks.entrySet()) {
                    if (e.getValue().getThird() < checktime) {
                        MRedissonFairLock lock = e.getValue().getSecond();
                        long threadId = e.getKey();
                        String name = lock.getRawName();
                        String threadsQueueName = prefixName("redisson_lock_queue", name);
                        String timeoutSetName = prefixName("redisson_lock_timeout", name);
                        int ret;
                        try {
                            // ARGV[1] is the thread's lock name, ARGV[2] exptime, ARGV[3] the 300
                            // 000 ms wait step and ARGV[5] now. A thread that is neither holding
                            // the lock nor in the timeout set is re-added behind the last waiter
                            // with score = that waiter's score − now + 300 000 + now. If the queue
                            // is empty, the lock's pttl replaces that waiter's remaining time.
                            // rpush runs only when zadd added a new member, so the list gets no
                            // duplicate.
                            ret = lock.evalWriteSyncedAsync(name, IntegerCodec.INSTANCE, RedisCommands.EVAL_INTEGER,
                                    "local firstThreadId = redis.call('lindex', KEYS[2], 0);"
                                            + "if firstThreadId ~= false then " + "local timeout = tonumber(ARGV[2])-tonumber(redis.call('zscore', KEYS[3], firstThreadId));"
                                            + "if timeout>120000 then " + "local keys = redis.call('zrange', KEYS[3], 0, -1);"
                                            + "for i = 1, #keys, 1 do " + "redis.call('zincrby', KEYS[3], tonumber(ARGV[3]), keys[i]);"
                                            + "end;" + "end;" + "end;"
                                            + "if (redis.call('exists', KEYS[1]) == 1) then "
                                            + "if (redis.call('hexists', KEYS[1], ARGV[1]) == 0) "
                                            + "and (redis.call('zscore', KEYS[3], ARGV[1]) == false) then "
                                            + "local lastThreadId = redis.call('lindex', KEYS[2], -1);"
                                            + "local ttl;" + "if lastThreadId ~= false then "
                                            + "ttl = tonumber(redis.call('zscore', KEYS[3], lastThreadId)) - tonumber(ARGV[5]);" + "else "
                                            + "ttl = redis.call('pttl', KEYS[1]);" + "end;"
                                            + "local timeout = ttl + tonumber(ARGV[3]) + tonumber(ARGV[5]);"
                                            + "if redis.call('zadd', KEYS[3], timeout, ARGV[1]) == 1 then "
                                            + "redis.call('rpush', KEYS[2], ARGV[1]);" + "end;"
                                            + "return 2; " + "end; " + "return 0; " + "end; "
                                            + "if (redis.call('zscore', KEYS[3], ARGV[1]) == false) then "
                                            + "local lastThreadId = redis.call('lindex', KEYS[2], -1);"
                                            + "local ttl;" + "if lastThreadId ~= false then "
                                            + "ttl = tonumber(redis.call('zscore', KEYS[3], lastThreadId)) - tonumber(ARGV[5]);" + "else "
                                            + "ttl = redis.call('pttl', KEYS[1]);" + "end;"
                                            + "local timeout = ttl + tonumber(ARGV[3]) + tonumber(ARGV[5]);"
                                            + "if redis.call('zadd', KEYS[3], timeout, ARGV[1]) == 1 then "
                                            + "redis.call('rpush', KEYS[2], ARGV[1]);" + "end;"
                                            + "return 2; " + "end; " + "if (firstThreadId == ARGV[1]) then " + "return 1; " + "end; "
                                            + "return 0;",
                                    Arrays.<Object>asList(name, threadsQueueName, timeoutSetName), lock.getLockName(threadId), exptime,
                                    300000L, e.getValue().getFifth(), now).get(10, TimeUnit.SECONDS);
                            // The fifth slot counts how often 1 was returned for this entry and is
                            // never reset. The first 1 is only counted; every later 1, consecutive
                            // or not, releases the waiter.
                            if (ret == 1) {
                                e.getValue().setFifth(e.getValue().getFifth() + 1);
                                // 连续两次需要取消
                                if (e.getValue().getFifth() <= 1) {
                                    continue;
                                }
                            }
                            RFuture<Void> future = e.getValue().getFirst();
                            CompletableFuture<RedissonLockEntry> subfuture = e.getValue().getFourth();
                            // Only a lock future that is still pending, or an entry made by
                            // subscribe without a lock future, is acted on. A 0 result changes
                            // nothing.
                            if (future == null || !future.isCancelled() && !future.isDone()) {
                                if (ret == 1) {
                                    log.warn("锁：" + name + "线程" + e.getKey() + "排队失效,继续开始排队" + e.getValue().getFifth());
                                    if (subfuture != null) {
                                        RedissonLockEntry entry = null;
                                        try {
                                            // getNow(null) gives null while the subscription is
                                            // still pending, and the entry is then tried again on
                                            // a later run.
                                            entry = subfuture.getNow(null);
                                        } catch (Exception e2) {
                                            log.error("", e2);
                                        }
                                        if (entry == null) {
                                            continue;
                                        }
                                        // Runs one queued listener and releases the latch, as an
                                        // unlock message would, so the waiter wakes and retries
                                        // acquisition. The 10 ms sleep gives it time to
                                        // unsubscribe by itself before the forced path below.
                                        Runnable runnableToExecute = entry.getListeners().poll();
                                        if (runnableToExecute != null) {
                                            runnableToExecute.run();
                                        }
                                        entry.getLatch().release();
                                        try {
                                            Thread.sleep(10);
                                        } catch (Exception e1) {
                                            log.error("", e1);
                                        }
                                        // This is still non-null only when the waiter has not
                                        // unsubscribed yet, so the unsubscribe below is forced and
                                        // the waiter's own later unsubscribe is then skipped.
                                        subfuture = e.getValue().getFourth();
                                        if (subfuture != null) {
                                            try {
                                                log.warn("锁：" + name + "线程" + e.getKey() + "排队失效,强制结束" + e.getValue().getFifth());
                                                // This goes through the overridden unsubscribe,
                                                // which clears the subscription slot and calls the
                                                // parent's unsubscribe. The entry is recorded only
                                                // afterwards so that this call itself is not
                                                // skipped.
                                                lock.unsubscribe(entry, threadId);
                                                forcedUnsubscribes.put(threadId, entry);
                                                Thread.sleep(1);
                                            } catch (Exception e1) {
                                                log.error("", e1);
                                            }
                                        }
                                    }
                                    // Completing the future exceptionally releases the caller with
                                    // an error instead of the lock. It also fires the removal that
                                    // lockAsync registered.
                                    if (future != null && !future.isCancelled() && !future.isDone() && !future.isSuccess()) {
                                        if (future instanceof CompletableFutureWrapper) {
                                            ((CompletableFutureWrapper) future).toCompletableFuture().completeExceptionally(
                                                    new IllegalStateException("lock queue entry expired: " + name));
                                        } else {
                                            // Any other future type is cancelled instead, which
                                            // also completes it and fires the registered removal.
                                            future.cancel(false);
                                        }
                                    }
                                } else if (ret == 2) {
                                    // The script has already re-queued the thread; here only a log
                                    // line is written.
                                    log.warn("锁：" + name + "线程" + e.getKey() + "等待失效,重新排队触发");
                                }
                            }
                        } catch (Exception e1) {
                            // Script errors and the 10 s timeout are logged, and the next entry is
                            // processed.
                            log.error("", e1);
                        }
                    }
                }
            }
        }, 2 * 60000, 5000);


    }

    /**
     * Keyed only by thread id, so a thread has at most one entry, and a second lock request from
     * that thread replaces the first. Callers update it while the timer thread reads it.
     */
    public static Map<Long, Tuple5<RFuture<Void>, MRedissonFairLock, Long, CompletableFuture<RedissonLockEntry>, Integer>> runningLocks = new ConcurrentHashMap<>();
    /**
     * Subscriptions that the check timer released for a waiter, keyed by thread id, so that the
     * waiter's own unsubscribe does not release them a second time.
     */
    private static final Map<Long, RedissonLockEntry> forcedUnsubscribes = new ConcurrentHashMap<>();
    /**
     * topKey and lastTime hold the last queue head recorded by the ten-minute task and when it was
     * recorded. lastTime stays 0 until a head is recorded, which keeps the removal branch off.
     */
    private String topKey;
    private long lastTime;

    public MRedissonFairLock(CommandAsyncExecutor commandExecutor, String name) {
        super(commandExecutor, name);
    }

    public MRedissonFairLock(RedissonClient redissonClient, String name) {
        // The client must be a Redisson instance, otherwise the cast throws ClassCastException.
        this(((Redisson) redissonClient).getCommandExecutor(), name);
    }

    public boolean isInLock() throws InterruptedException, ExecutionException, TimeoutException {
        // Uses the current thread's id and blocks for up to five seconds.
        return isInLock(Thread.currentThread().getId());
    }

    @Override
    public RFuture<Void> lockAsync(long leaseTime, TimeUnit unit, long currentThreadId) {
        RFuture<Void> future = super.lockAsync(leaseTime, unit, currentThreadId);
        // The tuple is stored after the parent call and replaces any tuple that subscribe made for
        // this thread.
        runningLocks.put(currentThreadId, Tuples.of(future, this, System.currentTimeMillis(), null, 0));
        // The hook is added after the put, so a future that has already finished removes the entry
        // straight away.
        future.whenComplete((o1, t) -> runningLocks.remove(currentThreadId));
        return future;
    }

    @Override
    public RFuture<Void> unlockAsync(long threadId) {
        // Removing first stops both tasks from acting on a thread that is releasing the lock.
        runningLocks.remove(threadId);
        return super.unlockAsync(threadId);
    }

    @Override
    protected CompletableFuture<RedissonLockEntry> subscribe(long threadId) {
        CompletableFuture<RedissonLockEntry> future = super.subscribe(threadId);
        Tuple5<RFuture<Void>, MRedissonFairLock, Long, CompletableFuture<RedissonLockEntry>, Integer> tuple = runningLocks.get(threadId);
        // Without a lockAsync entry, a tuple with a null lock future is created; unsubscribe later
        // removes exactly such tuples.
        if (tuple == null) {
            runningLocks.put(threadId, Tuple5.of(null, this, System.currentTimeMillis(), future, 0));
        } else {
            tuple.setFourth(future);
        }
        return future;
    }

    @Override
    protected void unsubscribe(RedissonLockEntry entry, long threadId) {
        // remove(key, value) matches only the same entry object. A subscription already released
        // by the check timer is therefore skipped once, and its marker is dropped.
        if (forcedUnsubscribes.remove(threadId, entry)) {
            return;
        }
        Tuple5<RFuture<Void>, MRedissonFairLock, Long, CompletableFuture<RedissonLockEntry>, Integer> tuple = runningLocks.get(threadId);
        if (tuple != null) {
            tuple.setFourth(null);
            // Tuples made by lockAsync stay until their lock future completes; only subscribe-only
            // tuples are dropped here.
            if (tuple.getFirst() == null) {
                runningLocks.remove(threadId);
            }
        }
        super.unsubscribe(entry, threadId);
    }

    public boolean isInLock(long threadId) throws InterruptedException, ExecutionException, TimeoutException {
        String name = getRawName();
        String timeoutSetName = prefixName("redisson_lock_timeout", name);
        // True when the thread's lock name is a field of the lock hash (it holds the lock) or a
        // member of the timeout set (it is queued).
        return evalWriteSyncedAsync(name, LongCodec.INSTANCE, RedisCommands.EVAL_BOOLEAN,
                "if (redis.call('hexists', KEYS[1], ARGV[1]) == 1) then " + "return 1; " + "end; "
                        + "if (redis.call('zscore', KEYS[2], ARGV[1]) ~= false) then " + "return 1; " + "end; "
                        + "return 0;",
                Arrays.<Object>asList(name, timeoutSetName), getLockName(threadId)).get(5000L, TimeUnit.MILLISECONDS);
    }
}
