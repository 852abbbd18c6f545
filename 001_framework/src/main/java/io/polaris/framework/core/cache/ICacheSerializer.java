package io.polaris.framework.core.cache;

import io.polaris.core.lang.JavaType;
import io.polaris.json.Jacksons;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 缓存序列化器
 * <p>
 * The defaults write JSON with the platform's Jackson mapper, except that a String key or value is
 * written as it is (and a String-typed one read back as it is), so keys stay readable in the
 * storage, e.g. {@code jtc:cache:bch:<code>}, and String-typed caches, which read the stored text
 * as it is, get back what they put.
 */
public interface ICacheSerializer {

    ICacheSerializer DEFAULT_KEY_SERIALIZER = new ICacheSerializer() {
        @Override
        public String serialize(Object value) {
            if (value instanceof String) {
                return (String) value;
            }
            return ICacheSerializer.super.serialize(value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T deserialize(String value, JavaType<T> type) {
            if (value != null && type != null && type.getRawType() == String.class) {
                return (T) value;
            }
            return ICacheSerializer.super.deserialize(value, type);
        }
    };

    ICacheSerializer DEFAULT_VALUE_SERIALIZER = DEFAULT_KEY_SERIALIZER;

    default String serialize(Object value) {
        if (value == null) {
            return null;
        }
        try {
            return Jacksons.defaultObjectMapper().writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    default <T> T deserialize(String value, JavaType<T> type) {
        if (value == null) {
            return null;
        }
        ObjectMapper mapper = Jacksons.defaultObjectMapper();
        try {
            return mapper.readValue(value, mapper.getTypeFactory().constructType(type == null ? Object.class : type.getType()));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
