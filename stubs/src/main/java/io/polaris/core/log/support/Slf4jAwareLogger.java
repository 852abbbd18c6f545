// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.log.support;

import java.util.Arrays;

import io.polaris.core.log.Level;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;
import org.slf4j.spi.LocationAwareLogger;

/** An ILogger handing on to an SLF4J LocationAwareLogger, reporting the caller of this class as the location. */
public class Slf4jAwareLogger extends Slf4jLogger {
    private static final String FQCN = Slf4jAwareLogger.class.getName();
    private final LocationAwareLogger logger;

    public Slf4jAwareLogger(LocationAwareLogger logger) {
        super(logger);
        this.logger = logger;
    }

    @Override
    public void log(Level level, Throwable t, String msg, Object... args) {
        if (!isEnabled(level)) {
            return;
        }
        FormattingTuple tuple = MessageFormatter.arrayFormat(msg, withThrowable(t, args));
        logger.log(null, FQCN, toInt(level), tuple.getMessage(), null, tuple.getThrowable());
    }

    private static int toInt(Level level) {
        switch (level) {
            case TRACE:
                return LocationAwareLogger.TRACE_INT;
            case DEBUG:
                return LocationAwareLogger.DEBUG_INT;
            case INFO:
                return LocationAwareLogger.INFO_INT;
            case WARN:
                return LocationAwareLogger.WARN_INT;
            default:
                return LocationAwareLogger.ERROR_INT;
        }
    }

    static Object[] withThrowable(Throwable t, Object[] args) {
        if (t == null) {
            return args;
        }
        Object[] all = args == null ? new Object[1] : Arrays.copyOf(args, args.length + 1);
        all[all.length - 1] = t;
        return all;
    }
}
