package io.polaris.framework.nacos;

import io.polaris.framework.core.boot.AppBoot;
import io.polaris.stubs.nacos.NacosServerStandIn;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * With platform.config.nacos.enabled=false nothing is loaded, even with a server and groups set.
 */
class NacosConfigClientDisabledTest {

    @Test
    void loadsNothingWhenDisabled() throws Exception {
        NacosServerStandIn nacos = new NacosServerStandIn().start(0);
        // If this group were loaded, "name" would read demo, so a null for it shows the content
        // was never read.
        nacos.publish("default", "APP", "app.properties", "name=demo", "properties");
        // Server address, URL and a data group are all given, so only the enabled flag can be what
        // keeps loading off.
        try (ConfigurableApplicationContext ctx = AppBoot.run(App.class,
            "--spring.main.web-application-type=none",
            "--platform.app-id=nacos-test",
            "--platform.config.nacos.enabled=false",
            "--platform.config.nacos.server-addr=" + nacos.getServerAddr(),
            "--platform.config.nacos.http-url=" + nacos.getHttpUrl(),
            "--platform.config.nacos.data[0].data-id=app.properties",
            "--platform.config.nacos.data[0].group=APP")) {
            assertNull(ctx.getEnvironment().getProperty("name"));
            // Besides the missing key, no property source of the Nacos type may be present at all.
            assertFalse(ctx.getEnvironment().getPropertySources().stream().anyMatch(s -> s instanceof NacosDefaultPropertySource));
            // With the switch off, the held client is the disabled one.
            assertFalse(NacosConfigClients.getClient().isEnabled());
            assertFalse(ctx.containsBean("nacosConfigClient"));
            assertFalse(ctx.containsBean("nacosOpenApi"));
        } finally {
            nacos.stop();
        }
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }
}
