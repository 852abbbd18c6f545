// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement;

import io.polaris.core.jdbc.sql.node.SqlNode;
import io.polaris.core.jdbc.sql.statement.segment.AndSegment;
import io.polaris.core.jdbc.sql.statement.segment.TableSegment;

import java.util.ArrayList;
import java.util.List;

/** DELETE FROM table [WHERE ...]. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DeleteStatement<S extends DeleteStatement<S>> extends Segment<S> {
    private final TableSegment<?> table;
    private AndSegment<S, ?> where;

    public DeleteStatement(Class<?> entityClass) {
        this(entityClass, null);
    }

    public DeleteStatement(Class<?> entityClass, String alias) {
        this.table = TableSegment.fromEntity(entityClass, alias);
    }

    public TableSegment<?> getTable() {
        return table;
    }

    protected AndSegment<S, ?> buildWhere() {
        return new AndSegment(getThis(), getTable());
    }

    public <T extends AndSegment<S, T>> T where() {
        if (where == null) {
            where = buildWhere();
        }
        return (T) where;
    }

    @Override
    public SqlNode toSqlNode() {
        StringBuilder text = new StringBuilder("DELETE FROM ");
        List<Object> bindings = new ArrayList<>();
        append(text, bindings, "", table.toSqlNode());
        append(text, bindings, " WHERE ", where == null ? null : where.toSqlNode());
        return node(text, bindings);
    }
}
