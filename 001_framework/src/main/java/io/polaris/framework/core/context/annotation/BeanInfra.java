/*
 * Meta-annotated with Component, so scanning registers the marked class as a bean tagged as an
 * infrastructure helper; no other behaviour.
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
 * <p> 本注解为标记为基础设施子层组件，定位与BeanHelper，BeanUtil等工具类Bean。
 * <p> 主要用于帮助收集使用了Bean的Service，梳理系统底层涉及的主要Service，防止引入不必要的链路，导致底层相互引入，引发循环引入和上层service变更bug。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface BeanInfra {
    /**
     * Alias of Component's value: a non-empty string becomes the bean name, while empty lets
     * Spring generate one.
     */
    @AliasFor(annotation = Component.class)
    String value() default "";
}
