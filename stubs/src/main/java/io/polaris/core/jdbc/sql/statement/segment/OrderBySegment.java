// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement.segment;

import io.polaris.core.jdbc.sql.node.SqlNode;
import io.polaris.core.jdbc.sql.statement.Segment;

import java.util.ArrayList;
import java.util.StringJoiner;

/** ORDER BY columns (ascending), without the keyword. */
public class OrderBySegment<O extends Segment<O>, S extends OrderBySegment<O, S>> extends Segment<S> {
    private final O owner;
    private final TableSegment<?> table;
    private final StringJoiner columns = new StringJoiner(", ");

    public OrderBySegment(O owner, TableSegment<?> table) {
        this.owner = owner;
        this.table = table;
    }

    public S column(String field) {
        columns.add(table.getColumn(field));
        return getThis();
    }

    public O end() {
        return owner;
    }

    @Override
    public SqlNode toSqlNode() {
        return node(columns.toString(), new ArrayList<>());
    }
}
