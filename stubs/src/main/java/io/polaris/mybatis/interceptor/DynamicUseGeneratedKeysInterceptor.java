// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.mybatis.interceptor;

import java.util.Properties;

import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Invocation;

/**
 * Generated-keys interceptor. Its only caller constructs it and adds it to the MyBatis
 * configuration; nothing in the callers tells when keys are to be read, so it wraps no target and
 * each statement keeps the key generator its mapping declares.
 */
public class DynamicUseGeneratedKeysInterceptor implements Interceptor {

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
