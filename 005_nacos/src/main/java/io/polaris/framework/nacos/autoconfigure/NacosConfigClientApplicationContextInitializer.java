/*
 * Starts the shared Nacos config client while the application context is being initialized, but
 * only when Spring Cloud bootstrap is not on the classpath.
 */
package io.polaris.framework.nacos.autoconfigure;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.nacos.NacosConfigClients;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;

public class NacosConfigClientApplicationContextInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext> {
	@Override
	public void initialize(ConfigurableApplicationContext context) {
		boolean withSpringCloud = false;
		try {
			// Any Throwable from this probe, not just ClassNotFoundException, is taken to mean
			// Spring Cloud is absent.
			Class.forName("org.springframework.cloud.bootstrap.BootstrapConfiguration");
			withSpringCloud = true;
		} catch (Throwable ignored) {
		}
		// with Spring Cloud the client is initialized by the bootstrap property source locator
		if (withSpringCloud) {
			return;
		}
		// The context is bound before getClient, whose returned client is discarded; the call is
		// made only for its effect.
		AppCtx.bindContext(context);
		NacosConfigClients.getClient();
	}
}
