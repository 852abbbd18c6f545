package io.polaris.framework.core.context.autoconfigure;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.env.PlatformProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.boot.autoconfigure.AutoConfigureOrder;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;

/**
 * Runs ahead of other auto-configurations, so AppCtx already holds the context and the platform
 * properties when their beans are created.
 */
@Configuration
@AutoConfigureOrder(Ordered.HIGHEST_PRECEDENCE)
@EnableConfigurationProperties(PlatformProperties.class)
public class PlatformContextAutoConfiguration implements ApplicationContextAware {
    private static final Logger log = LoggerFactory.getLogger(PlatformContextAutoConfiguration.class);

    private final PlatformProperties platformProperties;

    public PlatformContextAutoConfiguration(PlatformProperties platformProperties) {
        this.platformProperties = platformProperties;
    }

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        // The initializer may have bound a context already; this binds it again. The properties
        // are bound only here, after constructor injection has supplied them.
        AppCtx.bindContext(context);
        AppCtx.bindPlatformProperties(platformProperties);
    }
}
