// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement.segment;

import io.polaris.core.jdbc.ColumnMeta;
import io.polaris.core.jdbc.TableMeta;
import io.polaris.core.jdbc.sql.PreparedSql;
import io.polaris.core.jdbc.sql.node.SqlNode;
import io.polaris.core.jdbc.sql.statement.Segment;
import io.polaris.core.jdbc.sql.statement.SelectStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of a statement: an entity's table (fields resolve to its @Column names) or a
 * sub-select (fields are taken as column names). With an alias, columns are written alias.COLUMN.
 */
public abstract class TableSegment<S extends TableSegment<S>> extends Segment<S> {
    private final String alias;

    protected TableSegment(String alias) {
        this.alias = alias == null || alias.trim().isEmpty() ? null : alias.trim();
    }

    public static TableSegment<?> fromEntity(Class<?> entityClass, String alias) {
        return new EntityTable(TableMeta.of(entityClass), alias);
    }

    public static TableSegment<?> fromSelect(SelectStatement<?> select, String alias) {
        return new SelectTable(select, alias);
    }

    public String getAlias() {
        return alias;
    }

    /** The entity's mapping, or null for a sub-select. */
    public abstract TableMeta getMeta();

    /** The column of a field, without alias. */
    public String getColumnName(String field) {
        TableMeta meta = getMeta();
        return meta == null ? field : meta.getColumn(field).getColumnName();
    }

    /** The column of a field as written in conditions and select lists. */
    public String getColumn(String field) {
        String column = getColumnName(field);
        return alias == null ? column : alias + "." + column;
    }

    /** Every mapped column as written in a select list. */
    public List<String> getAllColumns() {
        List<String> columns = new ArrayList<>();
        TableMeta meta = getMeta();
        if (meta == null) {
            columns.add(alias == null ? "*" : alias + ".*");
            return columns;
        }
        for (ColumnMeta column : meta.getColumns().values()) {
            columns.add(alias == null ? column.getColumnName() : alias + "." + column.getColumnName());
        }
        return columns;
    }

    static final class EntityTable extends TableSegment<EntityTable> {
        private final TableMeta meta;

        EntityTable(TableMeta meta, String alias) {
            super(alias);
            this.meta = meta;
        }

        @Override
        public TableMeta getMeta() {
            return meta;
        }

        @Override
        public SqlNode toSqlNode() {
            String text = getAlias() == null ? meta.getTableName() : meta.getTableName() + " " + getAlias();
            return () -> new PreparedSql(text, new Object[0]);
        }
    }

    static final class SelectTable extends TableSegment<SelectTable> {
        private final SelectStatement<?> select;

        SelectTable(SelectStatement<?> select, String alias) {
            super(alias);
            this.select = select;
        }

        @Override
        public TableMeta getMeta() {
            return null;
        }

        @Override
        public SqlNode toSqlNode() {
            return () -> {
                PreparedSql sql = select.toSqlNode().asPreparedSql();
                String text = "(" + sql.getText() + ")" + (getAlias() == null ? "" : " " + getAlias());
                return new PreparedSql(text, sql.getBindings());
            };
        }
    }
}
