// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.json;

import com.alibaba.fastjson2.JSON;

import io.polaris.core.service.StatefulServiceLoader;

/**
 * fastjson2 entry points; every registered IFastjsonCustomizer is applied once before the first
 * use.
 */
public class Fastjsons {

    static {
        for (IFastjsonCustomizer customizer : StatefulServiceLoader.load(IFastjsonCustomizer.class)) {
            customizer.customize();
        }
    }

    /** Parses JSON text to a JSONObject, JSONArray or plain value. */
    public static Object toJson(String text) {
        return JSON.parse(text);
    }

    /** Converts a Java object to its JSON tree (JSONObject, JSONArray or plain value). */
    public static Object toJsonObject(Object o) {
        return JSON.toJSON(o);
    }

    public static String toJsonString(Object o) {
        return JSON.toJSONString(o);
    }
}
