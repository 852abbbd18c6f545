/*
 * Static helpers create a fair Redisson lock keyed by an id, acquire it, test whether it is held,
 * and release it. Each newLock call builds a new lock object for the id, and lock and
 * isLocked(String) both go through it. The methods that take a Lock accept only RLock instances
 * and throw for any other type. They treat null as unlocked or as nothing to release.
 */
package io.polaris.framework.redis.redisson;

import io.polaris.core.annotation.Compatible;
import io.polaris.core.annotation.Published;

import java.util.concurrent.locks.Lock;

import javax.annotation.Nonnull;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedissonHelper {
    private static final Logger log = LoggerFactory.getLogger(RedissonHelper.class);

    /**
     * 创建锁
     *
     * @param id 唯一id
     */
    @Published
    @Nonnull
    public static RLock newLock(String id) {
        // The client is fetched from the factory singleton on every call rather than cached here.
        RedissonClient redissonClient = RedissonFactory.getInstance().getRedissonClient();
        return new MRedissonFairLock(redissonClient, id);
    }

    // ----------------------------------------------------------------------- lock

    @Published
    public static Lock lock(String id) {
        try {
            RLock lock = newLock(id);
            // Blocks until the lock is acquired, and the returned object is what unlock expects
            // later.
            lock.lock();
            return lock;
        } catch (Throwable e) {
            throw e;
        }
    }

    // ----------------------------------------------------------------------- islock

    @Compatible("2.7.x")
    public static boolean islock(String id) {
        return isLocked(id);
    }

    @Published
    public static boolean isLocked(String id) {
        // Reports whether any holder currently owns the lock for this id, not only the calling
        // thread.
        RLock lock = newLock(id);
        return lock.isLocked();
    }

    @Compatible("2.7.x")
    public static boolean islock(Lock lock) {
        return isLocked(lock);
    }

    @Published
    public static boolean isLocked(Lock lock) {
        if (lock == null) {
            return false;
        }
        if (lock instanceof RLock) {
            return ((RLock) lock).isLocked();
        }
        throw new RuntimeException("不识别的锁类型");
    }

    // ----------------------------------------------------------------------- unlock

    @Published
    public static void unlock(Lock lock) {
        if (lock == null) {
            return;
        }
        if (lock instanceof RLock) {
            try {
                // Unlocks only when the calling thread holds the lock, so a second call or a call
                // from another thread does nothing.
                if (((RLock) lock).isHeldByCurrentThread()) {
                    lock.unlock();
                }
            } catch (Throwable e) {
                // Force-unlocking releases the lock whoever holds it, and a failure here is only
                // logged, so unlock never throws for an RLock.
                log.warn("解锁失败，开始强制解锁：" + e.getMessage());
                try {
                    ((RLock) lock).forceUnlock();
                } catch (Throwable ex) {
                    log.warn("强制解锁已成功，但部分失败，可无视");
                }
            }
            return;
        }
        throw new RuntimeException("不识别的锁类型");
    }
}
