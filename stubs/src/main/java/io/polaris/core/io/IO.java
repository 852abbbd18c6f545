// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream helpers. */
public class IO {
    /** Copies everything; returns the byte count. Neither stream is closed. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        return in.transferTo(out);
    }

    /** Reads everything; initialSize only sizes the first buffer. */
    public static byte[] toBytes(InputStream in, int initialSize) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(initialSize, 32));
        in.transferTo(out);
        return out.toByteArray();
    }
}
