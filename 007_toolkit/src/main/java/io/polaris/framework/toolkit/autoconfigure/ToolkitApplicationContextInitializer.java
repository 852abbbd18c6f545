/*
 * Binds each application context it initializes into the platform's AppCtx holder before refresh,
 * so code using AppCtx can reach the context from its earliest stage.
 */
package io.polaris.framework.toolkit.autoconfigure;

import io.polaris.framework.core.context.AppCtx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.Ordered;

public class ToolkitApplicationContextInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext>, Ordered {

    private static final Logger log = LoggerFactory.getLogger(ToolkitApplicationContextInitializer.class);

    public ToolkitApplicationContextInitializer() {
    }

    @Override
    public void initialize(final ConfigurableApplicationContext applicationContext) {
        log.info("****** application context initialize ");
        AppCtx.bindContext(applicationContext);
    }

    @Override
    public int getOrder() {
        // Highest precedence runs this before other ordered initializers, so they can already rely
        // on AppCtx being bound.
        return Ordered.HIGHEST_PRECEDENCE;
    }
}
