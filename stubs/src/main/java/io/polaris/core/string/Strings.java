// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.string;

import java.text.Normalizer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.helpers.MessageFormatter;
import org.springframework.util.PropertyPlaceholderHelper;

/**
 * Null-safe string helpers; most hand on to commons-lang3 StringUtils.
 */
public class Strings {
    private static final PropertyPlaceholderHelper PLACEHOLDERS = new PropertyPlaceholderHelper("${", "}", null, true);

    public static boolean isEmpty(CharSequence s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return StringUtils.isBlank(s);
    }

    public static boolean isNotBlank(CharSequence s) {
        return StringUtils.isNotBlank(s);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return StringUtils.equals(a, b);
    }

    /**
     * The first non-blank value; when all are blank, the last value is returned as the fallback
     * (so {@code coalesce(x, "")} gives "" rather than null). Null for no values.
     */
    @SafeVarargs
    public static <T extends CharSequence> T coalesce(T... values) {
        if (values == null || values.length == 0) {
            return null;
        }
        for (T v : values) {
            if (isNotBlank(v)) {
                return v;
            }
        }
        return values[values.length - 1];
    }

    /** The first non-null value, or null. */
    @SafeVarargs
    public static <T> T coalesceNull(T... values) {
        if (values != null) {
            for (T v : values) {
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    public static String trimToNull(String s) {
        return StringUtils.trimToNull(s);
    }

    public static String trimToEmpty(String s) {
        return StringUtils.trimToEmpty(s);
    }

    public static String truncate(String s, int maxLength) {
        return StringUtils.truncate(s, maxLength);
    }

    /** Left-pads to at least minLength with padChar; null stays null. */
    public static String padStart(String s, int minLength, char padChar) {
        return StringUtils.leftPad(s, minLength, padChar);
    }

    /** Unicode compatibility normalization (NFKC), e.g. full-width letters and digits to ASCII; null stays null. */
    public static String normalize(String s) {
        return s == null ? null : Normalizer.normalize(s, Normalizer.Form.NFKC);
    }

    /** Fills each "{}" with the next argument, in the manner of SLF4J. */
    public static String format(String pattern, Object... args) {
        return MessageFormatter.arrayFormat(pattern, args, null).getMessage();
    }

    public static String getSystemProperty(String key) {
        try {
            return System.getProperty(key);
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Joins the non-null parts. */
    public static String join(CharSequence separator, String... parts) {
        StringJoiner joiner = new StringJoiner(separator);
        if (parts != null) {
            for (String part : parts) {
                if (part != null) {
                    joiner.add(part);
                }
            }
        }
        return joiner.toString();
    }

    /** Joins the non-null elements. */
    public static String join(CharSequence separator, Iterable<?> parts) {
        StringJoiner joiner = new StringJoiner(separator);
        if (parts != null) {
            for (Object part : parts) {
                if (part != null) {
                    joiner.add(part.toString());
                }
            }
        }
        return joiner.toString();
    }

    /** Replaces each "${key}" with resolver(key); keys the resolver maps to null stay as written. */
    public static String resolvePlaceholders(String text, Function<String, String> resolver) {
        return text == null ? null : PLACEHOLDERS.replacePlaceholders(text, resolver::apply);
    }

    /** Key/value pairs to an ordered map. */
    public static Map<String, String> asMap(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** A byte count in the largest fitting unit with up to two decimals, e.g. 1536 gives "1.5KB". */
    public static String toReadableByteSizeStr(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};
        double value = Math.abs((double) size);
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        String num = new java.math.BigDecimal(value).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return (size < 0 ? "-" : "") + num + units[unit];
    }
}
