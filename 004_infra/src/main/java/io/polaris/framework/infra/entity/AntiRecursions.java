/*
 * Per-thread reentry guard: a named flag stops a call chain from entering itself again on the same
 * thread.
 */
package io.polaris.framework.infra.entity;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Supplier;

class AntiRecursions {
    /**
     * One ThreadLocal per key, created on first request and kept in the map; all threads share the
     * map, but each thread sees only its own flag.
     */
    private static ConcurrentMap<String, ThreadLocal<Boolean>> LOCAL_MAP = new ConcurrentHashMap<>();

    public static ThreadLocal<Boolean> get(String key) {
        return LOCAL_MAP.computeIfAbsent(key, k -> new ThreadLocal<Boolean>());
    }

    /**
     * Returns null without running the supplier when this thread is already inside; the finally
     * clears the flag even if the supplier throws.
     */
    public static <V> V call(ThreadLocal<Boolean> local, Supplier<V> supplier) {
        Boolean inside = local.get();
        if (Boolean.TRUE.equals(inside)) {
            return null;
        }
        local.set(true);
        try {
            return supplier.get();
        } finally {
            local.remove();
        }
    }

    /**
     * Same guard for actions with no result: a nested call on the same thread is silently skipped.
     */
    public static void call(ThreadLocal<Boolean> local, Runnable runnable) {
        Boolean inside = local.get();
        if (Boolean.TRUE.equals(inside)) {
            return;
        }
        local.set(true);
        try {
            runnable.run();
        } finally {
            local.remove();
        }
    }
}
