// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.tuple;

import java.io.Serializable;
import java.util.Objects;

/** An immutable Ref. */
public class ValueRef<V> implements Ref<V>, Serializable {
    private static final long serialVersionUID = 1L;
    private final V value;

    public ValueRef(V value) {
        this.value = value;
    }

    public static <V> ValueRef<V> of(V value) {
        return new ValueRef<>(value);
    }

    @Override
    public V get() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueRef && Objects.equals(value, ((ValueRef<?>) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return "ValueRef(" + value + ")";
    }
}
