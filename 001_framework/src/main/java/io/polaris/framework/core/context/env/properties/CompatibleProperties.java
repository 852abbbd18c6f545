/*
 * Lets a configuration object pull in settings from legacy keys. By default it walks the object's
 * fields, inherited ones included, and recurses into each field value that is itself
 * CompatibleProperties.
 */
package io.polaris.framework.core.context.env.properties;

import io.polaris.framework.core.context.LogCtx;

import org.springframework.util.ReflectionUtils;

public interface CompatibleProperties {

    default void readCompatibleProperties() {
        doWithFields(this);
    }

    static void doWithFields(Object properties) {
        ReflectionUtils.doWithFields(properties.getClass(), f -> {
            try {
                f.setAccessible(true);
                Object v = f.get(properties);
                if (v instanceof CompatibleProperties) {
                    ((CompatibleProperties) v).readCompatibleProperties();
                }
            } catch (Exception e) {
                // A failure on one field is logged and the walk continues with the next field.
                LogCtx.PLATFORM.warn(e.getMessage(), e);
            }
        });
    }

}
