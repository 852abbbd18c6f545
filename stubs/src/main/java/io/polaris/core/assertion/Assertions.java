// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.assertion;

/** State assertions. */
public class Assertions {
    public static void assertNotNull(Object o, String message) {
        if (o == null) {
            throw new IllegalStateException(message);
        }
    }
}
