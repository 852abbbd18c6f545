/*
 * A MyBatis plugin that runs before an Executor update and before both query forms. It passes the
 * statement parameter through MybatisParams.getParameterObject. When that returns a different
 * object, it replaces the argument. For the six-argument query, it also rebuilds the BoundSql and
 * CacheKey from the new parameter, so the SQL and the cache entry match it. Wrapping goes through
 * MybatisParams.cachedPluginwrap, and setProperties takes no settings.
 */
package io.polaris.framework.toolkit.mybatis.interceptor;

import io.polaris.framework.toolkit.mybatis.helper.MybatisParams;

import java.util.Properties;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * 语句参数合并会话权限参数
 */
@Intercepts({
        // The update signature has only two arguments, so args[0] and args[1] are the only
        // positions common to all three signatures.
        @Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}),
        @Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}),
        @Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class, CacheKey.class, BoundSql.class}),
})
public class MybatisParameterInterceptor implements Interceptor {

    // Changes to the args array are seen by proceed(), because getArgs returns the array the
    // invocation passes on.
    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        MappedStatement ms = (MappedStatement) args[0];
        Object parameterObject = MybatisParams.getParameterObject(ms.getConfiguration(), args[1]);
        // The comparison is by reference, so only a different object returned by MybatisParams
        // leads to replacement.
        if (parameterObject != args[1]) {
            args[1] = parameterObject;
            // The given SQL and cache key were made from the former parameter.
            if (args.length == 6) {
                // The SQL is bound first, because the cache key below is computed from this
                // BoundSql.
                BoundSql boundSql = ms.getBoundSql(parameterObject);
                args[5] = boundSql;
                // The key comes from the target executor with the same RowBounds, so paging stays
                // part of the cache key.
                args[4] = ((Executor) invocation.getTarget()).createCacheKey(ms, parameterObject, (RowBounds) args[2], boundSql);
            }
        }
        return invocation.proceed();
    }

    @Override
    public Object plugin(Object target) {
        // Wrapping is delegated to MybatisParams.cachedPluginwrap rather than built here.
        return MybatisParams.cachedPluginwrap(target, this);
    }

    // This plugin has no settings, so configured properties are ignored.
    @Override
    public void setProperties(Properties properties) {
    }
}
