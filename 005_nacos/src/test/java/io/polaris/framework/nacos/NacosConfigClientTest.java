/*
 * Publishes five configs to a Nacos server started by the test, boots a non-web app whose Nacos
 * client is pointed at them as shared, extension and data entries, and checks the result through
 * the app's Environment and beans. The server and context are static and made once in start, so
 * all tests share them and run in @Order. Test 2 rewrites app.properties to hold only
 * name=changed, which would break test 1's check of app.kept if it ran first. map.properties is
 * never rewritten, so test 3 still sees it.
 */
package io.polaris.framework.nacos;

import io.polaris.framework.core.boot.AppBoot;
import io.polaris.stubs.nacos.NacosServerStandIn;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.Environment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Start-up load of data, shared and extension groups from the Nacos stand-in, and refresh, in a
 * non-web application with the servlet classes on the classpath (Boot replaces its environment).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NacosConfigClientTest {
    static NacosServerStandIn nacos;
    static ConfigurableApplicationContext ctx;

    @BeforeAll
    static void start() throws Exception {
        // Configs must be published before AppBoot.run because they are loaded at start-up; the
        // app gets the address back from getServerAddr.
        nacos = new NacosServerStandIn().start(0);
        // The key order is set in shared.properties, ext.yaml, order.properties and on the command
        // line as local, so test 1 can read which source wins.
        nacos.publish("default", "DEFAULT_GROUP", "shared.properties", "order=shared\nshared.name=s", "properties");
        nacos.publish("default", "DEFAULT_GROUP", "ext.yaml", "order: extension\next:\n  name: e", "yaml");
        nacos.publish("default", "APP", "app.properties", "name=demo\napp.kept=k", "properties");
        nacos.publish("default", "APP", "order.properties", "order=data", "properties");
        nacos.publish("default", "APP", "map.properties", "demo.map.a=1\ndemo.map.b=2", "properties");
        // Only data[0] has refresh=true, which test 2 depends on. Its prefix app. is applied to
        // keys from app.properties, so name is read as app.name.
        ctx = AppBoot.run(App.class,
            "--spring.main.web-application-type=none",
            "--platform.app-id=nacos-test",
            "--order=local",
            "--platform.config.nacos.server-addr=" + nacos.getServerAddr(),
            "--platform.config.nacos.shared[0].data-id=shared.properties",
            "--platform.config.nacos.shared[0].group=DEFAULT_GROUP",
            "--platform.config.nacos.extension[0].data-id=ext.yaml",
            "--platform.config.nacos.extension[0].group=DEFAULT_GROUP",
            "--platform.config.nacos.extension[0].type=yaml",
            "--platform.config.nacos.data[0].data-id=app.properties",
            "--platform.config.nacos.data[0].group=APP",
            "--platform.config.nacos.data[0].prefix=app.",
            "--platform.config.nacos.data[0].refresh=true",
            "--platform.config.nacos.data[1].data-id=order.properties",
            "--platform.config.nacos.data[1].group=APP",
            "--platform.config.nacos.data[2].data-id=map.properties",
            "--platform.config.nacos.data[2].group=APP");
    }

    @AfterAll
    static void stop() {
        // The context is closed before the server it was reading from is stopped.
        ctx.close();
        nacos.stop();
    }

    @Test
    @Order(1)
    void loadsGroupsWithPrefixesInOrder() {
        Environment env = ctx.getEnvironment();
        assertEquals("s", env.getProperty("shared.name"));
        assertEquals("e", env.getProperty("ext.name"));
        // the prefix is added only where a key lacks it
        assertEquals("demo", env.getProperty("app.name"));
        // app.kept already starts with app., so it is kept as is rather than becoming
        // app.app.kept.
        assertEquals("k", env.getProperty("app.kept"));
        // data over extension over shared, all over the local settings
        assertEquals("data", env.getProperty("order"));
        // The client is registered as a bean under the name nacosConfigClient.
        assertTrue(ctx.containsBean("nacosConfigClient"));
    }

    @Test
    @Order(2)
    void refreshesChangedGroup() throws Exception {
        // Only the content of app.properties is replaced; app.kept is gone from it afterwards,
        // which is why this runs after test 1.
        nacos.publish("default", "APP", "app.properties", "name=changed", "properties");
        Environment env = ctx.getEnvironment();
        // Refresh happens in the background, so this polls every 50 ms for up to 10 seconds and
        // then asserts once, failing with the last value seen.
        long deadline = System.currentTimeMillis() + 10000;
        while (!"changed".equals(env.getProperty("app.name")) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals("changed", env.getProperty("app.name"));
    }

    @Test
    @Order(3)
    void bindsConfigurationPropertiesMap() {
        // demo.map.a and demo.map.b from map.properties bind under the demo prefix to keys a and
        // b, with string values.
        assertEquals(Map.of("a", "1", "b", "2"), ctx.getBean(DemoProperties.class).getMap());
    }

    /**
     * Smallest boot configuration: auto-configuration brings in the Nacos client, and
     * DemoProperties is registered for binding.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @EnableConfigurationProperties(DemoProperties.class)
    static class App {
    }

    @ConfigurationProperties("demo")
    static class DemoProperties {
        /**
         * There is no setter, so binding fills this map through getMap; it must therefore never be
         * null.
         */
        private final Map<String, String> map = new HashMap<>();

        public Map<String, String> getMap() {
            return map;
        }
    }
}
