/*
 * Spring context initializer that hands the context to CryptoPropertiesBeanHelper.bindInitializer
 * when the application context is being initialized.
 */
package io.polaris.framework.toolkit.crypto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.Ordered;

public class CryptoApplicationContextInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext>, Ordered {
    private static final Logger log = LoggerFactory.getLogger(CryptoApplicationContextInitializer.class);

    @Override
    public void initialize(ConfigurableApplicationContext applicationContext) {
        CryptoPropertiesBeanHelper.bindInitializer(applicationContext);
    }


    @Override
    public int getOrder() {
        // The lowest precedence places this initializer after any other ordered initializer, so
        // contexts those set up are already in place when crypto binding runs.
        return Ordered.LOWEST_PRECEDENCE;
    }
}
