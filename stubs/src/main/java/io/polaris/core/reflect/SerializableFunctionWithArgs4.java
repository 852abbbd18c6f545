// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.reflect;

/** A serializable functional interface whose method reference can be reflected on. */
@FunctionalInterface
public interface SerializableFunctionWithArgs4<A, B, C, D, R> extends MethodReferenceReflection {
    R apply(A a, B b, C c, D d);
}
