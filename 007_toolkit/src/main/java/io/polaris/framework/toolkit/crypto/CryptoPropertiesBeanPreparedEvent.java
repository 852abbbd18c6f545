package io.polaris.framework.toolkit.crypto;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Published once the bean definitions of the context are loaded and before its singletons are
 * created.
 */
public class CryptoPropertiesBeanPreparedEvent extends ApplicationEvent {

    public CryptoPropertiesBeanPreparedEvent(ConfigurableApplicationContext applicationContext) {
        super(applicationContext);
    }

    public ConfigurableApplicationContext getApplicationContext() {
        return (ConfigurableApplicationContext) getSource();
    }
}
