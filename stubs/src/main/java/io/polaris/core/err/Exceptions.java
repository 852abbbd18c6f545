// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.err;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.function.Supplier;

/** Exception helpers. */
public class Exceptions {
    /** Returns e itself when it already is an E, else the supplied one. */
    public static <E extends Throwable> E of(Throwable e, Class<E> type, Supplier<E> supplier) {
        if (type.isInstance(e)) {
            return type.cast(e);
        }
        return supplier.get();
    }

    /** The printed stack trace, or null for null. */
    public static String getStackTrace(Throwable e) {
        if (e == null) {
            return null;
        }
        StringWriter sw = new StringWriter();
        try (PrintWriter pw = new PrintWriter(sw)) {
            e.printStackTrace(pw);
        }
        return sw.toString();
    }
}
