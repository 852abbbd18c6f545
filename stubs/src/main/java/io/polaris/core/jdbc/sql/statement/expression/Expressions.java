// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement.expression;

/** Factory of {@link Expression}s. */
public class Expressions {

    public static Expression pattern(String pattern) {
        return new Expression(pattern);
    }
}
