package io.polaris.framework.core.context.event;

/**
 * 简单自定义事件
 */
@FunctionalInterface
public interface SimpleContextEvent extends ContextEvent {
    void trigger();
}
