// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Column an entity field is stored in; only fields carrying it are mapped. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String value();

    /** false: left out of UPDATE ... SET when the entity is written. */
    boolean updatable() default true;

    boolean createTime() default false;

    boolean updateTime() default false;

    boolean logicDeleted() default false;
}
