// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement.segment;

import io.polaris.core.jdbc.sql.node.SqlNode;
import io.polaris.core.jdbc.sql.statement.Segment;

import java.util.ArrayList;
import java.util.List;

/** The select list: columns of fields, each optionally counted or aliased. */
public class SelectSegment<O extends Segment<O>, S extends SelectSegment<O, S>> extends Segment<S> {
    private final O owner;
    private final TableSegment<?> table;
    private final List<String[]> columns = new ArrayList<>();

    public SelectSegment(O owner, TableSegment<?> table) {
        this.owner = owner;
        this.table = table;
    }

    public S column(String field) {
        return column(field, null);
    }

    /** The column of a field, written COLUMN AS alias when alias is given. */
    public S column(String field, String alias) {
        columns.add(new String[]{table.getColumn(field), alias});
        return getThis();
    }

    /** Counts the column added last: COUNT(COLUMN); COUNT(*) when there is none. */
    public S count() {
        if (columns.isEmpty()) {
            columns.add(new String[]{"COUNT(*)", null});
        } else {
            String[] last = columns.get(columns.size() - 1);
            last[0] = "COUNT(" + last[0] + ")";
        }
        return getThis();
    }

    public O end() {
        return owner;
    }

    @Override
    public SqlNode toSqlNode() {
        StringBuilder text = new StringBuilder();
        for (String[] column : columns) {
            text.append(text.length() == 0 ? "" : ", ").append(column[0]);
            if (column[1] != null) {
                text.append(" AS ").append(column[1]);
            }
        }
        return node(text, new ArrayList<>());
    }
}
