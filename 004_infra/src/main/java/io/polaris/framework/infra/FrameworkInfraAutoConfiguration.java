/*
 * Registers the infrastructure beans once AppCtx is on the classpath, after the platform context
 * auto-configuration. It imports CommonService, binds PlatformInfraProperties, and supplies the
 * session aspect and a cache manager customizer. The customizer receives the bound properties from
 * the container.
 */
package io.polaris.framework.infra;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.autoconfigure.PlatformContextAutoConfiguration;
import io.polaris.framework.infra.aspect.AppSessionAspect;
import io.polaris.framework.infra.cache.customizer.InfraCacheManagerCustomizer;
import io.polaris.framework.infra.configuration.PlatformInfraProperties;
import io.polaris.framework.infra.service.CommonService;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

@Configuration
@ConditionalOnClass(value = {AppCtx.class})
@Import(value = {CommonService.class})
@AutoConfigureAfter({PlatformContextAutoConfiguration.class})
@EnableConfigurationProperties(value = {PlatformInfraProperties.class})
public class FrameworkInfraAutoConfiguration {

    // Gives this aspect bean the highest precedence when ordered beans are sorted.
    @Order(Ordered.HIGHEST_PRECEDENCE)
    @Bean
    AppSessionAspect appSessionAspect() {
        return new AppSessionAspect();
    }

    // Order 100 sorts this bean after beans with lower order values.
    @Order(100)
    @Bean
    InfraCacheManagerCustomizer infraCacheManagerCustomizer(PlatformInfraProperties platformInfraProperties) {
        return new InfraCacheManagerCustomizer(platformInfraProperties);
    }
}
