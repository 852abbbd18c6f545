package io.polaris.framework.core.context.autoconfigure;

import io.polaris.framework.core.context.AppCtx;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

/**
 * Binds the context before refresh, so code running during bean creation can already reach it
 * through AppCtx.
 */
@Order(Ordered.HIGHEST_PRECEDENCE)
public class PlatformContextInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext> {
    @Override
    public void initialize(final ConfigurableApplicationContext applicationContext) {
        AppCtx.bindContext(applicationContext);
    }
}
