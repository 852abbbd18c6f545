/*
 * Empty Spring Boot entry point that PlatformEnvironmentTest uses to start a context.
 */
package io.polaris.framework.test.env;

import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class EnvTestApplication {
}
