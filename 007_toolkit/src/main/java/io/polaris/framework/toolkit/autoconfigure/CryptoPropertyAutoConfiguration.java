/*
 * Registers property-decryption support at the front of auto-configuration ordering. It binds
 * CryptoConfigurationProperties, builds a CryptoPropertyResolver from them, and in a servlet
 * application adds an initializer that is handed the application context. The second bean is
 * conditional on the first, so switching the resolver off also drops the initializer.
 */
package io.polaris.framework.toolkit.autoconfigure;

import io.polaris.framework.toolkit.crypto.CryptoConfigurationProperties;
import io.polaris.framework.toolkit.crypto.CryptoPropertiesServletContextInitializer;
import io.polaris.framework.toolkit.crypto.CryptoPropertyResolver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureOrder;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.ServletContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;

@Configuration
@EnableConfigurationProperties(CryptoConfigurationProperties.class)
@AutoConfigureOrder(Ordered.HIGHEST_PRECEDENCE)
public class CryptoPropertyAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(CryptoPropertyAutoConfiguration.class);

    /**
     * Backs off when any CryptoPropertyResolver bean already exists. A missing
     * platform.crypto.enabled counts as true, so only an explicit value other than true disables
     * it.
     */
    @Bean
    @ConditionalOnMissingBean
    @ConditionalOnProperty(name = "platform.crypto.enabled", havingValue = "true", matchIfMissing = true)
    CryptoPropertyResolver cryptoPropertyResolver(final CryptoConfigurationProperties properties) {
        return new CryptoPropertyResolver(properties);
    }

    /**
     * Created only when both servlet classes are on the classpath and a CryptoPropertyResolver
     * bean, this one or a user-supplied one, is present. The classes are named as strings so the
     * check needs no compile-time dependency.
     */
    @Bean
    @ConditionalOnClass(name = {"org.springframework.boot.web.servlet.ServletContextInitializer", "javax.servlet.ServletContext"})
    @ConditionalOnBean(CryptoPropertyResolver.class)
    ServletContextInitializer cryptoPropertiesServletContextInitializer(final ConfigurableApplicationContext applicationContext) {
        return new CryptoPropertiesServletContextInitializer(applicationContext);
    }
}
