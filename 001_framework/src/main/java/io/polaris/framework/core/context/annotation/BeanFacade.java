/*
 * Meta-annotated with Component, so scanning registers the marked class as a bean tagged as a
 * facade-layer component; it adds no behaviour beyond that.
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
 * <p> 本注解为标记为外观层组件，通常对应MVC模式中的控制器，外观组件对应DDD中用例层。
 * <p> 主要用于帮助收集使用了Bean的Service，梳理系统底层涉及的主要Service，防止引入不必要的链路，导致底层相互引入，引发循环引入和上层service变更bug。
 * <p> 特殊情况，需要在应用层定义多个聚合根的时候，使用Mediator中转。建议不同聚合根服务分组，避免出现服务的Service层互相引入。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface BeanFacade {

    /**
     * Alias of Component's value: a non-empty string becomes the bean name, while empty lets
     * Spring generate one.
     */
    @AliasFor(annotation = Component.class)
    String value() default "";

}
