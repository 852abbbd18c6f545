package io.polaris.framework.core.context.transaction;

import io.polaris.framework.core.context.event.SimpleContextEvent;

/**
 * 事务提交事件
 */
@FunctionalInterface
public interface TransactionAfterCommitEvent extends SimpleContextEvent {

}
