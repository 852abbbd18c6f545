// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement.segment;

import io.polaris.core.jdbc.sql.PreparedSql;
import io.polaris.core.jdbc.sql.node.SqlNode;
import io.polaris.core.jdbc.sql.statement.Segment;
import io.polaris.core.jdbc.sql.statement.expression.Expression;

/**
 * A column written by an INSERT or UPDATE: a bound value (also null) or an expression on the
 * column. Renders the value part: "?" or the expression.
 */
public class ColumnSegment<O extends Segment<O>, S> {
    private final O owner;
    private final TableSegment<?> table;
    private final String field;
    private Object value;
    private Expression expression;
    private Object[] args;

    public ColumnSegment(O owner, TableSegment<?> table, String field) {
        this.owner = owner;
        this.table = table;
        this.field = field;
    }

    public String getField() {
        return field;
    }

    public String getColumnName() {
        return table.getColumnName(field);
    }

    public O value(Object value) {
        this.value = value;
        this.expression = null;
        return owner;
    }

    /** The column's new value is the expression; ${ref} in it is this column. */
    public O apply(Expression expression, Object... args) {
        this.expression = expression;
        this.args = args;
        return owner;
    }

    public SqlNode toSqlNode() {
        if (expression != null) {
            return expression.toSqlNode(getColumnName(), args);
        }
        PreparedSql sql = new PreparedSql("?", new Object[]{value});
        return () -> sql;
    }
}
