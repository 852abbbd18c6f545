// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.function;

/** Marker for types that can be visited; no member is called in this project. */
public interface Visitable<T> {
}
