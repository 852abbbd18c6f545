/*
 * Names the JSON libraries that can be chosen, with DEFAULT set to JACKSON.
 */
package io.polaris.framework.core.transfer;

public enum JsonParserType {
    /**
     * Jackson，默认优
     */
    JACKSON,
    /**
     * Fastjson
     */
    FASTJSON,
    ;

    public static final JsonParserType DEFAULT = JACKSON;
}
