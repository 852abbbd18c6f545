/*
 * Factory for Druid data sources; both build methods return a new DruidDataSourceWrapper.
 */
package io.polaris.framework.core.data.datasource.druid.autoconfigure;

import com.alibaba.druid.pool.DruidDataSource;

import org.springframework.core.env.Environment;

public class DruidDataSourceBuilder {

    public static DruidDataSourceBuilder create() {
        return new DruidDataSourceBuilder();
    }

    public DruidDataSource build() {
        return new DruidDataSourceWrapper();
    }

    @Deprecated
    public DruidDataSource build(final Environment env, final String prefix) {
        DruidDataSource druidDataSource = new DruidDataSourceWrapper();
        druidDataSource.setMinEvictableIdleTimeMillis(env.getProperty(prefix + "min-evictable-idle-time-millis", Long.class, DruidDataSource.DEFAULT_MIN_EVICTABLE_IDLE_TIME_MILLIS));
        druidDataSource.setMaxEvictableIdleTimeMillis(env.getProperty(prefix + "max-evictable-idle-time-millis", Long.class, DruidDataSource.DEFAULT_MAX_EVICTABLE_IDLE_TIME_MILLIS));
        return druidDataSource;
    }
}
