/*
 * Marks a method, or a composed annotation, for the session check done by AppSessionAspect.
 */
package io.polaris.framework.infra.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法入口处是否需要强制校验 Session
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
public @interface SessionRequired {

    // False keeps the annotation but turns the check off.
    boolean value() default true;


}
