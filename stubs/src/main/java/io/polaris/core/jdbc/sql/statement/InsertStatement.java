// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement;

import io.polaris.core.jdbc.ColumnMeta;
import io.polaris.core.jdbc.TableMeta;
import io.polaris.core.jdbc.sql.node.SqlNode;
import io.polaris.core.jdbc.sql.statement.segment.ColumnSegment;
import io.polaris.core.jdbc.sql.statement.segment.TableSegment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

/**
 * INSERT INTO table (columns) VALUES (...). Each column set is written, also when its value is
 * null; setting a column again replaces its value.
 */
public class InsertStatement<S extends InsertStatement<S>> extends Segment<S> {
    private final TableSegment<?> table;
    private final Map<String, ColumnSegment<S, ?>> columns = new LinkedHashMap<>();

    public InsertStatement(Class<?> entityClass) {
        this(entityClass, null);
    }

    public InsertStatement(Class<?> entityClass, String alias) {
        this.table = TableSegment.fromEntity(entityClass, alias);
    }

    public TableSegment<?> getTable() {
        return table;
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

    /** Sets every insertable @Column field of the entity to its value. */
    public S withEntity(Object entity) {
        TableMeta meta = table.getMeta();
        for (ColumnMeta column : meta.getColumns().values()) {
            if (column.isInsertable()) {
                column(column.getFieldName(), meta.getValue(entity, column.getFieldName()));
            }
        }
        return getThis();
    }

    @Override
    public SqlNode toSqlNode() {
        StringBuilder names = new StringBuilder();
        StringBuilder values = new StringBuilder();
        List<Object> bindings = new ArrayList<>();
        for (ColumnSegment<S, ?> column : columns.values()) {
            String separator = names.length() == 0 ? "" : ", ";
            names.append(separator).append(column.getColumnName());
            append(values, bindings, separator, column.toSqlNode());
        }
        return node("INSERT INTO " + table.getMeta().getTableName() + " (" + names + ") VALUES (" + values + ")", bindings);
    }
}
