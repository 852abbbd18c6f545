package io.polaris.framework.core.data.datasource.druid.autoconfigure;

import com.alibaba.druid.pool.DruidDataSource;

/**
 * 框架构建的Druid数据源
 */
public class DruidDataSourceWrapper extends DruidDataSource {
}
