/*
 * Lock service contract: lock(id) blocks and returns the held Lock, unlock takes that Lock back,
 * and isLocked checks by id or by Lock.
 */
package io.polaris.framework.core.lock;

import java.util.concurrent.locks.Lock;

/**
 * 分布式锁服务
 */
public interface IDistributedLockService {

    /**
     * 创建锁对象，不加锁
     */
    Lock newLock(String id);

    boolean isLocked(String id);

    boolean isLocked(Lock lock);

    /**
     * 加锁，等待直到获得锁
     *
     * @return 已持有的锁
     */
    Lock lock(String id);

    void unlock(Lock lock);
}
