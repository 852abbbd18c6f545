// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.regex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/** Compiled regular expressions, cached by their text. */
public class Patterns {
    private static final Map<String, Pattern> CACHE = new ConcurrentHashMap<>();

    public static Pattern getPattern(String regex) {
        return CACHE.computeIfAbsent(regex, Pattern::compile);
    }
}
