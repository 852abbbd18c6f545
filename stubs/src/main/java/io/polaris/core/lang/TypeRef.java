// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.lang;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type through an anonymous subclass: {@code new TypeRef<List<String>>(){}}.
 */
public abstract class TypeRef<T> implements Type {
    private final Type type;

    protected TypeRef() {
        Type superClass = getClass().getGenericSuperclass();
        if (!(superClass instanceof ParameterizedType)) {
            throw new IllegalArgumentException("TypeRef must be created with a type argument");
        }
        this.type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }

    @Override
    public String getTypeName() {
        return type.getTypeName();
    }
}
