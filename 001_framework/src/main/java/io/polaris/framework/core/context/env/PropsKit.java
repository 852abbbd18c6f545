/*
 * Reads configuration stored under deprecated keys and logs a warning that names the replacement
 * key. Single-value lookups return the first non-null value among the old keys. Map lookups gather
 * sub-properties or pattern-matched properties into an insertion-ordered map, and on a duplicate
 * name the earlier old key wins. The fetch variants call the consumer only when something was
 * found, skipping null, blank or empty results as their names say.
 */
package io.polaris.framework.core.context.env;

import io.polaris.core.annotation.Internal;
import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.LogCtx;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Pattern;

/**
 * 配置属性获取辅助类
 */
@Internal
public class PropsKit {

    /**
     * Every lookup below reaches this, directly or through getCompat, as soon as a value exists
     * under an old key.
     */
    public static void warnCompat(String oldKey, String newKey) {
        LogCtx.PLATFORM.warn("发现过时的配置项`{}`，建议使用`{}`", oldKey, newKey);
    }

    public static String getCompat(String oldKey, String newKey) {
        // Null means the old key is absent; an empty string still counts as set and triggers the
        // warning.
        String val = AppCtx.getProperty(oldKey);
        if (val != null) {
            warnCompat(oldKey, newKey);
        }
        return val;
    }

    public static String getCompat(String[] oldKeys, String newKey) {
        // Stops at the first old key that has a value, so keys are in priority order and only that
        // key is warned about; with {"a","b"} both set, a's value is returned.
        for (String oldKey : oldKeys) {
            String val = AppCtx.getProperty(oldKey);
            if (val != null) {
                warnCompat(oldKey, newKey);
                return val;
            }
        }
        return null;
    }

    public static Map<String, String> getCompatFilterProperties(String oldKey, String newKey, Pattern pattern) {
        // The pattern alone selects the entries; oldKey only appears in the warning text.
        Map<String, String> properties = AppCtx.filterProperties(name -> pattern.matcher(name).matches());
        if (!properties.isEmpty()) {
            warnCompat(oldKey, newKey);
        }
        return properties;
    }

    public static Map<String, String> getCompatFilterProperties(String[] oldKeys, String newKey, Pattern pattern) {
        // LinkedHashMap keeps the order in which entries were first met.
        Map<String, String> group = new LinkedHashMap<>();
        for (String oldKey : oldKeys) {
            Map<String, String> properties = AppCtx.filterProperties(name -> pattern.matcher(name).matches());
            if (!properties.isEmpty()) {
                warnCompat(oldKey, newKey);
                // putIfAbsent keeps the value already collected, so for a duplicate name an
                // earlier pass wins.
                properties.forEach(group::putIfAbsent);
            }
        }
        return group;
    }

    public static Map<String, String> getCompatSubProperties(String oldKey, String newKey) {
        Map<String, String> properties = AppCtx.subProperties(oldKey);
        if (!properties.isEmpty()) {
            // The warning shows the old key with a .* suffix because a whole subtree is read.
            warnCompat(oldKey + ".*", newKey);
        }
        return properties;
    }

    public static Map<String, String> getCompatSubProperties(String[] oldKeys, String newKey) {
        Map<String, String> group = new LinkedHashMap<>();
        for (String oldKey : oldKeys) {
            Map<String, String> properties = AppCtx.subProperties(oldKey);
            if (!properties.isEmpty()) {
                warnCompat(oldKey + ".*", newKey);
                // For a name present under two old keys, the value from the first old key in the
                // array stays.
                properties.forEach(group::putIfAbsent);
            }
        }
        return group;
    }

    /**
     * A blank value is dropped, though getCompat has already logged the warning for a key that
     * exists.
     */
    public static void fetchNonBlankCompatProperty(String oldKey, String newKey, Consumer<String> consumer) {
        String compat = getCompat(oldKey, newKey);
        if (Strings.isNotBlank(compat)) {
            consumer.accept(compat);
        }
    }

    /**
     * Unlike the non-blank variant, an empty string is still passed to the consumer.
     */
    public static void fetchCompatProperty(String oldKey, String newKey, Consumer<String> consumer) {
        String compat = getCompat(oldKey, newKey);
        if (compat != null) {
            consumer.accept(compat);
        }
    }

    public static void fetchNonBlankCompatProperty(String[] oldKeys, String newKey, Consumer<String> consumer) {
        String compat = getCompat(oldKeys, newKey);
        if (Strings.isNotBlank(compat)) {
            consumer.accept(compat);
        }
    }

    public static void fetchCompatProperty(String[] oldKeys, String newKey, Consumer<String> consumer) {
        String compat = getCompat(oldKeys, newKey);
        if (compat != null) {
            consumer.accept(compat);
        }
    }

    /**
     * The consumer is skipped when nothing was found, so it never receives an empty map.
     */
    public static void fetchCompatSubProperties(String oldKey, String newKey, Consumer<Map<String, String>> consumer) {
        Map<String, String> properties = getCompatSubProperties(oldKey, newKey);
        if (!properties.isEmpty()) {
            consumer.accept(properties);
        }
    }

    public static void fetchCompatSubProperties(String[] oldKeys, String newKey, Consumer<Map<String, String>> consumer) {
        Map<String, String> properties = getCompatSubProperties(oldKeys, newKey);
        if (!properties.isEmpty()) {
            consumer.accept(properties);
        }
    }

    public static void fetchCompatFilterProperties(String oldKey, String newKey, Pattern pattern, Consumer<Map<String, String>> consumer) {
        Map<String, String> properties = getCompatFilterProperties(oldKey, newKey, pattern);
        if (!properties.isEmpty()) {
            consumer.accept(properties);
        }
    }

    public static void fetchCompatFilterProperties(String[] oldKeys, String newKey, Pattern pattern, Consumer<Map<String, String>> consumer) {
        Map<String, String> properties = getCompatFilterProperties(oldKeys, newKey, pattern);
        if (!properties.isEmpty()) {
            consumer.accept(properties);
        }
    }
}
