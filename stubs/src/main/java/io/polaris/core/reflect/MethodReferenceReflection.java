// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.reflect;

import java.io.Serializable;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Method;

/**
 * Mixed into serializable functional interfaces so that a method reference (or lambda) can tell
 * which method it stands for, read from its SerializedLambda.
 */
public interface MethodReferenceReflection extends Serializable {

    /** The SerializedLambda that the compiler-generated writeReplace returns. */
    default SerializedLambda serialized() {
        try {
            Method writeReplace = getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            Object replacement = writeReplace.invoke(this);
            if (replacement instanceof SerializedLambda) {
                return (SerializedLambda) replacement;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Not a serializable lambda or method reference: " + getClass().getName(), e);
        }
        throw new IllegalStateException("Not a serializable lambda or method reference: " + getClass().getName());
    }
}
