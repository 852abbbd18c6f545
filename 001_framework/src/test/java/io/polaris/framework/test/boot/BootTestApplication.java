package io.polaris.framework.test.boot;

import io.polaris.framework.core.boot.NormalInitializer;

import javax.annotation.PostConstruct;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the boot services the way the framework's basic component configuration does.
 */
@SpringBootApplication
public class BootTestApplication {

    @PostConstruct
    public void init() {
        NormalInitializer.getInstance().init();
    }
}
