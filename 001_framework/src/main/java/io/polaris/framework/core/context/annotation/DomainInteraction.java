/*
 * Meta-annotated with Component, so scanning registers the marked class as a bean tagged as a
 * local implementation of a domain client; no other behaviour.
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
 * 领域交互的具体实现。
 * 由于包含基础设施依赖，因此放到外层infra服务。
 * 标记此实例实现了对应的领域客户端，而非远程Feign客户端。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface DomainInteraction {

    /**
     * Alias of Component's value: a non-empty string becomes the bean name, while empty lets
     * Spring generate one.
     */
    @AliasFor(annotation = Component.class)
    String value() default "";

}
