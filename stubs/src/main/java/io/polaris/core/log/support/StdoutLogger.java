// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.log.support;

import java.util.Arrays;

import io.polaris.core.log.ILogger;
import io.polaris.core.log.Level;

/** An ILogger that hands every enabled record to a printer, e.g. one writing to System.out. */
public class StdoutLogger implements ILogger {
    private final String name;
    private final Level level;
    private final Printer printer;

    public StdoutLogger(String name, Level level, Printer printer) {
        this.name = name;
        this.level = level == null ? Level.INFO : level;
        this.printer = printer;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled(Level level) {
        return level.ordinal() >= this.level.ordinal();
    }

    /** A trailing Throwable argument is passed on as the exception when none is given. */
    @Override
    public void log(Level level, Throwable t, String msg, Object... args) {
        if (!isEnabled(level)) {
            return;
        }
        if (t == null && args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            t = (Throwable) args[args.length - 1];
            args = Arrays.copyOf(args, args.length - 1);
        }
        printer.print(level, msg, args, t);
    }

    /** Receives one log record. */
    @FunctionalInterface
    public interface Printer {
        void print(Level level, String msg, Object[] arguments, Throwable t);
    }
}
