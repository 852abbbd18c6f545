/*
 * Runs once, as a Spring configuration that loads only when AppCtx is on the classpath: after this
 * bean is constructed, it calls init on the NormalInitializer singleton, so that setup happens
 * while the application context starts.
 */
package io.polaris.framework;

import io.polaris.framework.core.boot.NormalInitializer;
import io.polaris.framework.core.context.AppCtx;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass({
		AppCtx.class

})
public class BasicComponentAutoConfiguration {

	private static final Logger log = LoggerFactory.getLogger(BasicComponentAutoConfiguration.class);

	@PostConstruct
	public void init() {
		NormalInitializer.getInstance().init();
	}

}
