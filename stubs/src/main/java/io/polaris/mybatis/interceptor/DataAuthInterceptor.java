// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.mybatis.interceptor;

import java.util.Properties;

import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Invocation;

/**
 * Data-permission interceptor. Its only caller constructs it and adds it to the MyBatis
 * configuration; nothing in the callers tells what it filters, so it wraps no target and every
 * statement runs unchanged. The permission values themselves reach statements through the
 * framework's parameter interceptor.
 */
public class DataAuthInterceptor implements Interceptor {

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        return invocation.proceed();
    }

    @Override
    public Object plugin(Object target) {
        return target;
    }

    @Override
    public void setProperties(Properties properties) {
    }
}
