// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement;

import io.polaris.core.jdbc.ColumnMeta;
import io.polaris.core.jdbc.TableMeta;
import io.polaris.core.jdbc.sql.node.SqlNode;
import io.polaris.core.jdbc.sql.statement.segment.AndSegment;
import io.polaris.core.jdbc.sql.statement.segment.ColumnSegment;
import io.polaris.core.jdbc.sql.statement.segment.TableSegment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

/**
 * UPDATE table SET column = ?, ... [WHERE ...]. Each column set is written, also when its value
 * is null; setting a column again replaces its value. Columns may be set before or after where().
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class UpdateStatement<S extends UpdateStatement<S>> extends Segment<S> {
    private final TableSegment<?> table;
    private final Map<String, ColumnSegment<S, ?>> columns = new LinkedHashMap<>();
    private AndSegment<S, ?> where;

    public UpdateStatement(Class<?> entityClass) {
        this(entityClass, null);
    }

    public UpdateStatement(Class<?> entityClass, String alias) {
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

    public ColumnSegment<S, ?> column(String field) {
        ColumnSegment<S, ?> column = new ColumnSegment<>(getThis(), getTable(), field);
        columns.put(field, column);
        return column;
    }

    public S column(String field, Object value) {
        return column(field).value(value);
    }

    /** Set only when the predicate accepts the field name and value. */
    public S column(String field, Object value, BiPredicate<String, Object> predicate) {
        return predicate.test(field, value) ? column(field, value) : getThis();
    }

    /** Set only when the supplier gives true. */
    public S column(String field, Object value, Supplier<Boolean> predicate) {
        return Boolean.TRUE.equals(predicate.get()) ? column(field, value) : getThis();
    }

    /** Sets every updatable @Column field of the entity but the @Id ones, nulls included. */
    public S withEntity(Object entity) {
        TableMeta meta = table.getMeta();
        for (ColumnMeta column : meta.getColumns().values()) {
            if (column.isUpdatable() && !column.isPrimaryKey()) {
                column(column.getFieldName(), meta.getValue(entity, column.getFieldName()));
            }
        }
        return getThis();
    }

    @Override
    public SqlNode toSqlNode() {
        StringBuilder text = new StringBuilder("UPDATE ");
        List<Object> bindings = new ArrayList<>();
        append(text, bindings, "", table.toSqlNode());
        String separator = " SET ";
        for (ColumnSegment<S, ?> column : columns.values()) {
            append(text, bindings, separator + table.getColumn(column.getField()) + " = ", column.toSqlNode());
            separator = ", ";
        }
        append(text, bindings, " WHERE ", where == null ? null : where.toSqlNode());
        return node(text, bindings);
    }
}
