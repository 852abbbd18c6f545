/*
 * Static checks used during auto-configuration. One detects a Spring Cloud bootstrap
 * SpringApplication from its sources. The other finds the ConfigurationProperties annotation that
 * governs a bean, trying the bean's factory method before its class.
 */
package io.polaris.framework.core.context.autoconfigure;

import java.lang.reflect.Method;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.annotation.AnnotatedElementUtils;

public class AutoConfigurationHelper {
    /**
     * The Spring Cloud bootstrap application is built from this configuration class.
     */
    private static final String BOOTSTRAP_CONFIGURATION = "org.springframework.cloud.bootstrap.BootstrapImportSelectorConfiguration";

    /**
     * 是否是 Spring Cloud Bootstrap 上下文的应用；null 视为否
     */
    public static boolean isBootstrapApplication(SpringApplication application) {
        if (application == null) {
            return false;
        }
        // Matched by class name, so the check needs no Spring Cloud classes on the classpath;
        // sources that are not classes are ignored.
        for (Object source : application.getAllSources()) {
            if (source instanceof Class && BOOTSTRAP_CONFIGURATION.equals(((Class<?>) source).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The annotation on the bean's factory method, else on its class; null when neither has it.
     */
    public static ConfigurationProperties getConfigurationProperties(ConfigurableListableBeanFactory beanFactory, String beanName) {
        if (beanFactory.containsBeanDefinition(beanName)) {
            // The merged definition is the one on which the factory method is resolved, hence the
            // RootBeanDefinition check.
            BeanDefinition definition = beanFactory.getMergedBeanDefinition(beanName);
            if (definition instanceof RootBeanDefinition) {
                // This is null until the method has been resolved or when the bean has no factory
                // method; the class is checked instead.
                Method factoryMethod = ((RootBeanDefinition) definition).getResolvedFactoryMethod();
                if (factoryMethod != null) {
                    ConfigurationProperties anno = AnnotatedElementUtils.findMergedAnnotation(factoryMethod, ConfigurationProperties.class);
                    if (anno != null) {
                        return anno;
                    }
                }
            }
        }
        // For a FactoryBean this is the type of the object it produces; when the type cannot be
        // determined, the search ends with null.
        Class<?> type = beanFactory.getType(beanName);
        if (type == null) {
            return null;
        }
        return AnnotatedElementUtils.findMergedAnnotation(type, ConfigurationProperties.class);
    }
}
