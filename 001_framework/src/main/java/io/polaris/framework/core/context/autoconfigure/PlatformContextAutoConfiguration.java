/*
 * Boots the platform layer of a Spring Boot application at the highest auto-configuration
 * precedence. While configuration classes are processed, the imported registrar binds the platform
 * settings straight from the Environment and scans the chosen packages for bean definitions.
 * Later, once this configuration is created with the bound PlatformProperties, it publishes the
 * context and those properties to AppCtx. It also contributes two bean post-processors, the
 * method-log aspect and a default native cache manager. It ties the server check collector to the
 * ready and closed events of the application.
 */
package io.polaris.framework.core.context.autoconfigure;

import io.polaris.core.string.Strings;
import io.polaris.framework.BasePackage;
import io.polaris.framework.core.cache.INativeCacheManager;
import io.polaris.framework.core.cache.INativeCacheManagerCustomizer;
import io.polaris.framework.core.cache.NativeCacheManager;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.bean.PlatformBeanScanner;
import io.polaris.framework.core.context.check.ServerCheckCollector;
import io.polaris.framework.core.context.env.PlatformProperties;
import io.polaris.framework.core.context.env.properties.Check;
import io.polaris.framework.core.log.aspect.IMethodLogService;
import io.polaris.framework.core.log.aspect.MethodLogAspect;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.boot.autoconfigure.AutoConfigureOrder;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.core.Ordered;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotationMetadata;

@Configuration
@AutoConfigureOrder(Ordered.HIGHEST_PRECEDENCE)
@EnableConfigurationProperties(PlatformProperties.class)
@Import(PlatformContextAutoConfiguration.PlatformBeanScannerRegistrar.class)
public class PlatformContextAutoConfiguration implements ApplicationContextAware {
    private static final Logger log = LoggerFactory.getLogger(PlatformContextAutoConfiguration.class);

    private final PlatformProperties platformProperties;

    public PlatformContextAutoConfiguration(PlatformProperties platformProperties) {
        this.platformProperties = platformProperties;
    }

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        // Called by the container after construction, so the properties handed to AppCtx are the
        // same instance injected through the constructor.
        AppCtx.bindContext(context);
        AppCtx.bindPlatformProperties(platformProperties);
    }

    /**
     * Static so the container can create this post-processor without first instantiating the
     * enclosing configuration and its PlatformProperties dependency; otherwise those would be
     * built too early to be post-processed themselves.
     */
    @Bean
    public static PlatformSubPropertiesBeanPostProcessor platformSubPropertiesBeanPostProcessor() {
        return new PlatformSubPropertiesBeanPostProcessor();
    }

    @Bean
    public static PlatformTimeCostBeanPostProcessor platformTimeCostBeanPostProcessor() {
        return new PlatformTimeCostBeanPostProcessor();
    }

    /**
     * Taking an ObjectProvider rather than the service itself lets the aspect be created even when
     * no IMethodLogService bean exists.
     */
    @Bean
    public MethodLogAspect methodLogAspect(ObjectProvider<IMethodLogService> provider) {
        return new MethodLogAspect(provider);
    }

    /**
     * 缓存管理器，先应用所有定制器再初始化
     */
    @Bean
    @ConditionalOnMissingBean(INativeCacheManager.class)
    public NativeCacheManager nativeCacheManager(ObjectProvider<INativeCacheManagerCustomizer> customizers) {
        NativeCacheManager cacheManager = new NativeCacheManager();
        // Customizers run in their @Order/Ordered order, each on the same instance, before it is
        // returned; with none registered the manager is returned as constructed. Any bean of type
        // INativeCacheManager defined elsewhere suppresses this method entirely.
        customizers.orderedStream().forEach(customizer -> customizer.customize(cacheManager));
        return cacheManager;
    }

    /**
     * 按platform.check.*开启服务运行状况搜集
     */
    @EventListener(ApplicationReadyEvent.class)
    public void startServerCheckCollector() {
        Check check = platformProperties.getCheck();
        // Runs only once the application is ready; when collector-enabled is false, neither flag
        // is applied and the collector is not started.
        if (check.isCollectorEnabled()) {
            ServerCheckCollector.setEnabledMemory(check.isCollectMemory());
            ServerCheckCollector.setEnableTime(check.isCollectTime());
            ServerCheckCollector.startCollector();
        }
    }

    @EventListener(ContextClosedEvent.class)
    public void startServerCheckShutdownCollector(ContextClosedEvent event) {
        // Closed events from child contexts also reach listeners in the parent. The identity check
        // against the context held by AppCtx keeps a child's shutdown from starting the shutdown
        // collector.
        if (event.getApplicationContext() == AppCtx.getContext() && platformProperties.getCheck().isCollectorEnabled()) {
            ServerCheckCollector.startShutdownCollector();
        }
    }

    /**
     * Scans platform.base-packages (comma separated), plus the framework's own package when
     * default-packages-enabled, for platform clients and services. The settings are read from the
     * environment of the context being built.
     */
    static class PlatformBeanScannerRegistrar implements ImportBeanDefinitionRegistrar, EnvironmentAware {
        private Environment environment;

        @Override
        public void setEnvironment(Environment environment) {
            this.environment = environment;
        }

        @Override
        public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {
            // Runs while bean definitions are being registered, before the PlatformProperties bean
            // exists. That is why the platform prefix is bound directly from the Environment
            // supplied through EnvironmentAware.
            PlatformProperties properties = AppCtx.bindProperties(environment, PlatformProperties.class, "platform", PlatformProperties::new);
            // Keeps insertion order and drops duplicates. For example, base-packages "a.b, ,a.b,c"
            // with default packages enabled gives a.b, then c, then the package of BasePackage.
            Set<String> packages = new LinkedHashSet<>();
            if (Strings.isNotBlank(properties.getBasePackages())) {
                Arrays.stream(properties.getBasePackages().split(",")).map(String::trim).filter(Strings::isNotBlank).forEach(packages::add);
            }
            if (properties.isDefaultPackagesEnabled()) {
                packages.add(BasePackage.class.getPackage().getName());
            }
            PlatformBeanScanner.scan(registry, packages);
        }
    }
}
