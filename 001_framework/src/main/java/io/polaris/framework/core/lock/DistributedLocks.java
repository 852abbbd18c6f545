/*
 * Hands lock calls to a distributed lock service and tracks, per thread, what each thread holds.
 * The service is looked up through the service loader on first use and then cached. Each lock call
 * pushes the returned Lock onto a per-thread stack for its key, and the unlock calls pop from
 * those stacks before passing the Lock back to the service. A thread must call unlock(key) once
 * for each lock(key), or call unlock() to release all it still holds; the thread-local map is
 * dropped once it is empty.
 */
package io.polaris.framework.core.lock;

import io.polaris.core.service.StatefulServiceLoader;
import io.polaris.framework.core.context.env.Configurator;
import io.polaris.framework.core.err.PlatformException;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;

/**
 * 分布式锁工具
 * <p>
 * Hands off to the {@link IDistributedLockService} loaded as a service and keeps, per thread, the
 * locks it holds, so that {@link #unlock()} can release whatever the thread still holds.
 */
public class DistributedLocks {
    /**
     * Per-thread map from key to a stack of Locks with the most recent on top; LinkedHashMap keeps
     * keys in first-lock order, which is the order unlock() walks them.
     */
    private static final ThreadLocal<Map<String, Deque<Lock>>> HELD = new ThreadLocal<>();
    private static volatile IDistributedLockService service;

    /**
     * Double-checked lazy load: the volatile read lets later calls skip the monitor, and a missing
     * implementation throws on every call because nothing is cached.
     */
    private static IDistributedLockService getService() {
        IDistributedLockService s = service;
        if (s == null) {
            synchronized (DistributedLocks.class) {
                s = service;
                if (s == null) {
                    s = StatefulServiceLoader.load(IDistributedLockService.class).service();
                    if (s == null) {
                        throw new PlatformException("未找到分布式锁服务实现");
                    }
                    service = s;
                }
            }
        }
        return s;
    }

    /**
     * 构建系统内唯一的锁Key：系统Key:命名空间:标识
     */
    public static String buildSysKey(String ns, String id) {
        return Configurator.getInstance().getSysKey() + ":" + ns + ":" + id;
    }

    public static boolean isLocked(String key) {
        return getService().isLocked(key);
    }

    /**
     * 加锁，同一线程可重入，每次加锁对应一次解锁
     */
    public static void lock(String key) {
        Lock lock = getService().lock(key);
        Map<String, Deque<Lock>> held = HELD.get();
        if (held == null) {
            held = new LinkedHashMap<>();
            HELD.set(held);
        }
        // Recorded only after the service returned, so a lock call that throws leaves no entry;
        // locking key A twice leaves the stack [A2, A1].
        held.computeIfAbsent(key, k -> new ArrayDeque<>()).push(lock);
    }

    /**
     * 释放当前线程对该Key最近一次加的锁，未持有时忽略
     */
    public static void unlock(String key) {
        Map<String, Deque<Lock>> held = HELD.get();
        if (held == null) {
            return;
        }
        Deque<Lock> locks = held.get(key);
        if (locks == null || locks.isEmpty()) {
            return;
        }
        Lock lock = locks.pop();
        if (locks.isEmpty()) {
            held.remove(key);
        }
        if (held.isEmpty()) {
            HELD.remove();
        }
        // Locks come off in reverse order: after two lock(A) calls, the first unlock(A) releases
        // A2 and the key stays tracked until A1 is released too.
        getService().unlock(lock);
    }

    /**
     * 释放当前线程持有的所有锁
     */
    public static void unlock() {
        Map<String, Deque<Lock>> held = HELD.get();
        if (held == null) {
            return;
        }
        // Cleared first so the thread's record is gone even if some releases fail; every Lock is
        // still tried, the first failure is thrown at the end and later ones are attached as
        // suppressed.
        HELD.remove();
        PlatformException err = null;
        for (Iterator<Deque<Lock>> iterator = held.values().iterator(); iterator.hasNext(); ) {
            for (Lock lock : iterator.next()) {
                try {
                    getService().unlock(lock);
                } catch (RuntimeException e) {
                    if (err == null) {
                        err = PlatformException.of(e);
                    } else {
                        err.addSuppressed(e);
                    }
                }
            }
        }
        if (err != null) {
            throw err;
        }
    }
}
