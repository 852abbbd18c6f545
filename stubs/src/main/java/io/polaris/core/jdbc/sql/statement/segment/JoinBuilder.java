// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.statement.segment;

import io.polaris.core.jdbc.sql.node.TextNode;
import io.polaris.core.jdbc.sql.statement.SelectStatement;

/** Makes the join of one table for a select statement. */
@FunctionalInterface
public interface JoinBuilder<O extends SelectStatement<O>, J extends JoinSegment<O, J>> {

    J build(O owner, TextNode conj, String alias);
}
