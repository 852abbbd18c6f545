// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.query;

/** A page request: page number, page size, total and order. */
public interface Pageable {
    int getPageNum();

    int getPageSize();

    int getTotal();

    void setTotal(int total);

    OrderBy getOrderBy();
}
