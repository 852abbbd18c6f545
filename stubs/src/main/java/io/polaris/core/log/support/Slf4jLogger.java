// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.log.support;

import io.polaris.core.log.ILogger;
import io.polaris.core.log.Level;

import org.slf4j.Logger;

/** An ILogger handing on to an SLF4J Logger. */
public class Slf4jLogger implements ILogger {
    private final Logger logger;

    public Slf4jLogger(Logger logger) {
        this.logger = logger;
    }

    @Override
    public boolean isEnabled(Level level) {
        switch (level) {
            case TRACE:
                return logger.isTraceEnabled();
            case DEBUG:
                return logger.isDebugEnabled();
            case INFO:
                return logger.isInfoEnabled();
            case WARN:
                return logger.isWarnEnabled();
            default:
                return logger.isErrorEnabled();
        }
    }

    @Override
    public void log(Level level, Throwable t, String msg, Object... args) {
        Object[] all = Slf4jAwareLogger.withThrowable(t, args);
        switch (level) {
            case TRACE:
                logger.trace(msg, all);
                break;
            case DEBUG:
                logger.debug(msg, all);
                break;
            case INFO:
                logger.info(msg, all);
                break;
            case WARN:
                logger.warn(msg, all);
                break;
            default:
                logger.error(msg, all);
        }
    }
}
