/*
 * Empty Spring Boot entry point whose package scan picks up DemoProperties for AppCtxTest.
 */
package io.polaris.framework.test.ctx;

import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class CtxTestApplication {
}
