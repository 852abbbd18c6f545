// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.json;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONReader;
import com.alibaba.fastjson2.reader.ObjectReader;

/**
 * Reads a string map from any JSON object: each value becomes its text (nested objects and arrays
 * their JSON text, null stays null). A JSON string holding an object is parsed first; any other
 * value gives null.
 */
public class AnyObjectFastjsonObjectReader implements ObjectReader<Map<String, String>> {

    @Override
    public Map<String, String> readObject(JSONReader jsonReader, Type fieldType, Object fieldName, long features) {
        Object value = jsonReader.readAny();
        if (value instanceof String && ((String) value).trim().startsWith("{")) {
            value = JSON.parseObject((String) value);
        }
        if (!(value instanceof Map)) {
            return null;
        }
        Map<String, String> map = new LinkedHashMap<>();
        ((Map<?, ?>) value).forEach((k, v) -> map.put(String.valueOf(k), v == null ? null
                : (v instanceof Map || v instanceof java.util.Collection) ? JSON.toJSONString(v) : v.toString()));
        return map;
    }
}
