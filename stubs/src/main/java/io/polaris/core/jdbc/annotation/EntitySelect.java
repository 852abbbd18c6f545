// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Executor method that selects rows of {@link #table()} matching the non-null columns of the
 * example entity bound under key "_e"; see {@link io.polaris.core.jdbc.Jdbcs#createExecutor(Class)}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EntitySelect {
    Class<?> table();
}
