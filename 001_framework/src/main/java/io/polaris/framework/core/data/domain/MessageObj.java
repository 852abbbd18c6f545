/*
 * Wraps a JSON text so that nested values can be read by a path of keys. The text is parsed into a
 * map on the first lookup and the result is cached for later calls.
 */
package io.polaris.framework.core.data.domain;

import com.alibaba.fastjson2.JSON;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MessageObj {

    private static final Map DEF_TARGET_SOURCE = Collections.unmodifiableMap(new HashMap<>());

    private String source;
    private Map targetSource;

    private MessageObj(String message) {
        this.source = message;
    }

    /**
     * Only strings are wrapped; any other message is returned unchanged, so the caller gets either
     * a MessageObj or the original object.
     */
    public static Object of(Object message) {
        if (message instanceof String) {
            return new MessageObj((String) message);
        }
        return message;
    }

    public Object get(String... rk) {
        // A parse failure falls back to a shared, unmodifiable empty map, so the text is not
        // parsed again and later lookups return null instead of throwing.
        if (targetSource == null) {
            try {
                targetSource = JSON.parseObject(source, Map.class);
            } catch (Exception e) {
                targetSource = DEF_TARGET_SOURCE;
            }
        }
        return getObjectFromMap(targetSource, rk);
    }


    private static Object getObjectFromMap(Map<String, Object> map, String[] routeKey) {
        Object obj = map;
        // Null or empty keys are skipped, and a missing key or a non-map value makes the rest of
        // the path yield null; e.g. get("a","b") on {"a":{"b":1}} gives 1.
        for (String key : routeKey) {
            if (key != null && key.length() > 0) {
                obj = getObjectFromObject(obj, key);
            }
        }
        return obj;
    }

    public static Object getObjectFromObject(Object obj, String key) {
        if (obj == null) {
            return null;
        } else if (obj instanceof Map) {
            return ((Map) obj).get(key);
        } else if (key == null) {
            return null;
        } else {
            return null;
        }
    }


}
