/*
 * Servlet-side hook that binds the crypto resolver to the application context given at
 * construction, doing the work when the bean is initialized rather than at servlet startup.
 */
package io.polaris.framework.toolkit.crypto;

import javax.annotation.PostConstruct;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.servlet.ServletContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.Ordered;

public class CryptoPropertiesServletContextInitializer implements ServletContextInitializer, Ordered {
    private static final Logger log = LoggerFactory.getLogger(CryptoPropertiesServletContextInitializer.class);

    private final ConfigurableApplicationContext applicationContext;

    public CryptoPropertiesServletContextInitializer(ConfigurableApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Binding happens here after construction because onStartup below has an empty body; the
     * context must be non-null when this runs.
     */
    @PostConstruct
    void init() {
        CryptoPropertiesBeanHelper.bindResolver(applicationContext);
    }

    @Override
    public void onStartup(ServletContext servletContext) throws ServletException {
    }

    @Override
    public int getOrder() {
        // Highest precedence places this initializer ahead of other ordered servlet context
        // initializers.
        return Ordered.HIGHEST_PRECEDENCE;
    }
}
