// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.lang.copier;

import java.util.Map;

import io.polaris.core.lang.bean.Beans;
import io.polaris.core.lang.bean.PropertyAccessor;

import org.springframework.util.ClassUtils;

/** Bean-to-bean property copying. */
public class Copiers {
    /**
     * Copies each readable source property onto the same-named writable target property whose
     * type accepts the value (shallow copy).
     */
    public static <T> T fastCopyBeanToBean(Object source, T target, CopyOptions options) {
        Map<String, PropertyAccessor> from = Beans.getIndexedPropertyAccessors(source.getClass());
        Map<String, PropertyAccessor> to = Beans.getIndexedPropertyAccessors(target.getClass());
        from.forEach((name, src) -> {
            PropertyAccessor dest = to.get(name);
            if (!src.hasGetter() || dest == null || !dest.hasSetter()) {
                return;
            }
            Object value = src.get(source);
            if (value == null && options != null && options.isIgnoreNull()) {
                return;
            }
            Class<?> destType = io.polaris.core.lang.Types.getClass(dest.type());
            if (value == null ? !destType.isPrimitive() : ClassUtils.isAssignableValue(destType, value)) {
                dest.set(target, value);
            }
        });
        return target;
    }
}
