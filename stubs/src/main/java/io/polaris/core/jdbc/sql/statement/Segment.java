// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement;

import io.polaris.core.jdbc.sql.PreparedSql;
import io.polaris.core.jdbc.sql.node.SqlNode;

import java.util.Arrays;
import java.util.List;

/**
 * A part of a statement, or a statement. S is the concrete type, returned by the chained calls.
 */
public abstract class Segment<S extends Segment<S>> {

    @SuppressWarnings("unchecked")
    protected S getThis() {
        return (S) this;
    }

    /** Renders this segment with its bindings; an unused segment renders empty text. */
    public abstract SqlNode toSqlNode();

    /** Appends the node's text and bindings; returns false (appending nothing) when it is empty. */
    protected static boolean append(StringBuilder text, List<Object> bindings, String prefix, SqlNode node) {
        if (node == null) {
            return false;
        }
        PreparedSql sql = node.asPreparedSql();
        if (sql.getText() == null || sql.getText().isEmpty()) {
            return false;
        }
        text.append(prefix).append(sql.getText());
        bindings.addAll(Arrays.asList(sql.getBindings()));
        return true;
    }

    protected static SqlNode node(CharSequence text, List<Object> bindings) {
        PreparedSql sql = new PreparedSql(text.toString(), bindings.toArray());
        return () -> sql;
    }
}
