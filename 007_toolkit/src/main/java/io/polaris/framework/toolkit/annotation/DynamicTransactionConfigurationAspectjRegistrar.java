package io.polaris.framework.toolkit.annotation;

import org.springframework.aop.config.AopConfigUtils;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.type.AnnotationMetadata;

/**
 * Applies the three proxy flags of {@link EnableDynamicTransaction} as Spring's
 * AspectJAutoProxyRegistrar applies those of EnableAspectJAutoProxy.
 */
public class DynamicTransactionConfigurationAspectjRegistrar implements ImportBeanDefinitionRegistrar {

    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {
        AnnotationAttributes attributes = AnnotationAttributes.fromMap(
                importingClassMetadata.getAnnotationAttributes(EnableDynamicTransaction.class.getName()));
        if (attributes == null) {
            return;
        }
        // As Spring's own registrars: a creator is registered if none is yet, so the flags forced
        // below carry over to whichever creator ends up in use.
        if (attributes.getBoolean("enableAspectJAutoProxy")) {
            AopConfigUtils.registerAspectJAnnotationAutoProxyCreatorIfNecessary(registry);
        } else {
            AopConfigUtils.registerAutoProxyCreatorIfNecessary(registry);
        }
        if (attributes.getBoolean("proxyTargetClass")) {
            AopConfigUtils.forceAutoProxyCreatorToUseClassProxying(registry);
        }
        if (attributes.getBoolean("exposeProxy")) {
            AopConfigUtils.forceAutoProxyCreatorToExposeProxy(registry);
        }
    }
}
