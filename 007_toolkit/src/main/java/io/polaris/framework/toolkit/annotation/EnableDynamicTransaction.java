/*
 * Imports two registrar classes when placed on a type, and carries three boolean switches that
 * each default to false unless set explicitly on the annotation.
 */
package io.polaris.framework.toolkit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 启用动态事务
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Import({DynamicTransactionConfigurationAspectjRegistrar.class,DynamicTransactionConfigurationRegistrar.class})
public @interface EnableDynamicTransaction {
    boolean enableAspectJAutoProxy() default false;
    boolean proxyTargetClass() default false;
    boolean exposeProxy() default false;
}
