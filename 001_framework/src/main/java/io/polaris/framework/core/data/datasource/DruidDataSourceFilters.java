/*
 * Attaches the connection-tracking filter to a Druid pool unless that pool has removeAbandoned
 * enabled. Non-Druid data sources are ignored, and any failure is logged as a warning instead of
 * propagating.
 */
package io.polaris.framework.core.data.datasource;

import com.alibaba.druid.pool.DruidDataSource;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DruidDataSourceFilters {
    private static final Logger log = LoggerFactory.getLogger(DruidDataSourceFilters.class);

    public static void resolve(DataSource dataSource) {
        try {
            if (dataSource instanceof DruidDataSource) {
                DruidDataSource ds = (DruidDataSource) dataSource;
                if (!ds.isRemoveAbandoned()) {
                    ds.getProxyFilters().add(DruidDataSourceFilter.getInstance(ds));
                }
            }
        } catch (Throwable e) {
            log.warn("处理DruidDataSource类型数据源失败", e);
        }
    }
}
