package io.polaris.framework.toolkit.jdbc;

/**
 * The dynamic data-source key bound to the current thread. The routing data source and the
 * per-target PageHelper dialect read it at call time.
 */
public class DynamicDataSourceKeys {
    private static final ThreadLocal<String> LOCAL = new ThreadLocal<>();

    /**
     * Binds the key to the current thread; clear() must follow, or the key stays on a pooled
     * thread.
     */
    public static void set(String key) {
        LOCAL.set(key);
    }

    public static String get() {
        return LOCAL.get();
    }

    public static String getOrDefault(String def) {
        String key = LOCAL.get();
        return key != null ? key : def;
    }

    public static void clear() {
        LOCAL.remove();
    }
}
