// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.lang;

import java.lang.reflect.Type;

import org.springframework.core.ResolvableType;

/** Type helpers. */
public class Types {
    /** The raw class of a type; Object when it cannot be resolved. */
    public static Class<?> getClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof JavaType) {
            return ((JavaType<?>) type).getRawClass();
        }
        return ResolvableType.forType(type).resolve(Object.class);
    }
}
