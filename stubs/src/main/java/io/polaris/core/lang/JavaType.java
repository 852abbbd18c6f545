// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.lang;

import java.lang.reflect.Type;
import java.util.Objects;

import org.springframework.core.ResolvableType;

/**
 * A java.lang.reflect.Type with its raw class at hand; generic arguments are resolved through
 * Spring's ResolvableType.
 */
public class JavaType<T> implements Type {
    private final Type type;
    private final Class<T> rawClass;

    @SuppressWarnings("unchecked")
    private JavaType(Type type) {
        this.type = type;
        this.rawClass = (Class<T>) ResolvableType.forType(type).resolve(Object.class);
    }

    public static <T> JavaType<T> of(Class<T> type) {
        return new JavaType<>(type);
    }

    public static <T> JavaType<T> of(TypeRef<T> ref) {
        return new JavaType<>(ref.getType());
    }

    /** A JavaType or TypeRef given as a Type is unwrapped first. */
    @SuppressWarnings("unchecked")
    public static <T> JavaType<T> of(Type type) {
        if (type instanceof JavaType) {
            return (JavaType<T>) type;
        }
        if (type instanceof TypeRef) {
            return new JavaType<>(((TypeRef<?>) type).getType());
        }
        return new JavaType<>(type);
    }

    /** The wrapped type, generic arguments included. */
    public Type getType() {
        return type;
    }

    public Class<T> getRawType() {
        return rawClass;
    }

    public Class<T> getRawClass() {
        return rawClass;
    }

    /**
     * The index-th type argument of base as this type fills it in, e.g. for Map&lt;String,Foo&gt;
     * getActualType(Map.class, 1) is Foo; Object when it is not known.
     */
    public Type getActualType(Class<?> base, int index) {
        ResolvableType generic = ResolvableType.forType(type).as(base).getGeneric(index);
        return generic == ResolvableType.NONE ? Object.class : generic.getType();
    }

    @Override
    public String getTypeName() {
        return type.getTypeName();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JavaType && Objects.equals(type, ((JavaType<?>) o).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return type.getTypeName();
    }
}
