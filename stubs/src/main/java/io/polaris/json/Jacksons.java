// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.json;

import java.lang.reflect.Constructor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.cfg.HandlerInstantiator;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.jsontype.TypeResolverBuilder;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import io.polaris.core.service.StatefulServiceLoader;

/**
 * The shared Jackson ObjectMapper: unknown properties are ignored, java.time types are supported,
 * deserializers with an (Annotated) constructor receive the annotated member or class, and every
 * registered IJacksonCustomizer is applied once.
 */
public class Jacksons {

    private static class Holder {
        static final ObjectMapper MAPPER = createObjectMapper();
    }

    public static ObjectMapper defaultObjectMapper() {
        return Holder.MAPPER;
    }

    /** A new mapper set up like the default one, customizers included. */
    public static ObjectMapper createObjectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.registerModule(new JavaTimeModule());
        mapper.setHandlerInstantiator(new AnnotatedHandlerInstantiator());
        for (IJacksonCustomizer customizer : StatefulServiceLoader.load(IJacksonCustomizer.class)) {
            customizer.customize(mapper);
        }
        return mapper;
    }

    public static String toJsonString(Object o) {
        try {
            return defaultObjectMapper().writeValueAsString(o);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("JSON serialization failed: " + e.getMessage(), e);
        }
    }

    public static <T> T toJavaObject(String json, Class<T> type) {
        try {
            return defaultObjectMapper().readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("JSON deserialization failed: " + e.getMessage(), e);
        }
    }

    /** Passes the annotated element to deserializers that take it in their constructor; others are made by Jackson as usual. */
    static class AnnotatedHandlerInstantiator extends HandlerInstantiator {
        @Override
        public JsonDeserializer<?> deserializerInstance(DeserializationConfig config, Annotated annotated, Class<?> deserClass) {
            try {
                Constructor<?> c = deserClass.getDeclaredConstructor(Annotated.class);
                c.setAccessible(true);
                return (JsonDeserializer<?>) c.newInstance(annotated);
            } catch (NoSuchMethodException e) {
                return null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create deserializer " + deserClass.getName(), e);
            }
        }

        @Override
        public KeyDeserializer keyDeserializerInstance(DeserializationConfig config, Annotated annotated, Class<?> keyDeserClass) {
            return null;
        }

        @Override
        public JsonSerializer<?> serializerInstance(SerializationConfig config, Annotated annotated, Class<?> serClass) {
            return null;
        }

        @Override
        public TypeResolverBuilder<?> typeResolverBuilderInstance(MapperConfig<?> config, Annotated annotated, Class<?> builderClass) {
            return null;
        }

        @Override
        public TypeIdResolver typeIdResolverInstance(MapperConfig<?> config, Annotated annotated, Class<?> resolverClass) {
            return null;
        }
    }
}
