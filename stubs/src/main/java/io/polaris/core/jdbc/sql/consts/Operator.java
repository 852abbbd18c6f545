// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.consts;

/** Comparison operators of a criterion. */
public enum Operator {
    EQ("="), NE("<>"), GT(">"), GE(">="), LT("<"), LE("<="), IN("IN"), NOT_IN("NOT IN"), LIKE("LIKE"), NOT_LIKE("NOT LIKE"),
    IS_NULL("IS NULL"), NOT_NULL("IS NOT NULL");

    private final String sqlText;

    Operator(String sqlText) {
        this.sqlText = sqlText;
    }

    public String getSqlText() {
        return sqlText;
    }
}
