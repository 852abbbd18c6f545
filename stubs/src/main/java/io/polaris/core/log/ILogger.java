// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.log;

/**
 * A logger with SLF4J-style "{}" messages. A trailing Throwable argument that no "{}" takes is
 * logged as the exception.
 */
public interface ILogger {

    boolean isEnabled(Level level);

    void log(Level level, Throwable t, String msg, Object... args);

    default boolean isTraceEnabled() {
        return isEnabled(Level.TRACE);
    }

    default boolean isDebugEnabled() {
        return isEnabled(Level.DEBUG);
    }

    default boolean isInfoEnabled() {
        return isEnabled(Level.INFO);
    }

    default boolean isWarnEnabled() {
        return isEnabled(Level.WARN);
    }

    default boolean isErrorEnabled() {
        return isEnabled(Level.ERROR);
    }

    default void trace(String msg, Object... args) {
        log(Level.TRACE, null, msg, args);
    }

    default void trace(Throwable t, String msg, Object... args) {
        log(Level.TRACE, t, msg, args);
    }

    default void debug(String msg, Object... args) {
        log(Level.DEBUG, null, msg, args);
    }

    default void debug(Throwable t, String msg, Object... args) {
        log(Level.DEBUG, t, msg, args);
    }

    default void info(String msg, Object... args) {
        log(Level.INFO, null, msg, args);
    }

    default void info(Throwable t, String msg, Object... args) {
        log(Level.INFO, t, msg, args);
    }

    default void warn(String msg, Object... args) {
        log(Level.WARN, null, msg, args);
    }

    default void warn(Throwable t, String msg, Object... args) {
        log(Level.WARN, t, msg, args);
    }

    default void error(String msg, Object... args) {
        log(Level.ERROR, null, msg, args);
    }

    default void error(Throwable t, String msg, Object... args) {
        log(Level.ERROR, t, msg, args);
    }
}
