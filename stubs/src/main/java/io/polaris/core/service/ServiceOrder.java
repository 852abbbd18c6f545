// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.service;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Sort order among implementations of one service; lower comes first. Unannotated counts as 0. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceOrder {
    int value();
}
