/*
 * Sets a fixed group of JVM system properties, including the default time zone, then starts a
 * Spring Boot application from a primary source class.
 */
package io.polaris.framework.core.boot;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

public class AppBoot {
    static {
        // Runs at class load, so the properties are set even if run is never called.
        prepare();
    }

    private static final Logger log = LoggerFactory.getLogger(AppBoot.class);

    public static void prepare() {
        System.setProperty("user.timezone", "GMT+8:00");
        System.setProperty("spring.devtools.restart.enabled", "false");
        System.setProperty("org.terracotta.quartz.skipUpdateCheck", "true");
        System.setProperty("nacos.logging.default.config.enabled", "false");
    }

    public static ConfigurableApplicationContext run(Class<?> primarySource, String... args) {
        prepare();
        return SpringApplication.run(primarySource, args);
    }
}
