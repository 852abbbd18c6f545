/*
 * Listens for the crypto-properties-prepared event and binds the resolver to the context the event
 * carries.
 */
package io.polaris.framework.toolkit.crypto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.core.PriorityOrdered;

public class CryptoPropertiesBeanPrepareListener implements PriorityOrdered, ApplicationListener<CryptoPropertiesBeanPreparedEvent> {
    private static final Logger log = LoggerFactory.getLogger(CryptoPropertiesBeanPrepareListener.class);

    @Override
    public void onApplicationEvent(CryptoPropertiesBeanPreparedEvent event) {
        CryptoPropertiesBeanHelper.bindResolver(event.getApplicationContext());
    }

    @Override
    public int getOrder() {
        // Integer.MIN_VALUE is the highest priority, so among ordered listeners for this event
        // this one runs first.
        return Integer.MIN_VALUE;
    }
}
