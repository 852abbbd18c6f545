// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class or method that an agent hooks into by name. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface AgentPoint {
    String value() default "";
}
