/*
 * MyBatis plugin on ResultSetHandler.handleResultSets that lowercases the column keys of the
 * returned rows. intercept runs the result-set handling, through MyDefaultResultSetHandler when
 * the target is a DefaultResultSetHandler. It then walks the list and applies lowerMap to
 * BaseDomain data maps and, depending on dbType and a platform setting, to plain map rows.
 */
package io.polaris.framework.toolkit.mybatis.interceptor;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.data.domain.BaseDomain;
import io.polaris.framework.toolkit.mybatis.handler.MyDefaultResultSetHandler;
import io.polaris.framework.toolkit.mybatis.helper.MybatisParams;

import java.sql.Statement;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.ibatis.executor.resultset.DefaultResultSetHandler;
import org.apache.ibatis.executor.resultset.ResultSetHandler;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  结果集键名转小写
 */
@Intercepts({
        @Signature(
                type = ResultSetHandler.class,
                method = "handleResultSets",
                args = {Statement.class}
        )
})
@SuppressWarnings("all")
public class MybatisResultSetInterceptor implements Interceptor {
    private static final Logger log = LoggerFactory.getLogger(MybatisResultSetInterceptor.class);
    // Null when the no-argument constructor is used; only the value "clickhouse" changes
    // behaviour, by skipping key lowering for map rows.
    private final String dbType;

    public MybatisResultSetInterceptor() {
        this.dbType = null;
    }

    public MybatisResultSetInterceptor(String dbType) {
        this.dbType = dbType;
    }

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object target = invocation.getTarget();
        ResultSetHandler resultHandler = (ResultSetHandler) target;
        Object result;
        if (resultHandler instanceof DefaultResultSetHandler) {
            MyDefaultResultSetHandler handler = null;
            // If building the wrapper throws, the exception is dropped and the original handler
            // runs through proceed instead.
            try {
                handler = new MyDefaultResultSetHandler((DefaultResultSetHandler) resultHandler);
            } catch (Exception e) {
            }
            if (handler != null) {
                result = handler.handleResultSets((Statement) invocation.getArgs()[0]);
            } else {
                result = invocation.proceed();
            }
        } else {
            result = invocation.proceed();
        }
        if (result instanceof List) {
            for (Object obj : (List) result) {
                if (obj instanceof BaseDomain) {
                    BaseDomain domain = (BaseDomain) obj;
                    // Keys are lowered before the removals, so a ROW_ID column is removed as
                    // row_id too.
                    lowerMap(domain.getDataMap());
                    domain.getDataMap().remove("row_id");
                    domain.getDataMap().remove("pagehelper_row_id");
                } else if (obj instanceof Map) {
                    if (!"clickhouse".equals(dbType)) {
                            if (AppCtx.getPlatformProperties().getMybatis().isLowerCase()) {
                                lowerMap((Map<String, Object>) obj);
                        }
                    }
                }
            }
        }
        return result;
    }


    // Copies the key set first so that keys can be replaced while iterating. When two keys differ
    // only in case, such as Name and NAME, both end up under name, and the value kept is whichever
    // was moved last, which follows HashSet order.
    private void lowerMap(Map<String, Object> map) {
        if (map != null) {
            Set<String> set = new HashSet<>(map.keySet());
            for (String key : set) {
                if (key != null) {
                    String oldv = key;
                    String newv = oldv.toLowerCase();
                    if (!oldv.equals(newv)) {
                        map.put(newv, map.get(oldv));
                        map.remove(oldv);
                    }
                }
            }
        }
    }

    /**
     * 生成目标对象的动态代理
     *
     * @param target
     * @return
     */
    @Override
    public Object plugin(Object target) {
        // Goes through the cached wrap, so only targets implementing an interface named in the
        // @Intercepts signatures, here ResultSetHandler, are proxied.
        return MybatisParams.cachedPluginwrap(target, this);
    }

    @Override
    public void setProperties(Properties properties) {

    }
}
