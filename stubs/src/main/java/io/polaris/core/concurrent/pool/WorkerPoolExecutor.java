// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.concurrent.pool;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A worker pool that hands each task straight to a thread and rejects it
 * (RejectedExecutionException) when all maximumPoolSize threads are busy; idle threads above the
 * core size end after 60 s.
 */
public class WorkerPoolExecutor extends ThreadPoolExecutor {
    public static final int CORE_NUM = Runtime.getRuntime().availableProcessors();
    private static final AtomicInteger POOL_SEQ = new AtomicInteger();

    public WorkerPoolExecutor(int corePoolSize, int maximumPoolSize) {
        super(corePoolSize, Math.max(corePoolSize, maximumPoolSize), 60L, TimeUnit.SECONDS, new SynchronousQueue<>(),
                newThreadFactory(), new AbortPolicy());
    }

    private static ThreadFactory newThreadFactory() {
        int pool = POOL_SEQ.incrementAndGet();
        AtomicInteger seq = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, "worker-" + pool + "-" + seq.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }
}
