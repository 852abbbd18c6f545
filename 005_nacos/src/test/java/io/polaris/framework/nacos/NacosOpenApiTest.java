/*
 * Boots the app against a Nacos server started by the test and drives the NacosOpenApi bean that
 * auto-configuration registers, given both the server address and the HTTP url. One test
 * publishes, reads, lists, tags and deletes plain configs in group G1. Another publishes SD-style
 * dataIds in G2 and checks the by-app views. The last reads who listens to the data[0] entry. Each
 * test uses a different group, so the tests do not depend on their order.
 */
package io.polaris.framework.nacos;

import io.polaris.framework.core.boot.AppBoot;
import io.polaris.framework.nacos.model.NacosConfigDataDto;
import io.polaris.stubs.nacos.NacosServerStandIn;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * NacosOpenApi, as registered by the auto-configuration, against the Nacos stand-in.
 */
class NacosOpenApiTest {
    static NacosServerStandIn nacos;
    static ConfigurableApplicationContext ctx;
    static NacosOpenApi api;

    @BeforeAll
    static void start() throws Exception {
        nacos = new NacosServerStandIn().start(0);
        // data[0] points at watched.properties with refresh on, so the app's client listens to it
        // even though nothing is published there; listsListenerIps looks for that listener.
        ctx = AppBoot.run(App.class,
            "--spring.main.web-application-type=none",
            "--platform.app-id=nacos-test",
            "--platform.config.nacos.server-addr=" + nacos.getServerAddr(),
            "--platform.config.nacos.http-url=" + nacos.getHttpUrl(),
            "--platform.config.nacos.data[0].data-id=watched.properties",
            "--platform.config.nacos.data[0].group=APP",
            "--platform.config.nacos.data[0].refresh=true");
        // The api is taken from the context, so it is the configured bean rather than one built by
        // hand.
        api = ctx.getBean(NacosOpenApi.class);
    }

    @AfterAll
    static void stop() {
        ctx.close();
        nacos.stop();
    }

    @Test
    void readsPublishesListsTagsAndDeletes() {
        api.publishConfig("G1", "one.properties", "a=1");
        assertEquals("a=1", api.getContent("G1", "one.properties"));
        NacosConfigDataDto detail = api.getConfigData("G1", "one.properties");
        assertEquals("a=1", detail.getContent());
        // Type and tenant are not given when publishing; these are the values the server reports
        // back.
        assertEquals("properties", detail.getType());
        assertEquals("default", detail.getTenant());

        api.publishConfigByApp("G1", "two.properties", "demo", "b=2", null);
        // Filtering by app name demo returns only two.properties, because one.properties was
        // published without an app.
        assertEquals(List.of("two.properties"), dataIds(api.getConfigList("G1", "", "demo", "")));
        assertEquals(List.of("one.properties"), dataIds(api.getConfigList("G1", "one.properties", "", "")));
        // Without SEARCH_BLUR the asterisk is matched literally and finds nothing; with it, both
        // dataIds match, in server order.
        assertEquals(List.of(), dataIds(api.getConfigList("G1", "*.properties", "", "")));
        assertEquals(List.of("one.properties", "two.properties"), dataIds(api.getConfigList("G1", "*.properties", "", "", NacosOpenApi.SEARCH_BLUR)));

        // Tagging leaves the content and app name in place; only hasDeletedTags changes.
        api.addDeleteTag("G1", "two.properties");
        NacosConfigDataDto tagged = api.getConfigData("G1", "two.properties");
        assertTrue(tagged.hasDeletedTags());
        assertEquals("b=2", tagged.getContent());
        assertEquals("demo", tagged.getAppName());

        api.deleteConfig("G1", "one.properties");
        // Once the config is deleted, reading its content gives null.
        assertNull(api.getContent("G1", "one.properties"));
    }

    @Test
    void compositesByApp() {
        // Instance entries for node-a and node-b sit beside app entries for versions 1 and 2 of
        // key db and version 1 of key mq, plus one non-standard dataId.
        String nodeA = api.newAppDataId("shop", "db", "node-a", "3");
        api.publishConfigByApp("G2", api.newAppDataId("shop", "db", "1"), "shop", "v=1", null);
        api.publishConfigByApp("G2", api.newAppDataId("shop", "db", "2"), "shop", "v=2", null);
        api.publishConfigByApp("G2", api.newAppDataId("shop", "mq", "1"), "shop", "m=1", null);
        api.publishConfigByApp("G2", nodeA, "shop", "v=3a", null);
        api.publishConfigByApp("G2", api.newAppDataId("shop", "db", "node-b", "4"), "shop", "v=4b", null);
        api.publishConfigByApp("G2", "plain.properties", "shop", "p=1", null);

        // the latest version per key; instance entries only for the instance asked for
        assertEquals(Set.of("SD.shop.db.2", "SD.shop.mq.1", "plain.properties"), Set.copyOf(dataIds(api.getConfigListByApp("G2", "shop", ""))));
        // Asking for node-a adds its own instance entry; node-b's entry stays out.
        assertEquals(Set.of("SD.shop.db.2", "SD.shop.mq.1", "plain.properties", nodeA), Set.copyOf(dataIds(api.getConfigListByApp("G2", "shop", "node-a"))));
        // The gray lookup for key db and instance node-a returns the instance entry's content.
        assertEquals("v=3a", api.getGrayConfigByApp("G2", "shop", "db", "node-a").getContent());

        api.addDeleteTagByApp("G2", "SD.shop.mq.1", "shop");
        // A delete-tagged entry drops out of the by-app list, though it is still stored, as the
        // plain list below shows.
        assertEquals(Set.of("SD.shop.db.2", "plain.properties"), Set.copyOf(dataIds(api.getConfigListByApp("G2", "shop", ""))));

        // one standard dataId removes every version and instance of its key
        api.deleteConfigByApp("G2", "SD.shop.db.1", "shop");
        // The plain list shows mq.1 still stored, while db versions 1 and 2 and both instance
        // entries are gone.
        assertEquals(Set.of("SD.shop.mq.1", "plain.properties"), Set.copyOf(dataIds(api.getConfigList("G2", "", "shop", ""))));
        assertNull(api.getGrayConfigByApp("G2", "shop", "db", "node-a"));
    }

    @Test
    void listsListenerIps() throws Exception {
        // The listener is set up in the background after start-up, so this polls every 50 ms for
        // up to 10 seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (api.getListenerIps("APP", "watched.properties").isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(Set.of("127.0.0.1"), api.getListenerIps("APP", "watched.properties"));
    }

    /**
     * Keeps the server's order, which the List assertions depend on; the other assertions compare
     * as sets.
     */
    private static List<String> dataIds(List<NacosConfigDataDto> items) {
        return items.stream().map(NacosConfigDataDto::getDataId).collect(Collectors.toList());
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }
}
