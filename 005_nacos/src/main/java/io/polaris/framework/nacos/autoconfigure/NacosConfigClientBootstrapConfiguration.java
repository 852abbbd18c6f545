/*
 * Hooks Nacos client startup into the Spring Cloud bootstrap phase and is active only when the
 * bootstrap classes are present. It covers the case that the context initializer steps aside for.
 * The locator binds the environment and then triggers the shared client. It returns null, so it
 * contributes no property source of its own.
 */
package io.polaris.framework.nacos.autoconfigure;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.nacos.NacosConfigClients;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.cloud.bootstrap.config.PropertySourceLocator;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertySource;

/**
 * bootstrap 配置
 */
@Configuration(proxyBeanMethods = false)
@ConditionalOnClass(name = "org.springframework.cloud.bootstrap.BootstrapConfiguration")
public class NacosConfigClientBootstrapConfiguration {
	@Bean
	@ConditionalOnClass(name = "org.springframework.cloud.bootstrap.BootstrapConfiguration")
	public NacosPropertySourceLocator bfNacosPropertySourceLocator() {
		return new NacosPropertySourceLocator();
	}

	/**
	 * Order 0 puts this locator ahead of locators with higher order values.
	 */
	@Order(0)
	public static class NacosPropertySourceLocator implements PropertySourceLocator {
		@Override
		public PropertySource<?> locate(Environment environment) {
			AppCtx.bindEnvironment(environment);
			NacosConfigClients.getClient();
			return null;
		}
	}
}
