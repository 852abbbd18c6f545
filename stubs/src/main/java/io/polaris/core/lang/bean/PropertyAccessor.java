// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.lang.bean;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import org.springframework.util.ReflectionUtils;

/** Reads and writes one bean property through its getter and setter. */
public class PropertyAccessor {
    private final PropertyDescriptor descriptor;

    public PropertyAccessor(PropertyDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public String name() {
        return descriptor.getName();
    }

    public boolean hasGetter() {
        return descriptor.getReadMethod() != null;
    }

    public boolean hasSetter() {
        return descriptor.getWriteMethod() != null;
    }

    /** The generic property type, taken from the getter, else the setter parameter. */
    public Type type() {
        Method getter = descriptor.getReadMethod();
        if (getter != null) {
            return getter.getGenericReturnType();
        }
        Method setter = descriptor.getWriteMethod();
        return setter != null ? setter.getGenericParameterTypes()[0] : descriptor.getPropertyType();
    }

    public Object get(Object bean) {
        Method getter = descriptor.getReadMethod();
        if (getter == null) {
            throw new IllegalStateException("No getter for property " + descriptor.getName());
        }
        ReflectionUtils.makeAccessible(getter);
        return ReflectionUtils.invokeMethod(getter, bean);
    }

    public void set(Object bean, Object value) {
        Method setter = descriptor.getWriteMethod();
        if (setter == null) {
            throw new IllegalStateException("No setter for property " + descriptor.getName());
        }
        ReflectionUtils.makeAccessible(setter);
        ReflectionUtils.invokeMethod(setter, bean, value);
    }
}
