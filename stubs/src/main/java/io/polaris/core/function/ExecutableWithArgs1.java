// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.function;

/** A Consumer that may throw. */
@FunctionalInterface
public interface ExecutableWithArgs1<A> {
    void execute(A a) throws Exception;
}
