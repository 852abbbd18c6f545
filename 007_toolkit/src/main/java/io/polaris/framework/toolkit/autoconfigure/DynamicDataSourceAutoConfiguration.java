/*
 * When the dynamic data source condition matches, imports the dynamic data source registrar
 * through a nested configuration class. It is placed after the platform context setup and ahead of
 * Spring Boot's JNDI, XA and plain data source auto-configurations and the Druid one, which is
 * named by string so it is not required on the classpath.
 */
package io.polaris.framework.toolkit.autoconfigure;

import io.polaris.framework.core.context.autoconfigure.PlatformContextAutoConfiguration;
import io.polaris.framework.toolkit.annotation.EnableDynamicDataSource;
import io.polaris.framework.toolkit.condition.ConditionalOnEnableDynamicDataSource;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.JndiDataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.XADataSourceAutoConfiguration;
import org.springframework.context.annotation.Configuration;

@ConditionalOnEnableDynamicDataSource
@Configuration(proxyBeanMethods = false)
@AutoConfigureAfter({PlatformContextAutoConfiguration.class})
@AutoConfigureBefore(value = {
        JndiDataSourceAutoConfiguration.class,
        XADataSourceAutoConfiguration.class,
        DataSourceAutoConfiguration.class
}, name = "com.alibaba.druid.spring.boot.autoconfigure.DruidDataSourceAutoConfigure")
public class DynamicDataSourceAutoConfiguration{
    // A nested configuration is processed only if its enclosing class is, so
    // @EnableDynamicDataSource and its registrar take effect only when the outer condition holds.
    @Configuration
    @EnableDynamicDataSource
    public static class ImportConfiguration{

    }
}
