/*
 * Binds DynamicPageHelperProperties from configuration and, when Spring builds this configuration
 * bean, hands them to a static registration method on DynamicPageAutoDialect, so dialect code that
 * is not itself a bean can read them.
 */
package io.polaris.framework.toolkit.mybatis.autoconfigure;

import io.polaris.framework.core.context.autoconfigure.PlatformContextAutoConfiguration;
import io.polaris.framework.toolkit.mybatis.pagehelper.DynamicPageAutoDialect;
import io.polaris.framework.toolkit.mybatis.pagehelper.DynamicPageHelperProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * @description dynamic pagehelper config
 */
@Configuration
@AutoConfigureAfter({
        // Ordered after the platform context configuration so platform-level beans and settings
        // are in place before the properties are registered.
        PlatformContextAutoConfiguration.class
})
@EnableConfigurationProperties({DynamicPageHelperProperties.class})
public class DynamicPageHelperAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(DynamicPageHelperAutoConfiguration.class);

    // Registration happens purely through constructor injection; the class declares no bean
    // methods, so this static call is its only effect.
    public DynamicPageHelperAutoConfiguration(DynamicPageHelperProperties dynamicPageHelperProperties) {
        DynamicPageAutoDialect.registerDynamicPageHelperProperties(dynamicPageHelperProperties);
    }
}
