package io.polaris.framework.core.context.listener;

import io.polaris.framework.core.boot.AppBoot;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.hook.GracefulShutdown;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationContextInitializedEvent;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.boot.context.event.ApplicationFailedEvent;
import org.springframework.boot.context.event.ApplicationPreparedEvent;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.context.event.ApplicationStartingEvent;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;

public class PlatformApplicationListener implements ApplicationListener<ApplicationEvent> {
    private static final Logger log = LoggerFactory.getLogger(PlatformApplicationListener.class);

    @Override
    public void onApplicationEvent(ApplicationEvent event) {
        if (event instanceof ApplicationEnvironmentPreparedEvent) {
            AppCtx.bindEnvironment(((ApplicationEnvironmentPreparedEvent) event).getEnvironment());
        } else if (event instanceof ApplicationContextInitializedEvent) {
            AppCtx.bindSpringApplication(((ApplicationContextInitializedEvent) event).getSpringApplication());
            AppCtx.bindContext(((ApplicationContextInitializedEvent) event).getApplicationContext());
            AppCtx.bindEnvironment(((ApplicationContextInitializedEvent) event).getApplicationContext().getEnvironment());
        } else if (event instanceof ApplicationPreparedEvent) {
            AppCtx.bindSpringApplication(((ApplicationPreparedEvent) event).getSpringApplication());
            AppCtx.bindContext(((ApplicationPreparedEvent) event).getApplicationContext());
            AppCtx.bindEnvironment(((ApplicationPreparedEvent) event).getApplicationContext().getEnvironment());
        } else if (event instanceof ApplicationStartingEvent) {
            AppBoot.prepare();
        } else if (event instanceof ApplicationReadyEvent) {
            // 应用就绪后标记为运行中
            GracefulShutdown.setManualRunning(true);
        } else if (event instanceof ApplicationFailedEvent) {
            Throwable err = ((ApplicationFailedEvent) event).getException();
            log.warn("应用启动失败！{}", err.toString(), err);
            GracefulShutdown.runShutdown();
        } else if (event instanceof ContextClosedEvent) {
            GracefulShutdown.runShutdown();
        }
    }
}
