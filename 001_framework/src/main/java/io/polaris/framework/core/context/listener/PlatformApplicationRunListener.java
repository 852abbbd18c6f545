package io.polaris.framework.core.context.listener;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.autoconfigure.AutoConfigurationHelper;
import io.polaris.framework.core.context.env.BeanCost;
import io.polaris.framework.core.context.env.PlatformProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringApplicationRunListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;

public class PlatformApplicationRunListener implements SpringApplicationRunListener {
    private static final Logger log = LoggerFactory.getLogger(PlatformApplicationRunListener.class);
    private final SpringApplication application;
    /**
     * 是否是Bootstrap启动
     */
    private final boolean bootstrapApplication;

    public PlatformApplicationRunListener(SpringApplication application, String[] args) {
        this.application = application;
        this.bootstrapApplication = AutoConfigurationHelper.isBootstrapApplication(application);
    }

    @Override
    public void starting() {
        if (!bootstrapApplication) {
            BeanCost.instance().setStarting(System.currentTimeMillis());
        }
    }

    @Override
    public void environmentPrepared(ConfigurableEnvironment environment) {
        if (!bootstrapApplication) {
            BeanCost.instance().setEnvironmentPrepared(System.currentTimeMillis());
        }
    }

    @Override
    public void contextPrepared(ConfigurableApplicationContext context) {
        if (!bootstrapApplication) {
            BeanCost.instance().setContextPrepared(System.currentTimeMillis());
        }
    }

    @Override
    public void contextLoaded(ConfigurableApplicationContext context) {
        if (!bootstrapApplication) {
            BeanCost.instance().setContextLoaded(System.currentTimeMillis());
        }
    }

    @Override
    public void started(ConfigurableApplicationContext context) {
        if (!bootstrapApplication) {
            BeanCost.instance().setStarted(System.currentTimeMillis());
        }
    }

    @Override
    public void running(ConfigurableApplicationContext context) {
        if (!bootstrapApplication) {
            BeanCost.instance().setRunning(System.currentTimeMillis());
            printCost();
        }
    }

    @Override
    public void failed(ConfigurableApplicationContext context, Throwable exception) {
        if (!bootstrapApplication) {
            BeanCost.instance().setFailed(System.currentTimeMillis());
            printCost();
        }
    }

    private void printCost() {
        if (!bootstrapApplication) {
            PlatformProperties platformProperties = AppCtx.getPlatformProperties();
            if (platformProperties.getCost().isPrint()) {
                long threshold = platformProperties.getCost().getThreshold();
                BeanCost.instance().printCost(threshold);
            }
        }
    }
}
