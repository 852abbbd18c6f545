/*
 * Dataflow test job whose fetch hands each executor the same three-item batch a set number of
 * times and then an empty list. Processing records items in one static list shared by all
 * instances, prefixed with the job name, except "skip", which throws JobSkipException.
 */
package io.polaris.framework.toolkit.elasticjob;

import com.dangdang.ddframe.job.api.ShardingContext;

import io.polaris.framework.toolkit.elasticjob.base.BaseDataFlowPooledJob;
import io.polaris.framework.toolkit.elasticjob.base.PooledJobExecutor;
import io.polaris.framework.toolkit.elasticjob.err.JobSkipException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Fetches "x", "skip" and "y" once per executor (as many times as a numeric job parameter says),
 * then an empty batch.
 */
public class ItemsDataflowJob extends BaseDataFlowPooledJob<String> {
    static final List<String> PROCESSED = new CopyOnWriteArrayList<>();
    /**
     * Counts fetches per executor instance, so each executor keeps its own batch count.
     */
    private final Map<PooledJobExecutor, AtomicInteger> fetched = new ConcurrentHashMap<>();

    @Override
    protected void doBefore(PooledJobExecutor jobExecutor, ShardingContext shardingContext) {
        super.doBefore(jobExecutor, shardingContext);
        jobExecutor.setInterval(10L);
    }

    @Override
    protected List<String> doFetchData(PooledJobExecutor jobExecutor, ShardingContext shardingContext) {
        // A missing or non-numeric job parameter counts as one batch. With "2", an executor's
        // first and second fetches return the batch and the third is empty, so two recorded items
        // per batch give four entries.
        int batches = NumberUtils.toInt(shardingContext.getJobParameter(), 1);
        return fetched.computeIfAbsent(jobExecutor, k -> new AtomicInteger()).incrementAndGet() <= batches
                ? Arrays.asList("x", "skip", "y") : Collections.emptyList();
    }

    @Override
    protected void doProcessData(ShardingContext shardingContext, String data) {
        if ("skip".equals(data)) {
            throw new JobSkipException("skipped " + data);
        }
        PROCESSED.add(shardingContext.getJobName() + ":" + data);
    }
}
