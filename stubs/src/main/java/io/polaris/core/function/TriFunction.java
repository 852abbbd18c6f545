// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.function;

/** A function of three arguments. */
@FunctionalInterface
public interface TriFunction<A, B, C, R> {
    R apply(A a, B b, C c);
}
