// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.function;

/** A Function that may throw. */
@FunctionalInterface
public interface CallableWithArgs1<V, A> {
    V call(A a) throws Exception;
}
