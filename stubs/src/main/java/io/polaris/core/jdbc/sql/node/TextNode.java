// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.node;

import io.polaris.core.jdbc.sql.PreparedSql;

/** Plain SQL text without bindings, such as a join conjunction ("LEFT JOIN"). */
public class TextNode implements SqlNode {
    private final String text;

    public TextNode(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public PreparedSql asPreparedSql() {
        return new PreparedSql(text, new Object[0]);
    }

    @Override
    public String toString() {
        return text;
    }
}
