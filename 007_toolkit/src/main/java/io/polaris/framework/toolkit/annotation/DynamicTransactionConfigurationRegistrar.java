package io.polaris.framework.toolkit.annotation;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

/**
 * Registers the transaction manager of {@link EnableDynamicTransaction} over the application's
 * DataSource, unless a bean of its name is defined already. Over the dynamic data source, a
 * transaction runs on the target bound to the thread when it begins, and keeps that target's
 * connection until it ends.
 */
public class DynamicTransactionConfigurationRegistrar implements ImportBeanDefinitionRegistrar {
    public static final String BEAN_NAME = "transactionManager";

    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {
        if (registry.containsBeanDefinition(BEAN_NAME)) {
            return;
        }
        RootBeanDefinition definition = new RootBeanDefinition(DataSourceTransactionManager.class);
        definition.setAutowireMode(AutowireCapableBeanFactory.AUTOWIRE_CONSTRUCTOR);
        registry.registerBeanDefinition(BEAN_NAME, definition);
    }
}
