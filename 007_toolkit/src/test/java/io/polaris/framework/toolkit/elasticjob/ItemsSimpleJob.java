/*
 * Simple pooled test job that gives each executor one batch per run and then ends the fetch with
 * null. Processed items, run counts and the last statistics go into static maps shared by every
 * instance, so tests read them by job name. doAfter drops the executor's mark, so the next run
 * fetches the batch again.
 */
package io.polaris.framework.toolkit.elasticjob;

import com.dangdang.ddframe.job.api.ShardingContext;

import io.polaris.framework.toolkit.elasticjob.base.BasePooledJob;
import io.polaris.framework.toolkit.elasticjob.base.PooledJobExecutor;
import io.polaris.framework.toolkit.elasticjob.err.JobSkipException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out one batch per run: "a" and "b" are processed, "skip" throws JobSkipException and
 * "fail" throws. Counts finished runs and keeps the last statistics per job name.
 */
public class ItemsSimpleJob extends BasePooledJob<String> {
    static final Map<String, AtomicInteger> RUNS = new ConcurrentHashMap<>();
    static final Map<String, PooledJobExecutor.StatisticsInfo> STATISTICS = new ConcurrentHashMap<>();
    static final List<String> PROCESSED = new CopyOnWriteArrayList<>();
    /**
     * Executors that already got this run's batch; add returns true only on an executor's first
     * fetch.
     */
    private final Set<PooledJobExecutor> fetched = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Zero for a job that has not finished a run yet.
     */
    static int runs(String jobName) {
        AtomicInteger runs = RUNS.get(jobName);
        return runs == null ? 0 : runs.get();
    }

    @Override
    protected void doBefore(PooledJobExecutor jobExecutor, ShardingContext shardingContext) {
        super.doBefore(jobExecutor, shardingContext);
        jobExecutor.setInterval(10L);
    }

    @Override
    protected List<String> doFetchData(PooledJobExecutor jobExecutor, ShardingContext shardingContext) {
        return fetched.add(jobExecutor) ? Arrays.asList("a", "skip", "fail", "b") : null;
    }

    @Override
    protected void doProcessData(ShardingContext shardingContext, String data) {
        if ("skip".equals(data)) {
            throw new JobSkipException("skipped " + data);
        }
        if ("fail".equals(data)) {
            throw new IllegalStateException("failed " + data);
        }
        // Of the four items only "a" and "b" get here, so one run adds "name:a" and "name:b".
        PROCESSED.add(shardingContext.getJobName() + ":" + data);
    }

    @Override
    protected void saveJobStatistics(PooledJobExecutor.StatisticsInfo statisticsInfo) {
        STATISTICS.put(statisticsInfo.getShardingContext().getJobName(), statisticsInfo);
    }

    @Override
    protected void doAfter(PooledJobExecutor jobExecutor, ShardingContext shardingContext) {
        super.doAfter(jobExecutor, shardingContext);
        fetched.remove(jobExecutor);
        // Counted after the base teardown, so a test that sees the count rise knows the base
        // doAfter has returned.
        RUNS.computeIfAbsent(shardingContext.getJobName(), k -> new AtomicInteger()).incrementAndGet();
    }
}
