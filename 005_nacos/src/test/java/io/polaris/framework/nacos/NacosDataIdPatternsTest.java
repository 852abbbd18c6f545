/*
 * Checks the dataId helpers of NacosOpenApi and NacosDataIdPatterns and the parsing in
 * NacosDataIdDto without any server. It covers building app and instance dataIds, classifying
 * them, encoding instance names, recognising delete tags and escaping properties values.
 */
package io.polaris.framework.nacos;

import io.polaris.framework.nacos.model.NacosDataIdDto;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The dataId scheme SD.<app>.<key>[.<inst>].<version> and its helpers; pure code, no server.
 */
class NacosDataIdPatternsTest {
    /**
     * These helpers talk to no server, so the api is built from null and empty arguments.
     */
    private final NacosOpenApi api = new NacosOpenApi(null, null, "");

    @Test
    void buildsAndParsesDataIds() {
        String appId = api.newAppDataId("shop", "db", "2");
        String instanceId = api.newAppDataId("shop", "db", "node-a", "3");
        assertEquals("SD.shop.db.2", appId);
        assertTrue(NacosDataIdPatterns.isApp(appId));
        assertTrue(NacosDataIdPatterns.isInstance(instanceId));
        // Only three parts after SD, or a prefix other than SD, is not standard.
        assertFalse(NacosDataIdPatterns.isStandard("SD.shop.db"));
        assertFalse(NacosDataIdPatterns.isStandard("XX.shop.db.2"));

        NacosDataIdDto app = NacosDataIdDto.buildNacosDataIdDto(appId);
        assertEquals("shop", app.getAppName());
        assertEquals("db", app.getKeyName());
        assertNull(app.getInstanceName());
        assertEquals("2", app.getVersion());
        // The identifier is the app and key joined with a trailing dot.
        assertEquals("shop.db.", app.getIdentifier());

        NacosDataIdDto instance = NacosDataIdDto.buildNacosDataIdDto(instanceId);
        // The parsed instance name is the encoded form; decoding it gives node-a back.
        assertEquals("node-a", api.decodeInstanceName(instance.getInstanceName()));
        assertEquals("3", instance.getVersion());
        assertFalse(NacosDataIdDto.buildNacosDataIdDto("app.properties").isStandard());
    }

    @Test
    void encodesInstanceNamesWithoutDots() {
        // Base64 '=', '+' and '/' become '-', '_' and ':'
        assertEquals("YQ--", api.encodeInstanceName("a"));
        String encoded = api.encodeInstanceName("节点?>>");
        // None of '=', '+', '/' or '.' may remain, so the result can sit between the dots of a
        // dataId; decoding gives the input back.
        assertFalse(encoded.matches(".*[=+/.].*"));
        assertEquals("节点?>>", api.decodeInstanceName(encoded));
        assertEquals("", api.encodeInstanceName("  "));
        assertEquals("", api.decodeInstanceName(null));
    }

    @Test
    void tagsAndPropertyValues() {
        assertTrue(NacosDataIdPatterns.isDeleteTags("DELETE"));
        // A lowercase delete inside a list is not taken as the delete tag, and neither is null.
        assertFalse(NacosDataIdPatterns.isDeleteTags("delete,other"));
        assertFalse(NacosDataIdPatterns.isDeleteTags(null));
        // A backslash is doubled, and tab and newline become the two-character escapes, so the
        // value survives being written into a properties file.
        assertEquals("a\\\\b\\tc\\nd", api.formatPropertiesValue("a\\b\tc\nd"));
    }
}
