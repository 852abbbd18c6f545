/*
 * Prepares the environment before the context exists. It first registers property aliases on the
 * shared PlatformAlternativeProperties instance, then puts an alternative property source ahead of
 * all sources already present. Unless the application is a bootstrap one, it also adds a default
 * property source after them all.
 */
package io.polaris.framework.core.context.autoconfigure;

import io.polaris.framework.core.context.env.PlatformAlternativeProperties;
import io.polaris.framework.core.context.env.PlatformAlternativePropertySource;
import io.polaris.framework.core.context.env.PlatformDefaultPropertySource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.env.ConfigurableEnvironment;

public class PlatformEnvironmentPostProcessor implements EnvironmentPostProcessor {
    private static final Logger log = LoggerFactory.getLogger(PlatformEnvironmentPostProcessor.class);

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        bindAlternatives();
        environment.getPropertySources().addFirst(new PlatformAlternativePropertySource(environment));

        boolean isBootstrap = AutoConfigurationHelper.isBootstrapApplication(application);
        if (!isBootstrap) {
            // Being last, the default source supplies a value only when no other source defines
            // the same key.
            environment.getPropertySources().addLast(new PlatformDefaultPropertySource());
        }
    }

    private void bindAlternatives() {
        PlatformAlternativeProperties properties = PlatformAlternativeProperties.instance();
        properties.alias("spring.application.name", "platform.app-id", "platform.sys-id");
        properties.aliasPrefix("platform.config.nacos.data", "platform.config.nacos.data-groups");
    }
}
