/*
 * Tests XsonKit's XML handling: telling XML text from JSON, turning a nested document into a map
 * and back again, and reading external entities. An external entity must either make the parse
 * fail with PlatformException or read as an empty string.
 */
package io.polaris.framework.test.transfer;

import io.polaris.framework.core.err.PlatformException;
import io.polaris.framework.core.transfer.XsonKit;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class XsonKitTest {

    @Test
    void xmlToMapAndBack() {
        // The repeated value children under ids should come back as a list, and the spaces around
        // the name text should be trimmed, so " n " becomes "n".
        String xml = "<req><head><rpcCode>r1</rpcCode></head><ids><value>1</value><value>2</value></ids><name> n </name></req>";
        assertTrue(XsonKit.detectXmlFormat("  " + xml));
        assertFalse(XsonKit.detectXmlFormat("{\"a\":1}"));
        Map<String, Object> map = XsonKit.toMap(xml);
        assertEquals("r1", ((Map<?, ?>) map.get("head")).get("rpcCode"));
        assertEquals(Arrays.asList("1", "2"), map.get("ids"));
        assertEquals("n", map.get("name"));

        String back = XsonKit.toXmlString(map, "req");
        // The map read back is compared with the first map, so the nested head and the ids list
        // must both survive the round trip.
        assertEquals(map, XsonKit.toMap(back));
        assertEquals("req", XsonKit.toElement(back).getName());
    }

    @Test
    void externalEntitiesAreNotRead() {
        String xml = "<?xml version=\"1.0\"?><!DOCTYPE r [<!ENTITY x SYSTEM \"file:///etc/hostname\">]><r><a>&x;</a></r>";
        Object a;
        try {
            a = XsonKit.toMap(xml).get("a");
        } catch (PlatformException e) {
            return;
        }
        assertEquals("", a);
    }
}
