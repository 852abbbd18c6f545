// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks members kept for compatibility; the value names the version they stay compatible with. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Compatible {
    String value() default "";
}
