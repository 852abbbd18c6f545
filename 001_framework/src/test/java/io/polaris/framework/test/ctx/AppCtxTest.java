/*
 * Checks where AppCtx.getPlatformProperties reads from in three phases. With no application, it
 * binds from a detached environment that sees system properties and caches the result. Inside an
 * initializer, before refresh, it binds from the application's environment. After refresh, it
 * returns the PlatformProperties bean. The test also checks property and sub-property lookups
 * against the running context.
 */
package io.polaris.framework.test.ctx;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.env.PlatformProperties;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class AppCtxTest {

    @Test
    void platformPropertiesBeforeAndAfterRefresh() {
        // No application yet: the detached environment is read.
        assertNull(AppCtx.getEnvironment());
        // This is set as a system property so that the detached environment picks it up; the
        // finally block removes it so that later code sees no app id.
        System.setProperty("platform.app-id", "detached-app");
        try {
            PlatformProperties detached = AppCtx.getPlatformProperties();
            assertEquals("detached-app", detached.getAppId());
            // A second call returns the same instance, so the detached binding is cached.
            assertSame(detached, AppCtx.getPlatformProperties());
        } finally {
            System.clearProperty("platform.app-id");
        }

        // Before refresh: bound early from the application's environment.
        AtomicReference<PlatformProperties> early = new AtomicReference<>();
        AtomicReference<ApplicationContext> seen = new AtomicReference<>();
        SpringApplication app = new SpringApplication(CtxTestApplication.class);
        // The initializer runs before refresh, so it captures the early binding and the context as
        // AppCtx sees it at that point.
        app.addInitializers(c -> {
            early.set(AppCtx.getPlatformProperties());
            seen.set(AppCtx.getContext());
        });
        try (ConfigurableApplicationContext ctx = app.run("--platform.app-id=ctx-app", "--platform.demo.name=x")) {
            assertEquals("ctx-app", early.get().getAppId());
            assertSame(ctx, seen.get());

            // After refresh: the bean itself.
            PlatformProperties bound = ctx.getBean(PlatformProperties.class);
            assertSame(bound, AppCtx.getPlatformProperties());
            // The early binding is a separate object from the bean that refresh creates.
            assertNotSame(early.get(), bound);
            assertEquals("x", AppCtx.getProperty("platform.demo.name"));
            // subProperties strips the prefix, so platform.demo.name comes back under the key
            // name.
            assertEquals(Collections.singletonMap("name", "x"), AppCtx.subProperties("platform.demo"));
            assertSame(ctx.getBean(DemoProperties.class), bound.getSubProperties(DemoProperties.class));
        }
    }
}
