/*
 * Registry of Spring NamedInheritableThreadLocal instances keyed by name, so all code using one
 * name shares one thread-local, whose value child threads inherit when they are created. Entries
 * are never removed from the registry; clear only drops the calling thread's values.
 */
package io.polaris.framework.core.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.core.NamedInheritableThreadLocal;

public class NamedInheritableThreadLocals {
    private static final Map<String, NamedInheritableThreadLocal<?>> LOCALS = new ConcurrentHashMap<>();

    public static <T> InheritableThreadLocal<T> get(String name) {
        // Returns null for a name that was never registered. The caller picks T, so a mismatched
        // type fails only where the value is used.
        return (NamedInheritableThreadLocal<T>) LOCALS.get(name);
    }

    public static <T> InheritableThreadLocal<T> register(String name) {
        NamedInheritableThreadLocal<T> t = (NamedInheritableThreadLocal<T>) LOCALS.get(name);
        if (t == null) {
            t = (NamedInheritableThreadLocal<T>) LOCALS.computeIfAbsent(name, k -> new NamedInheritableThreadLocal<T>(k));
        }
        return t;
    }

    public static void clear(String name) {
        InheritableThreadLocal<?> t = LOCALS.get(name);
        if (t != null) {
            t.remove();
        }
    }

    public static void clear() {
        for (InheritableThreadLocal<?> t : LOCALS.values()) {
            if (t != null) {
                t.remove();
            }
        }
    }
}
