// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.lang.bean;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.BeanUtils;

/** JavaBean helpers over Spring's BeanUtils introspection. */
public class Beans {
    private static final Map<Class<?>, Map<String, PropertyAccessor>> ACCESSORS = new ConcurrentHashMap<>();

    public static <T> BeanMap<T> newBeanMap(T bean) {
        return new BeanMap<>(bean);
    }

    /** The bean's properties by name ("class" excluded), in declaration order; cached per class. */
    public static Map<String, PropertyAccessor> getIndexedPropertyAccessors(Class<?> type) {
        return ACCESSORS.computeIfAbsent(type, t -> {
            Map<String, PropertyAccessor> map = new LinkedHashMap<>();
            for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(t)) {
                if (!"class".equals(pd.getName())) {
                    map.put(pd.getName(), new PropertyAccessor(pd));
                }
            }
            return Collections.unmodifiableMap(map);
        });
    }

    /**
     * A concrete, non-JDK-value class with a public no-arg constructor and at least one property
     * with a getter or setter.
     */
    public static boolean isBeanClass(Class<?> type) {
        if (type == null || type.isPrimitive() || type.isArray() || type.isEnum() || type.isInterface()
                || Modifier.isAbstract(type.getModifiers()) || BeanUtils.isSimpleValueType(type)
                || Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)) {
            return false;
        }
        try {
            if (!Modifier.isPublic(type.getConstructor().getModifiers())) {
                return false;
            }
        } catch (NoSuchMethodException e) {
            return false;
        }
        return !getIndexedPropertyAccessors(type).isEmpty();
    }
}
