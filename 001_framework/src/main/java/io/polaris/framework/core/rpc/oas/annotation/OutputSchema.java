/*
 * Names the class that describes a method's output in the interface document, and can sit on
 * meta-annotations; the default Void.class means none was given.
 */
package io.polaris.framework.core.rpc.oas.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口文档的出参结构，Void表示未指定
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
public @interface OutputSchema {
    Class<?> value() default Void.class;
}
