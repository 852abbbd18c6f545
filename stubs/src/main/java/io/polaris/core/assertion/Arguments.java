// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.assertion;

/** Argument checks. */
public class Arguments {
    public static void isTrue(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
