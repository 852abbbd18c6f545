/*
 * Runtime annotation placed on types, methods or other annotations that carries a lock namespace,
 * an array of key strings and an await flag, which defaults to true.
 */
package io.polaris.framework.core.lock.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.ANNOTATION_TYPE})
public @interface DistributedLocked {
    String namespace() default "";

    /**
     * 锁的Key
     *
     * @return 锁key
     */
    String[] key() default {};

    boolean await() default true;
}
