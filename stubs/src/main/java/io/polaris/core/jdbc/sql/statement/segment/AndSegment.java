// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement.segment;

import io.polaris.core.jdbc.ColumnMeta;
import io.polaris.core.jdbc.TableMeta;
import io.polaris.core.jdbc.sql.node.SqlNode;
import io.polaris.core.jdbc.sql.statement.Segment;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined by AND (a WHERE, HAVING or ON clause, or a nested group). Renders the
 * conditions only, without the keyword; conditions that render nothing are left out.
 */
public class AndSegment<O extends Segment<O>, S extends AndSegment<O, S>> extends Segment<S> {
    private final O owner;
    private final TableSegment<?> table;
    private final List<CriterionSegment<S, ?>> criteria = new ArrayList<>();

    public AndSegment(O owner, TableSegment<?> table) {
        this.owner = owner;
        this.table = table;
    }

    public TableSegment<?> getTable() {
        return table;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public AndSegment<S, ?> and() {
        AndSegment<S, ?> x = new AndSegment(getThis(), getTable());
        addCriterion(new CriterionSegment<>(getThis(), x));
        return x;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public OrSegment<S, ?> or() {
        OrSegment<S, ?> x = new OrSegment(getThis(), getTable());
        addCriterion(new CriterionSegment<>(getThis(), x));
        return x;
    }

    protected void addCriterion(CriterionSegment<S, ?> criterion) {
        criteria.add(criterion);
    }

    /** Starts a condition on the column of a field. */
    public CriterionSegment<S, ?> column(String field) {
        CriterionSegment<S, ?> criterion = new CriterionSegment<>(getThis(), table, field);
        addCriterion(criterion);
        return criterion;
    }

    /** Adds ID = ? for each @Id field, with the entity's value. */
    public S byEntityId(Object entity) {
        TableMeta meta = table.getMeta();
        for (ColumnMeta column : meta.getColumns().values()) {
            if (column.isPrimaryKey()) {
                column(column.getFieldName()).eq(meta.getValue(entity, column.getFieldName()));
            }
        }
        return getThis();
    }

    public O end() {
        return owner;
    }

    protected String conjunction() {
        return " AND ";
    }

    @Override
    public SqlNode toSqlNode() {
        StringBuilder text = new StringBuilder();
        List<Object> bindings = new ArrayList<>();
        for (CriterionSegment<S, ?> criterion : criteria) {
            String sql = criterion.render(bindings);
            if (sql != null) {
                text.append(text.length() == 0 ? "" : conjunction()).append(sql);
            }
        }
        return node(text, bindings);
    }
}
