/*
 * Registry of Spring NamedThreadLocal instances keyed by name, so every caller using a name reads
 * and writes one shared thread-local. Values stay per thread and are not inherited by child
 * threads.
 */
package io.polaris.framework.core.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.core.NamedThreadLocal;

public class NamedThreadLocals {
    private static final Map<String, NamedThreadLocal<?>> LOCALS = new ConcurrentHashMap<>();

    public static <T> ThreadLocal<T> get(String name) {
        return (NamedThreadLocal<T>) LOCALS.get(name);
    }

    public static <T> ThreadLocal<T> register(String name) {
        // The plain lookup serves the common case cheaply. computeIfAbsent then ensures that
        // threads registering the same name at once all receive one instance.
        NamedThreadLocal<T> t = (NamedThreadLocal<T>) LOCALS.get(name);
        if (t == null) {
            t = (NamedThreadLocal<T>) LOCALS.computeIfAbsent(name, k -> new NamedThreadLocal<T>(k));
        }
        return t;
    }

    public static void clear(String name) {
        NamedThreadLocal<?> t = LOCALS.get(name);
        if (t != null) {
            t.remove();
        }
    }

    public static void clear() {
        for (NamedThreadLocal<?> t : LOCALS.values()) {
            if (t != null) {
                t.remove();
            }
        }
    }
}
