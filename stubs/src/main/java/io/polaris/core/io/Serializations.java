// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.io;

import java.io.Serializable;

import org.apache.commons.lang3.SerializationUtils;

/** Java serialization helpers. */
public class Serializations {
    /** A deep copy through serialization. */
    public static <T extends Serializable> T clone(T object) {
        return SerializationUtils.clone(object);
    }
}
