/*
 * Starts EnvTestApplication with different command lines to check how the platform environment
 * fills PlatformProperties. It covers aliases between property names, padding of values, the list
 * alias in the Nacos config, where the platform property sources sit, and failure when no app id
 * can be found.
 */
package io.polaris.framework.test.env;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.env.PlatformAlternativePropertySource;
import io.polaris.framework.core.context.env.PlatformDefaultPropertySource;
import io.polaris.framework.core.context.env.PlatformProperties;
import io.polaris.framework.core.context.env.properties.ConfigNacos;
import io.polaris.framework.core.context.env.vo.NacosDataGroupVo;

import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.NestedExceptionUtils;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.PropertySource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlatformEnvironmentTest {

    @Test
    void aliasesDefaultsAndBinding() {
        // Only spring.application.name is given, so the app id and platform.sys-id are both taken
        // from it.
        try (ConfigurableApplicationContext ctx = SpringApplication.run(EnvTestApplication.class,
            "--spring.application.name=env-demo",
            "--platform.sys-sub-code=5",
            "--platform.config.nacos.data-groups[0].data-id=a.properties",
            "--platform.config.nacos.data-groups[0].group=G1",
            "--platform.config.nacos.data-groups[0].refresh=true")) {
            ConfigurableEnvironment env = ctx.getEnvironment();
            PlatformProperties properties = ctx.getBean(PlatformProperties.class);
            assertEquals("env-demo", properties.getAppId());
            assertEquals("env-demo", env.getProperty("platform.sys-id"));
            // The sub code 5 is left-padded to two digits, giving 05.
            assertEquals("05", properties.getSysSubCode());

            ConfigNacos nacos = properties.getConfig().getNacos();
            // The list was set as data-groups but is read through getData, so data-groups binds as
            // an alias of data.
            assertEquals(1, nacos.getData().size());
            NacosDataGroupVo vo = nacos.toNacosConfigVo().getData().get(0);
            assertEquals("a.properties", vo.getDataId());
            assertEquals("G1", vo.getGroup());
            assertTrue(vo.isRefresh());

            // Spring Boot puts its configurationProperties source first, so it is skipped; the
            // next source must be the platform's alternative source, and the reduce below picks
            // the very last source, which must be the default one.
            PropertySource<?> first = env.getPropertySources().stream().filter(s -> !"configurationProperties".equals(s.getName())).findFirst().get();
            assertTrue(first instanceof PlatformAlternativePropertySource);
            assertTrue(env.getPropertySources().stream().reduce((a, b) -> b).get() instanceof PlatformDefaultPropertySource);
        }
    }

    @Test
    void subPropertiesListSetNamesAndTheirAliasesOnly() {
        try (ConfigurableApplicationContext ctx = SpringApplication.run(EnvTestApplication.class,
            "--platform.app-id=sub", "--platform.config.nacos.data-groups[0].data-id=a.properties")) {
            // Keys come back relative to the prefix, and only the key that was set plus its data
            // alias are listed.
            assertEquals(Set.of("data-groups[0].data-id", "data[0].data-id"), AppCtx.subProperties("platform.config.nacos").keySet());
        }
    }

    @Test
    void appIdSetDirectlyWinsOverItsAlias() {
        try (ConfigurableApplicationContext ctx = SpringApplication.run(EnvTestApplication.class,
            "--spring.application.name=by-name", "--platform.app-id=direct")) {
            // platform.app-id given directly wins over its alias, while spring.application.name
            // keeps its own value.
            assertEquals("direct", ctx.getBean(PlatformProperties.class).getAppId());
            assertEquals("by-name", ctx.getEnvironment().getProperty("spring.application.name"));
        }
    }

    @Test
    void startFailsWithoutAppId() {
        // With neither an app id nor its alias, start-up fails, and the innermost cause is an
        // IllegalArgumentException whose message names platform.app-id.
        Exception e = assertThrows(Exception.class, () -> SpringApplication.run(EnvTestApplication.class).close());
        Throwable cause = NestedExceptionUtils.getMostSpecificCause(e);
        assertTrue(cause instanceof IllegalArgumentException, cause.toString());
        assertTrue(cause.getMessage().contains("platform.app-id"));
    }
}
