/*
 * Starts a full non-web application through AppBoot with command-line properties and reads them
 * back from the Environment. It checks that values given under the two alternative prefixes are
 * readable under platform.*. It also checks that an explicit platform.* value wins over the same
 * setting given under a prefix. Flyway is turned off so that no migration runs, and AppCtx must
 * afterwards hold the started context.
 */
package io.polaris.framework.toolkit.autoconfigure;

import io.polaris.framework.core.boot.AppBoot;
import io.polaris.framework.core.context.AppCtx;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.Environment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * platform.toolkit.X.* and spring.toolkit.X.* read as platform.X.*, registered through
 * spring.factories together with the context initializer.
 */
class ToolkitEnvironmentPostProcessorTest {

    /**
     * One start checks both alternative prefixes and the precedence rule.
     */
    @Test
    void toolkitPrefixesReadAsPlatformPrefixes() {
        // Try-with-resources closes the context, so later tests in the run start fresh.
        try (ConfigurableApplicationContext ctx = AppBoot.run(App.class, "--platform.app-id=epp-app",
                "--spring.main.web-application-type=none",
                "--spring.flyway.enabled=false",
                "--platform.toolkit.elasticjob.zookeeper.namespace=ns-a",
                "--spring.toolkit.flyway.table=history-a",
                "--platform.crypto.enabled=false",
                "--spring.toolkit.crypto.enabled=true")) {
            Environment env = ctx.getEnvironment();
            // The platform.toolkit. form, read under its platform. name.
            assertEquals("ns-a", env.getProperty("platform.elasticjob.zookeeper.namespace"));
            // The spring.toolkit. form, read under its platform. name.
            assertEquals("history-a", env.getProperty("platform.flyway.table"));
            // The platform. name itself wins over its alternatives.
            assertEquals("false", env.getProperty("platform.crypto.enabled"));
            // AppCtx must expose the very instance that AppBoot returned.
            assertSame(ctx, AppCtx.getContext());
        }
    }

    /**
     * A bare configuration, so only auto-configuration decides what is built.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }
}
