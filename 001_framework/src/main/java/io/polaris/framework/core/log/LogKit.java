/*
 * Produces ILogger wrappers over SLF4J and falls back to a console logger when SLF4J cannot be
 * reached. The static level methods turn an owner object into a logger name through getLogger,
 * which keeps one logger per name in a concurrent map, while of builds a fresh wrapper on every
 * call. Fatal calls are written at error level.
 */
package io.polaris.framework.core.log;

import io.polaris.core.log.ILogger;
import io.polaris.core.log.Level;
import io.polaris.core.log.support.Slf4jAwareLogger;
import io.polaris.core.log.support.Slf4jLogger;
import io.polaris.core.log.support.StdoutLogger;
import io.polaris.core.string.Strings;
import io.polaris.core.time.Dates;
import io.polaris.framework.core.context.AppCtx;

import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

public class LogKit {
    public static final String ROOT_NAME = "";
    /**
     * Filled only by getLogger; calls to of never read or write it.
     */
    private static final Map<String, ILogger> CACHE = new ConcurrentHashMap<>();

    public static ILogger of(Class<?> c) {
        return of(c.getName());
    }

    public static ILogger of(String name) {
        // Catching Throwable rather than Exception also covers errors thrown while loading or
        // calling SLF4J, so callers get the console logger instead of a failure.
        try {
            Logger logger = LoggerFactory.getLogger(name);
            if (logger instanceof LocationAwareLogger) {
                return new Slf4jAwareLogger((LocationAwareLogger) logger);
            } else {
                return new Slf4jLogger(logger);
            }
        } catch (Throwable e) {
            return newStdoutLogger(name);
        }
    }

    static StdoutLogger newStdoutLogger(String name) {
        Level logLevel;
        try {
            // Reads the property logger.level.<name>, e.g. logger.level.a.B for name a.B; a
            // missing value falls back to INFO, uppercasing makes case irrelevant, and an unknown
            // value such as verbose makes valueOf throw, so the catch also picks INFO.
            String levelStr = AppCtx.getProperty("logger.level." + name);
            logLevel = Level.valueOf(Strings.coalesce(levelStr, Level.INFO.name()).toUpperCase());
        } catch (Throwable e) {
            logLevel = Level.INFO;
        }
        //noinspection resource
        return new StdoutLogger(name, logLevel, (level, msg, arguments, t) -> {
            String delimiter = " ";
            long tid = Thread.currentThread().getId();
            // Arguments are merged into msg only when present; with none, msg is printed as is, so
            // placeholder text stays literal.
            if (arguments != null && arguments.length > 0) {
                System.out.println(Dates.format("yyyy-MM-dd HH:mm:ss,SSS", Instant.now()) +
                        delimiter + level +
                        delimiter + "[" + tid + "]" +
                        delimiter + "[/]" +
                        delimiter + name +
                        delimiter + "-" +
                        delimiter + Strings.format(msg, arguments)
                );
            } else {
                System.out.println(Dates.format("yyyy-MM-dd HH:mm:ss,SSS", Instant.now()) +
                        delimiter + level +
                        delimiter + "[" + tid + "]" +
                        delimiter + "[/]" +
                        delimiter + name +
                        delimiter + "-" +
                        delimiter + msg
                );
            }
            if (t != null) {
                t.printStackTrace(System.out);
            }
        });
    }

    public static ILogger getLogger(Object owner) {
        String name = toLoggerName(owner);
        // computeIfAbsent gives concurrent callers with the same name one shared instance.
        return CACHE.computeIfAbsent(name, k -> of(name));
    }

    /**
     * Resolution order: a Class gives its name, a CharSequence its text, any other non-null object
     * its runtime class name, and null the calling class found on the stack.
     */
    private static String toLoggerName(Object owner) {
        if (owner instanceof Class) {
            return ((Class) owner).getName();
        }
        if (owner instanceof CharSequence) {
            return owner.toString();
        }
        if (owner != null) {
            return owner.getClass().getName();
        }
        String name = null;
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Starting at 1 skips the getStackTrace frame, and LogKit frames are passed over, so
        // LogKit.info(null, msg) called from class Foo walks past toLoggerName, getLogger and info
        // before landing on Foo.
        for (int i = 1; i < elements.length; i++) {
            String className = elements[i].getClassName();
            if (!LogKit.class.getName().equals(className)) {
                name = className;
                break;
            }
        }
        // Falls back to ROOT_NAME if every frame belongs to LogKit.
        return Strings.coalesce(name, ROOT_NAME);
    }

    public static void debug(Object logName, String message) {
        getLogger(logName).debug(message);
    }

    public static void debug(Object logName, String message, Throwable t) {
        getLogger(logName).debug(message, t);
    }

    public static void error(Object logName, String message) {
        getLogger(logName).error(message);
    }

    public static void error(Object logName, String message, Throwable t) {
        getLogger(logName).error(message, t);
    }

    public static void error(Object logName, Throwable t) {
        // The throwable's own message becomes the log text; a null throwable logs an empty
        // message.
        getLogger(logName).error(t, t == null ? "" : t.getMessage());
    }

    public static void fatal(Object logName, String message) {
        getLogger(logName).error(message);
    }

    public static void fatal(Object logName, String message, Throwable t) {
        getLogger(logName).error(message, t);
    }

    public static void info(Object logName, String message) {
        getLogger(logName).info(message);
    }

    public static void info(Object logName, String message, Throwable t) {
        getLogger(logName).info(message, t);
    }

    public static void trace(Object logName, String message) {
        getLogger(logName).trace(message);
    }

    public static void trace(Object logName, String message, Throwable t) {
        getLogger(logName).trace(message, t);
    }

    public static void warn(Object logName, String message) {
        getLogger(logName).warn(message);
    }

    public static void warn(Object logName, String message, Throwable t) {
        getLogger(logName).warn(message, t);
    }

    public static void warn(Object logName, Throwable t) {
        getLogger(logName).warn(t, t == null ? "" : t.getMessage());
    }
}
