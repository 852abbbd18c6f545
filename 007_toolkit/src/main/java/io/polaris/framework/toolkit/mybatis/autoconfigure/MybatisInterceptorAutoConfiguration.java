/*
 * Builds one fixed list of MyBatis interceptors when the configuration is constructed, then
 * exposes a MybatisConfigurationCustomizer bean that applies them to a MyBatis Configuration. The
 * customizer also installs DomainWrapperFactory as the object wrapper factory, may narrow the
 * local cache scope, and swaps the log implementation for DebuggableLog. Platform settings read
 * through AppCtx decide whether SQL logging and the session cache are used. The ordering
 * annotations make the customizer bean exist before MyBatis auto-configuration builds its
 * Configuration; the two With/Without configurations then apply it.
 */
package io.polaris.framework.toolkit.mybatis.autoconfigure;

import com.alibaba.druid.pool.DruidDataSource;
import com.github.pagehelper.page.PageAutoDialect;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.autoconfigure.PlatformContextAutoConfiguration;
import io.polaris.framework.toolkit.mybatis.interceptor.MybatisConfigurationCustomizer;
import io.polaris.framework.toolkit.mybatis.interceptor.MybatisPageInterceptor;
import io.polaris.framework.toolkit.mybatis.interceptor.MybatisParameterInterceptor;
import io.polaris.framework.toolkit.mybatis.interceptor.MybatisResultSetInterceptor;
import io.polaris.framework.toolkit.mybatis.interceptor.MybatisSqlLogInterceptor;
import io.polaris.framework.toolkit.mybatis.log.DebuggableLog;
import io.polaris.framework.toolkit.mybatis.log.OriginalLogFactory;
import io.polaris.framework.toolkit.mybatis.pagehelper.PageHelperProperties;
import io.polaris.framework.toolkit.mybatis.pagehelper.StandardPageHelperProperties;
import io.polaris.framework.toolkit.mybatis.wrapper.DomainWrapperFactory;
import io.polaris.mybatis.interceptor.DataAuthInterceptor;
import io.polaris.mybatis.interceptor.DynamicUseGeneratedKeysInterceptor;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.session.LocalCacheScope;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

/**
 * Non-lazy so the interceptor list is built during startup even if nothing asks for this bean
 * early.
 */
@Configuration
@EnableConfigurationProperties({StandardPageHelperProperties.class})
@Lazy(false)
@AutoConfigureAfter({
        PlatformContextAutoConfiguration.class
})
@AutoConfigureBefore(name = {"org.mybatis.spring.boot.autoconfigure.MybatisAutoConfiguration", "io.polaris.framework.toolkit.mybatis.autoconfigure.MybatisAutoConfiguration"})
public class MybatisInterceptorAutoConfiguration {

    private final StandardPageHelperProperties standardProperties;
    private final PageHelperProperties properties;
    // Created once and shared, so every Configuration customized by this bean receives the same
    // interceptor instances.
    private final List<Interceptor> interceptors;

    /**
     * 初始化
     *
     * @param standardProperties 配置参数
     */
    public MybatisInterceptorAutoConfiguration(StandardPageHelperProperties standardProperties) {
        this.standardProperties = standardProperties;
        // The page interceptor below is configured from the nested properties object, not from the
        // bound StandardPageHelperProperties itself.
        this.properties = standardProperties.getProperties();

        // 初始化分页插件
        List<Interceptor> interceptors = new ArrayList<>();
        MybatisPageInterceptor pageInterceptor = new MybatisPageInterceptor();
        pageInterceptor.setProperties(properties);
        interceptors.add(pageInterceptor);
        interceptors.add(new MybatisResultSetInterceptor());
        interceptors.add(new MybatisParameterInterceptor());
        // AppCtx platform properties must already be available here, which the ordering after
        // PlatformContextAutoConfiguration is meant to provide.
        if (AppCtx.getPlatformProperties().getMybatis().isSqlLog()) {
            interceptors.add(new MybatisSqlLogInterceptor());
        }
        interceptors.add(new DataAuthInterceptor());
        interceptors.add(new DynamicUseGeneratedKeysInterceptor());
        // MyBatis wraps plugins in the order they are added, so the later entries such as the
        // generated-keys interceptor end up outermost around the executor and statement handlers.
        this.interceptors = interceptors;
    }

    @Bean
    public MybatisConfigurationCustomizer mybatisConfigurationCustomizer() {
        // The returned lambda may run against several Configuration objects, and each run repeats
        // every step below on that configuration.
        return configuration -> {
            // 1、添加插件到MybatisConfiguration类
            for (Interceptor interceptor : interceptors) {
                // Skips an interceptor when the Configuration already holds one of the same class
                // or a subclass, so applying the customizer twice, or alongside interceptors
                // registered elsewhere, does not stack duplicates.
                if (!containsInterceptor(configuration, interceptor)) {
                    configuration.addInterceptor(interceptor);
                }
            }
            DomainWrapperFactory domainWrapperFactory = new DomainWrapperFactory();
            // The session-cache flag is read on each customization, not once at construction like
            // the SQL-log flag.
            boolean sessionCache = AppCtx.getPlatformProperties().getMybatis().isSessionCache();
            configuration.setObjectWrapperFactory(domainWrapperFactory);
            // LocalCacheScope.STATEMENT clears MyBatis's first-level cache after each statement,
            // so repeated identical queries in one session hit the database again.
            if (!sessionCache) {
                // 关闭mybatis一级缓存
                configuration.setLocalCacheScope(LocalCacheScope.STATEMENT);
            }
            // Whatever log implementation was configured is passed to OriginalLogFactory before
            // being replaced, so DebuggableLog can be backed by it; with none set, the no-argument
            // variant is used instead.
            if (configuration.getLogImpl() != null) {
                OriginalLogFactory.useOriginalLogging(configuration.getLogImpl());
                configuration.setLogImpl(DebuggableLog.class);
            } else {
                OriginalLogFactory.useOriginalLogging();
                configuration.setLogImpl(DebuggableLog.class);
            }
        };
    }

    private boolean containsInterceptor(org.apache.ibatis.session.Configuration configuration, Interceptor interceptor) {
        try {
            // isAssignableFrom with the candidate's class on the left matches registered instances
            // of that class or any subclass.
            return configuration.getInterceptors().stream().anyMatch(registered -> interceptor.getClass().isAssignableFrom(registered.getClass()));
        } catch (Exception e) {
            // Any failure while inspecting the registered interceptors counts as not present, so
            // the caller adds the interceptor.
            return false;
        }
    }

    private String getDbTypeByDataSource(DataSource dataSource) {
        String dbtype = null;
        // 1、通过getDbType - 获取druid数据源类型
        if (dataSource instanceof DruidDataSource) {
            dbtype = ((DruidDataSource) dataSource).getDbType();
        }
        if (dbtype != null && !dbtype.isEmpty()) {
            return dbtype;
        }
        // 2、通过fromJdbcUrl - 根据jdbcUrl获取数据源类型
        String jdbcUrl = null;
        Connection conn = null;
        try {
            conn = dataSource.getConnection();
            jdbcUrl = conn.getMetaData().getURL();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
        // 3、反射调用
        try {
            Method method = PageAutoDialect.class.getDeclaredMethod("fromJdbcUrl", String.class);
            method.setAccessible(true);
            return (String) method.invoke(new PageAutoDialect(), jdbcUrl);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
