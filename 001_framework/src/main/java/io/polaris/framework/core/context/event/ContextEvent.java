package io.polaris.framework.core.context.event;

/**
 * 代表一些事件
 */
public interface ContextEvent {

}
