/*
 * Meta-annotated with Component, so scanning registers the marked class as a bean tagged as a
 * domain assembler; no other behaviour.
 */
package io.polaris.framework.core.context.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.stereotype.Component;

/**
 * 领域1对多或多对多的组装类
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface DomainAssembler {

    /**
     * Alias of Component's value, giving the bean an explicit name when non-empty.
     */
    @AliasFor(annotation = Component.class)
    String value() default "";

}
