// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Collection factories. */
public class Iterables {
    /** A mutable, ordered set of the values. */
    @SafeVarargs
    public static <T> Set<T> asSet(T... values) {
        return values == null ? new LinkedHashSet<>() : new LinkedHashSet<>(Arrays.asList(values));
    }

    /** A mutable list of the values. */
    @SafeVarargs
    public static <T> List<T> asList(T... values) {
        return values == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(values));
    }
}
