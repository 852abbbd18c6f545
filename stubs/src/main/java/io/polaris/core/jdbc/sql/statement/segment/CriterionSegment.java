// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement.segment;

import io.polaris.core.jdbc.sql.PreparedSql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringJoiner;

/**
 * One condition of an {@link AndSegment}/{@link OrSegment}: a column compared with values, or a
 * nested group. The comparison methods return the owning condition list.
 */
public class CriterionSegment<O, S> {
    private final O owner;
    private final TableSegment<?> table;
    private final String field;
    private final AndSegment<?, ?> nested;
    private String operator;
    private List<Object> values;
    private boolean enabled = true;

    /** A nested group (and()/or()) as one condition. */
    public CriterionSegment(O owner, AndSegment<?, ?> nested) {
        this.owner = owner;
        this.table = nested.getTable();
        this.field = null;
        this.nested = nested;
    }

    CriterionSegment(O owner, TableSegment<?> table, String field) {
        this.owner = owner;
        this.table = table;
        this.field = field;
        this.nested = null;
    }

    /** COLUMN = ? */
    public O eq(Object value) {
        this.operator = "=";
        this.values = new ArrayList<>();
        this.values.add(value);
        return owner;
    }

    /** COLUMN IN (?, ?, ...) */
    public O in(Collection<?> values) {
        this.operator = "IN";
        this.values = new ArrayList<>(values);
        return owner;
    }

    /** As {@link #in(Collection)}; with enabled false the condition is left out. */
    public O in(Collection<?> values, boolean enabled) {
        this.enabled = enabled;
        return in(values);
    }

    /** The condition's text, its bindings added to the list; null when it renders nothing. */
    String render(List<Object> bindings) {
        if (nested != null) {
            PreparedSql sql = nested.toSqlNode().asPreparedSql();
            if (sql.getText().isEmpty()) {
                return null;
            }
            bindings.addAll(Arrays.asList(sql.getBindings()));
            return "(" + sql.getText() + ")";
        }
        if (!enabled || operator == null) {
            return null;
        }
        String column = table.getColumn(field);
        if ("IN".equals(operator)) {
            StringJoiner joiner = new StringJoiner(", ", column + " IN (", ")");
            for (Object value : values) {
                joiner.add("?");
                bindings.add(value);
            }
            return joiner.toString();
        }
        bindings.add(values.get(0));
        return column + " " + operator + " ?";
    }
}
