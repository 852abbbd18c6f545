// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.random;

import java.util.concurrent.ThreadLocalRandom;

/** Random numbers. */
public class Randoms {
    /** A random int in [min, max); min when max &lt;= min. */
    public static int randomInt(int min, int max) {
        return max <= min ? min : ThreadLocalRandom.current().nextInt(min, max);
    }
}
