// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.consts;

/** Sort direction. */
public enum Direction {
    ASC("asc"), DESC("desc");

    private final String sqlText;

    Direction(String sqlText) {
        this.sqlText = sqlText;
    }

    public String getSqlText() {
        return sqlText;
    }

    /** "desc" in any case (trimmed) gives DESC; anything else, null included, gives ASC. */
    public static Direction parse(String text) {
        return text != null && "desc".equalsIgnoreCase(text.trim()) ? DESC : ASC;
    }
}
