/*
 * Druid proxy filter that records each connection the pool hands out and drops it on release,
 * giving a view of the connections currently borrowed from that pool. getInstance keeps one filter
 * per DruidDataSource, and DruidDataSourceFilters attaches that same instance to the pool.
 * getAllPooledActiveConnections walks the application's DataSource beans and reports the borrowed
 * connections of each Druid pool. Tracking only sees connections obtained after the filter was
 * attached.
 */
package io.polaris.framework.core.data.datasource;

import com.alibaba.druid.filter.FilterChain;
import com.alibaba.druid.filter.FilterEventAdapter;
import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidPooledConnection;

import io.polaris.core.annotation.AgentPoint;
import io.polaris.framework.core.context.AppCtx;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

@AgentPoint
public class DruidDataSourceFilter extends FilterEventAdapter {
    /**
     * Keyed by data source, so getInstance returns the same filter that was attached to that pool.
     */
    private static Map<DruidDataSource, DruidDataSourceFilter> filters = new ConcurrentHashMap<>();
    /**
     * Used as a concurrent set, since connections are borrowed and released from many threads.
     */
    private Map<DruidPooledConnection, DruidPooledConnection> activeConnections = new ConcurrentHashMap<>();


    @Override
    public DruidPooledConnection dataSource_getConnection(FilterChain chain, DruidDataSource dataSource, long maxWaitMillis) throws SQLException {
        DruidPooledConnection conn = super.dataSource_getConnection(chain, dataSource, maxWaitMillis);
        this.activeConnections.put(conn, conn);
        return conn;
    }


    @Override
    public void dataSource_releaseConnection(FilterChain chain, DruidPooledConnection connection) throws SQLException {
        try {
            super.dataSource_releaseConnection(chain, connection);
        } finally {
            // The removal sits in finally so that a failed release still drops the connection from
            // tracking.
            this.activeConnections.remove(connection);
        }
    }


    @AgentPoint
    public Set<DruidPooledConnection> getActiveConnections() {
        // Returns a copy, so callers can iterate over it while connections keep changing.
        return new HashSet<>(this.activeConnections.keySet());
    }

    @AgentPoint
    public static DruidDataSourceFilter getInstance(DruidDataSource ds) {
        return filters.computeIfAbsent(ds, key -> new DruidDataSourceFilter());
    }

    @AgentPoint
    public static Map<DruidDataSource, Set<DruidPooledConnection>> getAllPooledActiveConnections() {
        Map<DruidDataSource, Set<DruidPooledConnection>> map = new HashMap<>();
        Map<String, DataSource> dataSources = AppCtx.getContext().getBeansOfType(DataSource.class);
        for (DataSource dataSource : dataSources.values()) {
            if (dataSource instanceof DruidDataSource) {
                DruidDataSource ds = (DruidDataSource) dataSource;
                // With removeAbandoned on, this filter is never attached, so the pool's own
                // active-connection list is used instead.
                if (!ds.isRemoveAbandoned()) {
                    map.put(ds, DruidDataSourceFilter.getInstance(ds).getActiveConnections());
                } else {
                    map.put(ds, ds.getActiveConnections());
                }
            }
        }
        return map;
    }
}
