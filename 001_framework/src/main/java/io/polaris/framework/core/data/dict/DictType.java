/*
 * Overrides the dictionary type name of an IDictEnum enum. Runtime retention lets the scan read
 * it, and its presence also stops the derived aliases.
 */
package io.polaris.framework.core.data.dict;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
public @interface DictType {
    String value();
}
