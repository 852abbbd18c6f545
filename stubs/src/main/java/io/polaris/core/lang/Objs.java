// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.lang;

/** Object helpers. */
public class Objs {
    public static <T> T defaultIfNull(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }
}
