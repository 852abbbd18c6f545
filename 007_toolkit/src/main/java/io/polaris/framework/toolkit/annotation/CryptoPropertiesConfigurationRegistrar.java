/*
 * Adds a CryptoPropertyResolver bean definition to the registry when an importing configuration is
 * processed, and skips it when a bean of that name or type is defined already. The environment
 * comes in through setEnvironment before registration and is captured by the instance supplier, so
 * the platform.crypto settings are bound when the bean is created rather than at registration.
 */
package io.polaris.framework.toolkit.annotation;

import io.polaris.framework.toolkit.crypto.CryptoConfigurationProperties;
import io.polaris.framework.toolkit.crypto.CryptoPropertyResolver;

import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotationMetadata;

/**
 * Registers the CryptoPropertyResolver bean for {@link EnableCryptoProperties}, bound from
 * platform.crypto, unless one is defined already. The auto-configured resolver then backs off.
 */
public class CryptoPropertiesConfigurationRegistrar implements ImportBeanDefinitionRegistrar, EnvironmentAware {
    /**
     * Any definition already under this name, whatever its type, makes the registrar do nothing.
     */
    public static final String BEAN_NAME = "cryptoPropertyResolver";
    private Environment environment;

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {
        if (registry.containsBeanDefinition(BEAN_NAME)) {
            return;
        }
        // Catches resolvers defined under other names, counting non-singletons, without eager
        // initialization; the check runs only when the registry can list beans.
        if (registry instanceof ListableBeanFactory
                && ((ListableBeanFactory) registry).getBeanNamesForType(CryptoPropertyResolver.class, true, false).length > 0) {
            return;
        }
        Environment env = this.environment;
        // bindOrCreate gives default properties when nothing is set under platform.crypto, so the
        // resolver is built even without configuration.
        RootBeanDefinition definition = new RootBeanDefinition(CryptoPropertyResolver.class, () ->
                new CryptoPropertyResolver(Binder.get(env).bindOrCreate("platform.crypto", CryptoConfigurationProperties.class)));
        registry.registerBeanDefinition(BEAN_NAME, definition);
    }
}
