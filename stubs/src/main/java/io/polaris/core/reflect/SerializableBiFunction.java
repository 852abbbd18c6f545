// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.reflect;

import java.util.function.BiFunction;

/** A serializable functional interface whose method reference can be reflected on. */
@FunctionalInterface
public interface SerializableBiFunction<T, U, R> extends BiFunction<T, U, R>, MethodReferenceReflection {
}
