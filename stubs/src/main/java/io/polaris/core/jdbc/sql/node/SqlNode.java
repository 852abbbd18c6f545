// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.node;

import io.polaris.core.jdbc.sql.PreparedSql;

/** A rendered piece of SQL. */
public interface SqlNode {
    PreparedSql asPreparedSql();
}
