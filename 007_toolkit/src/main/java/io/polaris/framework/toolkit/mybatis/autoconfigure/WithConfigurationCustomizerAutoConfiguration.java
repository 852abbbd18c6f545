/*
 * Used when the MyBatis Spring Boot starter's ConfigurationCustomizer type is on the classpath and
 * a MybatisConfigurationCustomizer bean exists. It adapts that bean to the starter's interface, so
 * the starter applies it while it builds its Configuration. The ordering places it after the
 * bean's source and before MyBatis auto-configuration reads customizers.
 */
package io.polaris.framework.toolkit.mybatis.autoconfigure;

import io.polaris.framework.toolkit.mybatis.interceptor.MybatisConfigurationCustomizer;

import org.mybatis.spring.boot.autoconfigure.ConfigurationCustomizer;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnBean(MybatisConfigurationCustomizer.class)
@ConditionalOnClass(ConfigurationCustomizer.class)
@AutoConfigureBefore(name = {"org.mybatis.spring.boot.autoconfigure.MybatisAutoConfiguration", "io.polaris.framework.toolkit.mybatis.autoconfigure.MybatisAutoConfiguration"})
@AutoConfigureAfter(MybatisInterceptorAutoConfiguration.class)
public class WithConfigurationCustomizerAutoConfiguration {

    @Bean
    @ConditionalOnClass(ConfigurationCustomizer.class)
    public ConfigurationCustomizer configurationCustomizer(MybatisConfigurationCustomizer configurationCustomizer) {
        // A method reference is enough because both interfaces take a Configuration; each call is
        // forwarded unchanged.
        return configurationCustomizer::customize;
    }
}
