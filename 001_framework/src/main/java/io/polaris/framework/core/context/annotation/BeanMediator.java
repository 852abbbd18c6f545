/*
 * Meta-annotated with Component, so scanning registers the marked class as a bean tagged as a
 * mediator between facades and aggregate services; no other behaviour.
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
 * <p> 本注解为标记为中介者组件，位于外观层与聚合服务之间。
 * <p> 用于解决单一facade需要持有多个聚合service时，聚合服务之间互相引入的情况。
 * <p> 如果一个Facade只需要引入一个aggregate service的话，没必要使用Mediator进行中转，直接用facade持有该service即可。
 * <p> 注意避免多层mediator的过度引用，建议一个mediator服务只引入对应领域的AggregateService。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface BeanMediator {

    /**
     * Alias of Component's value: a non-empty string becomes the bean name, while empty lets
     * Spring generate one.
     */
    @AliasFor(annotation = Component.class)
    String value() default "";

}
