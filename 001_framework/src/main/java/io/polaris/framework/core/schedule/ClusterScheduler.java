package io.polaris.framework.core.schedule;

import io.polaris.core.function.Executable;

import java.util.concurrent.TimeUnit;

/**
 * 集群调度
 */
public interface ClusterScheduler {
    /**
     * 同步执行
     *
     * @param runnable 可执行对象
     * @param lockKey  锁
     * @throws Exception 异常
     */
    void sync(Executable runnable, String lockKey) throws Exception;

    /**
     * 同步执行
     *
     * @param runnable 可执行对象
     * @param lockKey  锁
     * @param time     超时时间
     * @param timeUnit 超时单位
     * @throws Exception 异常
     */
    void sync(Executable runnable, String lockKey, long time, TimeUnit timeUnit) throws Exception;
}
