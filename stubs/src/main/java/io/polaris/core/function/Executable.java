// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.function;

/** A Runnable that may throw. */
@FunctionalInterface
public interface Executable {
    void execute() throws Exception;
}
