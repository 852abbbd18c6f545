// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.json;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Reads a string map from any JSON object: each value becomes its text (nested objects and arrays
 * their JSON text, null stays null). A JSON string holding an object is parsed first; any other
 * value gives null.
 */
public class AnyObjectJacksonDeserializer extends JsonDeserializer<Map<String, String>> {

    @Override
    public Map<String, String> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonNode node = p.getCodec().readTree(p);
        if (node != null && node.isTextual()) {
            String text = node.asText().trim();
            node = text.startsWith("{") ? Jacksons.defaultObjectMapper().readTree(text) : null;
        }
        if (node == null || !node.isObject()) {
            return null;
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            JsonNode v = e.getValue();
            map.put(e.getKey(), v == null || v.isNull() ? null : v.isValueNode() ? v.asText() : v.toString());
        }
        return map;
    }
}
