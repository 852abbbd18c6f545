/*
 * Fallback for setups without the starter's ConfigurationCustomizer type: once the
 * SqlSessionFactory beans exist, it applies the MybatisConfigurationCustomizer directly to each
 * factory's already-built Configuration. Because this happens after the factories are created,
 * ordering puts it after both MyBatis auto-configurations and the interceptor configuration. The
 * work runs in afterPropertiesSet, after constructor injection has supplied the factory list and
 * the customizer.
 */
package io.polaris.framework.toolkit.mybatis.autoconfigure;

import io.polaris.framework.toolkit.mybatis.interceptor.MybatisConfigurationCustomizer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.context.annotation.Configuration;

/**
 * Both beans must exist, so the class is skipped when there is no SqlSessionFactory or no
 * customizer; together with the missing-class condition it is mutually exclusive with
 * WithConfigurationCustomizerAutoConfiguration.
 */
@Configuration
@ConditionalOnBean({SqlSessionFactory.class, MybatisConfigurationCustomizer.class})
@ConditionalOnMissingClass(value = {"org.mybatis.spring.boot.autoconfigure.ConfigurationCustomizer"})
@AutoConfigureAfter(name = {"org.mybatis.spring.boot.autoconfigure.MybatisAutoConfiguration", "io.polaris.framework.toolkit.mybatis.autoconfigure.MybatisAutoConfiguration"}, value = MybatisInterceptorAutoConfiguration.class)
public class WithoutConfigurationCustomizerAutoConfiguration implements InitializingBean {
    private final List<SqlSessionFactory> sqlSessionFactoryList;
    private final MybatisConfigurationCustomizer configurationCustomizer;

    public WithoutConfigurationCustomizerAutoConfiguration(List<SqlSessionFactory> sqlSessionFactoryList,
                                                           MybatisConfigurationCustomizer configurationCustomizer) {
        this.sqlSessionFactoryList = sqlSessionFactoryList;
        this.configurationCustomizer = configurationCustomizer;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Collected into a set first so that several factories sharing one Configuration object
        // have it customized only once; an empty factory list leads to no customization.
        Set<org.apache.ibatis.session.Configuration> configurations = new HashSet<>();
        for (SqlSessionFactory sqlSessionFactory : sqlSessionFactoryList) {
            org.apache.ibatis.session.Configuration configuration = sqlSessionFactory.getConfiguration();
            configurations.add(configuration);
        }
        for (org.apache.ibatis.session.Configuration configuration : configurations) {
            configurationCustomizer.customize(configuration);
        }
    }
}
