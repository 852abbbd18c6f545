package io.polaris.framework.core.context.listener;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.hook.GracefulShutdown;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationPreparedEvent;
import org.springframework.context.ApplicationListener;

/**
 * 应用上下文准备完成事件监听器
 */
public class PlatformContextPreparedListener implements ApplicationListener<ApplicationPreparedEvent> {
    private static final Logger log = LoggerFactory.getLogger(PlatformContextPreparedListener.class);

    @Override
    public void onApplicationEvent(final ApplicationPreparedEvent event) {
        GracefulShutdown.noop();
        AppCtx.bindSpringApplication(event.getSpringApplication());
        AppCtx.bindContext(event.getApplicationContext());
    }

}
