/*
 * Meta-annotated with Component, so scanning registers the marked class as a bean tagged as a
 * toolkit grouping infrastructure calls; no other behaviour.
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
 * <p> 本注解为标记为工具组件。
 * <p> 主要用于帮助收集使用了Bean的Service，梳理系统底层涉及的主要Service，防止引入不必要的链路，导致底层相互引入，引发循环引入和上层service变更bug。
 * <p> 需要用到多个基础设施（消息中间件，缓存，数据库服务）时，可以将调用放到Toolkit里进行拆分，但是不能只为了降低代码量或者拆分职责，将Toolkit进行极度拆分。
 * <p> 建议Toolkit的命名为XXXToolkit。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface BeanToolkit {

    /**
     * Alias of Component's value: a non-empty string becomes the bean name, while empty lets
     * Spring generate one.
     */
    @AliasFor(annotation = Component.class)
    String value() default "";

}
