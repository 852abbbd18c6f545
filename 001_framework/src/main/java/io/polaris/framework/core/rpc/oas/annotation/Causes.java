/*
 * Container for repeated Cause annotations on a type, method or meta-annotation; runtime retention
 * keeps the whole array readable through reflection.
 */
package io.polaris.framework.core.rpc.oas.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link Cause}的容器
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.ANNOTATION_TYPE})
public @interface Causes {
    Cause[] value();
}
