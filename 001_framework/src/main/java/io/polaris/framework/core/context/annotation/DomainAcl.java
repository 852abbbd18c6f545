/*
 * Meta-annotated with Component, so scanning registers the marked class as a bean tagged as a
 * domain anti-corruption layer; it adds no behaviour.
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
 * 领域防腐层，客户端引入领域客户端即可，无需引入领域层
 * 所以一个微服务，会存在三个与领域模型相关的模块
 * XXX-client 对外clients，使用者无法使用领域模型
 * XXX-domain-client 对内clients，用于不同子系统用领域模型交互
 * XXX-domain 领域模型
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface DomainAcl {

    /**
     * Alias of Component's value: a non-empty string becomes the bean name, while empty lets
     * Spring generate one.
     */
    @AliasFor(annotation = Component.class)
    String value() default "";

}
