// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement.segment;

import io.polaris.core.jdbc.sql.node.SqlNode;
import io.polaris.core.jdbc.sql.node.TextNode;
import io.polaris.core.jdbc.sql.statement.Segment;
import io.polaris.core.jdbc.sql.statement.SelectStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * A joined table of a select statement with its own select list, ON, WHERE, GROUP BY, HAVING and
 * ORDER BY parts; renders "conj TABLE alias ON ...".
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class JoinSegment<O extends SelectStatement<O>, S extends JoinSegment<O, S>> extends Segment<S> {
    private final O owner;
    private final TextNode conj;
    private final TableSegment<?> table;
    private SelectSegment<S, ?> select;
    private AndSegment<S, ?> on;
    private AndSegment<S, ?> where;
    private GroupBySegment<S, ?> groupBy;
    private AndSegment<S, ?> having;
    private OrderBySegment<S, ?> orderBy;

    public JoinSegment(O owner, TextNode conj, Class<?> table, String alias) {
        this.owner = owner;
        this.conj = conj;
        this.table = TableSegment.fromEntity(table, alias);
    }

    public JoinSegment(O owner, TextNode conj, SelectStatement<?> table, String alias) {
        this.owner = owner;
        this.conj = conj;
        this.table = TableSegment.fromSelect(table, alias);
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

    public <T extends AndSegment<S, T>> T on() {
        if (on == null) {
            on = buildWhere();
        }
        return (T) on;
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

    public O end() {
        return owner;
    }

    @Override
    public SqlNode toSqlNode() {
        StringBuilder text = new StringBuilder();
        List<Object> bindings = new ArrayList<>();
        text.append(conj == null ? "JOIN" : conj.getText()).append(' ');
        append(text, bindings, "", table.toSqlNode());
        append(text, bindings, " ON ", on == null ? null : on.toSqlNode());
        return node(text, bindings);
    }
}
