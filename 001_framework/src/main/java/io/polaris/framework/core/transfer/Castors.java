/*
 * Converts a value to a class or a generic type. A class target is tried in this order: null, an
 * object already of that class, Spring's shared conversion service, then Jackson's default mapper.
 * A Type target is unwrapped from JavaType to its raw type first, sent down the class path when it
 * is a Class, and otherwise handed to Jackson.
 */
package io.polaris.framework.core.transfer;

import io.polaris.core.lang.JavaType;
import io.polaris.json.Jacksons;

import java.lang.reflect.Array;
import java.lang.reflect.Type;

import org.springframework.core.convert.ConversionService;
import org.springframework.core.convert.support.DefaultConversionService;

/**
 * 类型转换
 */
@SuppressWarnings("unchecked")
public class Castors {

    /**
     * Null gives null, or the zero value of a primitive type. Simple conversions go through
     * Spring's conversion service, everything else through Jackson.
     */
    public static <T> T cast(Object value, Class<T> type) {
        if (value == null) {
            // A new one-element array of a primitive type holds its zero value, such as 0 for int
            // or false for boolean.
            return type.isPrimitive() ? (T) Array.get(Array.newInstance(type, 1), 0) : null;
        }
        if (type.isInstance(value)) {
            return (T) value;
        }
        ConversionService conversionService = DefaultConversionService.getSharedInstance();
        if (conversionService.canConvert(value.getClass(), type)) {
            return conversionService.convert(value, type);
        }
        return Jacksons.defaultObjectMapper().convertValue(value, type);
    }

    public static <T> T cast(Object value, Type type) {
        if (type instanceof JavaType) {
            type = ((JavaType<?>) type).getRawType();
        }
        if (type instanceof Class) {
            return (T) cast(value, (Class<?>) type);
        }
        // A generic target gives null for null input without calling Jackson.
        if (value == null) {
            return null;
        }
        return Jacksons.defaultObjectMapper().convertValue(value, Jacksons.defaultObjectMapper().constructType(type));
    }
}
