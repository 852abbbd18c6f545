// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement.expression;

import io.polaris.core.jdbc.sql.PreparedSql;
import io.polaris.core.jdbc.sql.node.SqlNode;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A column value written as SQL: in the pattern, ${ref} stands for the column itself and #{n} for
 * the n-th argument, bound as a parameter. "${ref} + #{0}" renders "DEAL_COUNT + ?".
 */
public class Expression {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{ref\\}|#\\{(\\d+)\\}");
    private final String pattern;

    Expression(String pattern) {
        this.pattern = pattern;
    }

    public SqlNode toSqlNode(String ref, Object... args) {
        StringBuilder text = new StringBuilder();
        List<Object> bindings = new ArrayList<>();
        Matcher m = PLACEHOLDER.matcher(pattern);
        int last = 0;
        while (m.find()) {
            text.append(pattern, last, m.start());
            if (m.group(1) == null) {
                text.append(ref);
            } else {
                text.append('?');
                bindings.add(args[Integer.parseInt(m.group(1))]);
            }
            last = m.end();
        }
        text.append(pattern.substring(last));
        PreparedSql sql = new PreparedSql(text.toString(), bindings.toArray());
        return () -> sql;
    }

    @Override
    public String toString() {
        return pattern;
    }
}
