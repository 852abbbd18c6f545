/*
 * Keeps one Pageable per thread. Each startPage variant builds or takes a page description, stores
 * it in the thread-local and returns it, so later code on the same thread can read it with get. It
 * stays set until clear removes it, and a new startPage replaces it.
 */
package io.polaris.framework.toolkit.mybatis.helper;

import io.polaris.core.jdbc.sql.query.Pageable;
import io.polaris.framework.core.data.domain.Page;

public class MybatisPages {
    private static final ThreadLocal<Pageable> LOCAL = new ThreadLocal<>();

    public static Pageable startPage(Pageable pageInfo) {
        LOCAL.set(pageInfo);
        return pageInfo;
    }

    public static Pageable startPage(int pageNum, int pageSize) {
        Pageable pageInfo = Page.buildWithoutCount(pageNum, pageSize);
        return startPage(pageInfo);
    }

    public static Pageable startPageFirst() {
        Pageable pageInfo = Page.buildFirstRow();
        return startPage(pageInfo);
    }

    public static Pageable startPageCount() {
        Page pageInfo = new Page();
        pageInfo.setPageSize(0);
        return startPage(pageInfo);
    }

    public static Pageable get() {
        return LOCAL.get();
    }

    public static void clear() {
        LOCAL.remove();
    }
}
