package io.polaris.framework.core.context.transaction;

import io.polaris.core.annotation.Internal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 事务相关工具类
 */
@Internal
public class TransactionKit {
    private static final Logger log = LoggerFactory.getLogger(TransactionKit.class);

    /**
     * 添加事务提交后的回调事件
     *
     * @param event 回调事件
     */
    public static void afterCommit(TransactionAfterCommitEvent event) {
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    event.trigger();
                }
            });
        } else {
            log.warn("当前任务未启动事务，将直接执行该事件");
            event.trigger();
        }
    }

    /**
     * 判断当前线程是否已激活事务同步
     */
    public static boolean isSynchronizationActive() {
        return TransactionSynchronizationManager.isSynchronizationActive();
    }

    /**
     * 判断当前任务是否开启事务
     */
    public static boolean isActualTransactionActive() {
        return TransactionSynchronizationManager.isActualTransactionActive();
    }

    /**
     * 判断当前事务是否只读
     */
    public static boolean isCurrentTransactionReadOnly() {
        return TransactionSynchronizationManager.isCurrentTransactionReadOnly();
    }

    /**
     * 事务名称
     */
    public static String getCurrentTransactionName() {
        return TransactionSynchronizationManager.getCurrentTransactionName();
    }

    /**
     * 获取事务的隔离等级
     */
    public static Integer getCurrentTransactionIsolationLevel() {
        return TransactionSynchronizationManager.getCurrentTransactionIsolationLevel();
    }
}
