// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.service;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a fallback implementation: it sorts after every implementation without this mark, so any
 * other registered implementation wins. Among fallbacks, a lower value comes first.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceDefault {
    int value() default 0;
}
