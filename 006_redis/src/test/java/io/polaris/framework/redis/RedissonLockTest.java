/*
 * Checks distributed locks, which are backed by Redisson on the application RedisHosts started. A
 * held lock keeps another thread waiting until it is released. A thread that does not hold a lock
 * cannot release it.
 */
package io.polaris.framework.redis;

import io.polaris.framework.core.lock.DistributedLocks;
import io.polaris.framework.redis.redisson.RedissonHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import static org.junit.jupiter.api.Assertions.*;

@ExtendWith(RedisHosts.class)
class RedissonLockTest {

    @Test
    void fairLockMakesASecondThreadWaitItsTurn() throws Exception {
        List<String> order = new CopyOnWriteArrayList<>();
        // DistributedLocks finds DistributedLockServiceImpl as its service and locks through Redisson
        DistributedLocks.lock("lock:a");
        assertTrue(DistributedLocks.isLocked("lock:a"));
        // The latch proves the second thread has begun; if it is still alive after a one-second
        // join, it is blocked in lock.
        CountDownLatch started = new CountDownLatch(1);
        Thread second = new Thread(() -> {
            started.countDown();
            DistributedLocks.lock("lock:a");
            order.add("second");
            DistributedLocks.unlock("lock:a");
        });
        second.start();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        second.join(1000);
        assertTrue(second.isAlive(), "the second thread waits while the lock is held");
        // "first" is recorded before the unlock, so the list order shows the second thread got the
        // lock only after the release.
        order.add("first");
        DistributedLocks.unlock("lock:a");
        second.join(10000);
        assertFalse(second.isAlive());
        assertEquals(List.of("first", "second"), order);
        assertFalse(DistributedLocks.isLocked("lock:a"));
    }

    @Test
    void onlyTheOwningThreadUnlocks() throws Exception {
        Lock lock = RedissonHelper.lock("lock:b");
        // An unlock from a thread that does not hold the lock leaves it held, as the next
        // assertion checks.
        Thread other = new Thread(() -> RedissonHelper.unlock(lock));
        other.start();
        other.join(10000);
        assertTrue(RedissonHelper.isLocked(lock));
        RedissonHelper.unlock(lock);
        assertFalse(RedissonHelper.isLocked("lock:b"));
        // A null lock reports as not locked.
        assertFalse(RedissonHelper.isLocked((Lock) null));
    }
}
