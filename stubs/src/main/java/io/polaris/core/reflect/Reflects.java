// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.reflect;

import java.beans.Introspector;
import java.lang.reflect.Method;

import org.springframework.util.ReflectionUtils;

/** Reflection helpers. */
public class Reflects {
    /** The property a getter reference names: Redis::getPrimary gives "primary", Foo::isOn gives "on". */
    public static <T, R> String getPropertyName(SerializableFunction<T, R> getter) {
        String name = getter.serialized().getImplMethodName();
        if (name.startsWith("get") && name.length() > 3) {
            return Introspector.decapitalize(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2) {
            return Introspector.decapitalize(name.substring(2));
        }
        return name;
    }

    /** A method of the class or a superclass, any visibility; null when there is none. */
    public static Method getMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        return ReflectionUtils.findMethod(type, name, parameterTypes);
    }

    /** Invokes the method, made accessible first; any failure gives null. */
    public static Object invokeQuietly(Object target, Method method, Object... args) {
        try {
            ReflectionUtils.makeAccessible(method);
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
