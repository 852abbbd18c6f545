// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.log;

/** Log levels, finest first. */
public enum Level {
    TRACE, DEBUG, INFO, WARN, ERROR
}
