/*
 * Looks up dictionary entries by name for enums from three packages: a test enums package, the
 * framework's consts package, and a constants package where only the @DictType name counts. Names
 * are matched in more than one case and separator style, as the asserts show.
 */
package io.polaris.framework.test.dict;

import io.polaris.framework.core.data.dict.DictEnums;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class DictEnumsTest {

    @Test
    void findsEnumsUnderEnumsConstsAndConstants() {
        // test enums package, with its case aliases
        assertEquals("红", DictEnums.getDicEntries("Color").get("R"));
        assertEquals("绿", DictEnums.getDicEntries("color").get("G"));
        // framework consts package
        assertEquals("生效", DictEnums.getDicEntries("active-status").get("A"));
        assertEquals("失效", DictEnums.getDicEntries("active_status").get("I"));
        // constants package, named by @DictType only
        assertEquals("方", DictEnums.getDicEntries("shape").get("S"));
        // ShapeKind is registered only as shape, so neither spelling of its class name finds
        // anything.
        assertNull(DictEnums.getDicEntries("ShapeKind"));
        assertNull(DictEnums.getDicEntries("shapeKind"));
    }
}
