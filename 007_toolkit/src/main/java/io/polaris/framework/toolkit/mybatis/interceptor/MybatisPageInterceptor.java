package io.polaris.framework.toolkit.mybatis.interceptor;

import com.github.pagehelper.PageInterceptor;

import io.polaris.core.string.Strings;
import io.polaris.framework.toolkit.mybatis.pagehelper.DynamicPageHelper;

import java.util.Properties;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * PageHelper's page interceptor whose dialect defaults to DynamicPageHelper, so the page dialect
 * follows the dynamic data-source key of the thread.
 */
@Intercepts({
        @Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}),
        @Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class, CacheKey.class, BoundSql.class}),
})
public class MybatisPageInterceptor extends PageInterceptor {

    @Override
    public void setProperties(Properties properties) {
        // A copy, so the configured properties are left as they were.
        Properties props = new Properties();
        props.putAll(properties);
        if (Strings.isBlank(props.getProperty("dialect"))) {
            props.setProperty("dialect", DynamicPageHelper.class.getName());
        }
        super.setProperties(props);
    }
}
