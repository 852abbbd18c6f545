// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql;

import java.util.Arrays;

/** SQL text with its `?` placeholders and the values bound to them, in order. */
public class PreparedSql {
    private final String text;
    private final Object[] bindings;

    public PreparedSql(String text, Object[] bindings) {
        this.text = text;
        this.bindings = bindings == null ? new Object[0] : bindings;
    }

    public String getText() {
        return text;
    }

    public Object[] getBindings() {
        return bindings;
    }

    @Override
    public String toString() {
        return text + " " + Arrays.toString(bindings);
    }
}
