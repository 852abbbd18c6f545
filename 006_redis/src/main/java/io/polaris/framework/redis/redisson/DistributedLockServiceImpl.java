/*
 * Adapts the distributed lock service interface to Redisson by forwarding each call, with the same
 * arguments, to the matching static RedissonHelper method; it holds no state, so any instance
 * behaves the same.
 */
package io.polaris.framework.redis.redisson;

import io.polaris.framework.core.lock.IDistributedLockService;

public class DistributedLockServiceImpl implements IDistributedLockService {

    public java.util.concurrent.locks.Lock newLock(String id) {
        return RedissonHelper.newLock(id);
    }

    public boolean isLocked(String id) {
        return RedissonHelper.isLocked(id);
    }

    public boolean isLocked(java.util.concurrent.locks.Lock lock) {
        return RedissonHelper.isLocked(lock);
    }

    public java.util.concurrent.locks.Lock lock(String id) {
        return RedissonHelper.lock(id);
    }

    public void unlock(java.util.concurrent.locks.Lock lock) {
        RedissonHelper.unlock(lock);
    }

}
