// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.tuple;

import java.io.Serializable;
import java.util.Objects;

/** A mutable one-element tuple. */
public class Tuple1<A> implements Serializable {
    private static final long serialVersionUID = 1L;
    private A first;

    public Tuple1(A first) {
        this.first = first;
    }

    public A getFirst() {
        return first;
    }

    public void setFirst(A first) {
        this.first = first;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Tuple1 && Objects.equals(first, ((Tuple1<?>) o).first);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(first);
    }

    @Override
    public String toString() {
        return "(" + first + ")";
    }
}
