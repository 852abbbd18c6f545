package io.polaris.framework.core.context.autoconfigure;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.env.PlatformAlternativePropertySource;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertySource;

/**
 * Binds the context before refresh, so code running during bean creation can already reach it
 * through AppCtx.
 * <p>
 * Its environment is bound too: a non-web application with the web classes on the classpath gets
 * a new environment after the environment-prepared event, holding the old one's sources. The
 * alternative source is then rebuilt over the new environment's sources.
 */
@Order(Ordered.HIGHEST_PRECEDENCE)
public class PlatformContextInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext> {
    @Override
    public void initialize(final ConfigurableApplicationContext applicationContext) {
        AppCtx.bindContext(applicationContext);
        ConfigurableEnvironment environment = applicationContext.getEnvironment();
        AppCtx.bindEnvironment(environment);
        MutablePropertySources sources = environment.getPropertySources();
        PropertySource<?> alternative = sources.get(PlatformAlternativePropertySource.NAME);
        if (alternative != null && alternative.getSource() != sources) {
            sources.replace(PlatformAlternativePropertySource.NAME, new PlatformAlternativePropertySource(environment));
        }
    }
}
