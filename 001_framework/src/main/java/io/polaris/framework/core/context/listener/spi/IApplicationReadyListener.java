package io.polaris.framework.core.context.listener.spi;

import org.springframework.context.ConfigurableApplicationContext;

/**
 * 应用启动就绪后的回调扩展点
 */
public interface IApplicationReadyListener {
    void onReady(ConfigurableApplicationContext context);
}
