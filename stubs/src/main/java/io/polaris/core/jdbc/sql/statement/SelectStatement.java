// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement;

import io.polaris.core.jdbc.sql.node.SqlNode;
import io.polaris.core.jdbc.sql.statement.segment.AndSegment;
import io.polaris.core.jdbc.sql.statement.segment.GroupBySegment;
import io.polaris.core.jdbc.sql.statement.segment.OrderBySegment;
import io.polaris.core.jdbc.sql.statement.segment.SelectSegment;
import io.polaris.core.jdbc.sql.statement.segment.TableSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT [DISTINCT] columns FROM table [WHERE ...] [GROUP BY ...] [HAVING ...] [ORDER BY ...].
 * With no column chosen, or with selectAll(), every mapped column of the entity is selected.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SelectStatement<S extends SelectStatement<S>> extends Segment<S> {
    private final TableSegment<?> table;
    private boolean distinct;
    private boolean selectAll;
    private SelectSegment<S, ?> select;
    private AndSegment<S, ?> where;
    private GroupBySegment<S, ?> groupBy;
    private AndSegment<S, ?> having;
    private OrderBySegment<S, ?> orderBy;

    public SelectStatement(Class<?> entityClass) {
        this(entityClass, null);
    }

    public SelectStatement(Class<?> entityClass, String alias) {
        this.table = TableSegment.fromEntity(entityClass, alias);
    }

    public TableSegment<?> getTable() {
        return table;
    }

    protected SelectSegment<S, ?> buildSelect() {
        return new SelectSegment(getThis(), getTable());
    }

    protected AndSegment<S, ?> buildWhere() {
        return new AndSegment(getThis(), getTable());
    }

    protected GroupBySegment<S, ?> buildGroupBy() {
        return new GroupBySegment(getThis(), getTable());
    }

    protected OrderBySegment<S, ?> buildOrderBy() {
        return new OrderBySegment(getThis(), getTable());
    }

    public S distinct() {
        this.distinct = true;
        return getThis();
    }

    public S selectAll() {
        this.selectAll = true;
        return getThis();
    }

    public <T extends SelectSegment<S, T>> T select() {
        if (select == null) {
            select = buildSelect();
        }
        return (T) select;
    }

    public S select(String field) {
        select().column(field);
        return getThis();
    }

    public S select(String field, String alias) {
        select().column(field, alias);
        return getThis();
    }

    public <T extends AndSegment<S, T>> T where() {
        if (where == null) {
            where = buildWhere();
        }
        return (T) where;
    }

    public <T extends GroupBySegment<S, T>> T groupBy() {
        if (groupBy == null) {
            groupBy = buildGroupBy();
        }
        return (T) groupBy;
    }

    public <T extends AndSegment<S, T>> T having() {
        if (having == null) {
            having = buildWhere();
        }
        return (T) having;
    }

    public <T extends OrderBySegment<S, T>> T orderBy() {
        if (orderBy == null) {
            orderBy = buildOrderBy();
        }
        return (T) orderBy;
    }

    @Override
    public SqlNode toSqlNode() {
        StringBuilder text = new StringBuilder("SELECT ");
        List<Object> bindings = new ArrayList<>();
        if (distinct) {
            text.append("DISTINCT ");
        }
        boolean columns = !selectAll && append(text, bindings, "", select == null ? null : select.toSqlNode());
        if (!columns) {
            text.append(String.join(", ", table.getAllColumns()));
            if (selectAll) {
                append(text, bindings, ", ", select == null ? null : select.toSqlNode());
            }
        }
        append(text, bindings, " FROM ", table.toSqlNode());
        append(text, bindings, " WHERE ", where == null ? null : where.toSqlNode());
        append(text, bindings, " GROUP BY ", groupBy == null ? null : groupBy.toSqlNode());
        append(text, bindings, " HAVING ", having == null ? null : having.toSqlNode());
        append(text, bindings, " ORDER BY ", orderBy == null ? null : orderBy.toSqlNode());
        return node(text, bindings);
    }
}
