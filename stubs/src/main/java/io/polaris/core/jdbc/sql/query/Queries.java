// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.query;

import io.polaris.core.jdbc.sql.consts.Direction;

/** Query-part factories. */
public class Queries {
    /**
     * Parses "name, age desc, code ASC": items are separated by commas, each a field optionally
     * followed by a direction (ascending when absent). Blank text gives an empty OrderBy.
     */
    public static OrderBy newOrderBy(String text) {
        OrderBy orderBy = OrderBy.newOrderBy();
        if (text == null) {
            return orderBy;
        }
        for (String part : text.split(",")) {
            String s = part.trim();
            if (s.isEmpty()) {
                continue;
            }
            String[] words = s.split("\\s+");
            Direction direction = words.length > 1 ? Direction.parse(words[words.length - 1]) : Direction.ASC;
            orderBy.by(direction, words[0]);
        }
        return orderBy;
    }
}
