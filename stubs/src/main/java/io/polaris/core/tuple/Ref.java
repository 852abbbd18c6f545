// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.tuple;

/** A holder of one value; a present holder may still hold null. */
public interface Ref<V> {
    V get();
}
