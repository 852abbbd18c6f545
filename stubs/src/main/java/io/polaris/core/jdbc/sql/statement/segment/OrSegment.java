// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement.segment;

import io.polaris.core.jdbc.sql.statement.Segment;

/** Conditions joined by OR; otherwise as {@link AndSegment}. */
public class OrSegment<O extends Segment<O>, S extends OrSegment<O, S>> extends AndSegment<O, S> {

    public OrSegment(O owner, TableSegment<?> table) {
        super(owner, table);
    }

    @Override
    protected String conjunction() {
        return " OR ";
    }
}
