/*
 * Runs a pooled job as an Elastic-job dataflow job: fetchData finds or creates the executor for
 * the shard and pulls a batch through doFetchData, and processData then submits each item of that
 * batch to the same executor as a task. Executors are kept in a node-local map keyed by job name,
 * total shard count and shard item, so one executor lasts across many fetch and process rounds of
 * a shard. An empty batch, a skip, a failure or a stop from isEligibleForJobRunning ends the round
 * through doAfter, which closes the executor and drops its map entry, so the next call builds a
 * new one.
 */
package io.polaris.framework.toolkit.elasticjob.base;

import com.dangdang.ddframe.job.api.ShardingContext;
import com.dangdang.ddframe.job.api.dataflow.DataflowJob;
import com.dangdang.ddframe.job.lite.internal.schedule.JobRegistry;
import com.dangdang.ddframe.job.lite.internal.sharding.ShardingService;
import com.dangdang.ddframe.job.lite.lifecycle.domain.JobSettings;
import com.dangdang.ddframe.job.reg.base.CoordinatorRegistryCenter;

import io.polaris.framework.toolkit.elasticjob.context.JobCtx;
import io.polaris.framework.toolkit.elasticjob.context.JobCtxHolder;
import io.polaris.framework.toolkit.elasticjob.err.JobSkipException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 可选的数据流任务(取数),基于线程池执行数据处理.
 * 按分片维度保存分片相关的作业资源(只保存在当前节点的内存中).
 * 如果需要按分片参数(jobName,shardingTotalCount,shardingItem)在任务实例中保存分片资源,建议继承此类实现.
 *
 * @param <T> 待处理数据类型
 */
public abstract class BaseDataFlowPooledJob<T> extends BasePooledJob<T> implements DataflowJob {
    private static final Logger log = LoggerFactory.getLogger(BaseDataFlowPooledJob.class);

    /**
     * Holds one open executor per shard key; an entry is added only after doInit succeeds and
     * removed only by doAfter.
     */
    private Map<String, PooledJobExecutor> jobExecutors = new ConcurrentHashMap<>();

    private String toKey(ShardingContext shardingContext) {
        // For job "orderSync" with 4 shards, shard 2 gives "orderSync/4/2"; a change in the total
        // count after resharding yields a new key and so a new executor.
        return shardingContext.getJobName() + "/" + shardingContext.getShardingTotalCount() + "/" + shardingContext.getShardingItem();
    }

    private PooledJobExecutor getOrInit(ShardingContext shardingContext) {
        String key = toKey(shardingContext);
        // A present key means the executor is reused as is, and doBefore and doInit are not run
        // again for it.
        PooledJobExecutor jobExecutor = jobExecutors.get(key);
        if (jobExecutor == null) {
            jobExecutor = new PooledJobExecutor(shardingContext);
            try {
                doBefore(jobExecutor, shardingContext);
                // 注册作业统计信息保存回调,作业信息保存逻辑作为参数注入
                jobExecutor.setStatisticsPersistedDao(this::saveJobStatistics);

                jobExecutor.doInit();
                // The executor is stored only once setup has finished, so a failed setup never
                // leaves a half-built executor in the map.
                jobExecutors.put(key, jobExecutor);
            } catch (RuntimeException e) {
                String message = "[作业:" + shardingContext.getJobName() + ", 分片:" + shardingContext.getShardingItem() + "] 初始化作业资源时发生异常: " + e.getMessage();
                log.error(message, e);
                // The executor is closed before the exception is rethrown; the map removal inside
                // doAfter finds nothing because put was never reached.
                doAfter(jobExecutor, shardingContext);
                throw e;
            }
        }
        return jobExecutor;
    }

    @Override
    protected void doAfter(PooledJobExecutor jobExecutor, ShardingContext shardingContext) {
        jobExecutor.close();
        // The key is rebuilt from the executor's own context, which is the context it was created
        // with, so it matches the stored entry.
        String key = toKey(jobExecutor.getShardingContext());
        jobExecutors.remove(key);
    }

    /**
     * Elastic-job runs a job that is also a SimpleJob through execute, so this makes the calls its
     * dataflow executor would: fetch and process until an empty batch, or until
     * isEligibleForJobRunning says stop (always, with streaming off).
     */
    @Override
    public void execute(ShardingContext shardingContext) {
        // With streaming off, a batch of 3 items is fetched, its 3 items are submitted, the
        // eligibility check fails and the loop breaks after a single batch.
        List<T> data = fetchData(shardingContext);
        while (data != null && !data.isEmpty()) {
            processData(shardingContext, data);
            if (!isEligibleForJobRunning(shardingContext.getJobName())) {
                break;
            }
            data = fetchData(shardingContext);
        }
    }

    @Override
    public final List<T> fetchData(ShardingContext shardingContext) {
        PooledJobExecutor jobExecutor = getOrInit(shardingContext);
        List<T> list = null;
        try {
            // A JobSkipException leaves list null, so the check below treats a skip as "no more
            // data" and closes the executor.
            list = doFetchData(jobExecutor, shardingContext);
        } catch (JobSkipException e) {
            log.warn("[作业:{}, 分片:{}] {}", shardingContext.getJobName(), shardingContext.getShardingItem(), e.getMessage());
        } catch (RuntimeException e) {
            log.warn("[作业:{}, 分片:{}] 获取待处理数据时发生异常.", shardingContext.getJobName(), shardingContext.getShardingItem());
            doAfter(jobExecutor, shardingContext);
            throw e;
        }

        // Returning null or empty here also tells the calling loop to stop fetching.
        if (list == null || list.isEmpty()) {
            // 待处理数据已全部处理完成,可以判断作业完成
            log.info("[作业:{}, 分片:{}] 待处理数据全部处理完成.", shardingContext.getJobName(), shardingContext.getShardingItem());
            // Zero is reported before the close, marking the end of fetching for this shard.
            jobExecutor.notifyFetched(0);
            doAfter(jobExecutor, shardingContext);
        }
        return list;
    }

    @Override
    public final void processData(ShardingContext shardingContext, List data) {
        // The same key yields the executor that fetchData created or reused for this batch.
        PooledJobExecutor jobExecutor = getOrInit(shardingContext);
        try {
            if (data != null && !data.isEmpty()) {
                // The batch size is reported before any of its items is submitted.
                jobExecutor.notifyFetched(data.size());
                for (Object item : data) {
                    // The raw List forces an unchecked cast of each item to T.
                    jobExecutor.execute(() -> doProcessData(jobExecutor, shardingContext, (T) item));
                }
                // The check runs after the whole batch is submitted, so a stop only takes effect
                // between batches.
                if (!isEligibleForJobRunning(shardingContext.getJobName())) {
                    log.info("[作业:{}, 分片:{}] 不满足取数条件, 不再继续取数.", shardingContext.getJobName(), shardingContext.getShardingItem());
                    jobExecutor.notifyFetched(0);
                    doAfter(jobExecutor, shardingContext);
                }
            } else {
                // 已全部处理完成,可以判断作业完成
                log.info("[作业:{}, 分片:{}] 待处理数据全部处理完成.", shardingContext.getJobName(), shardingContext.getShardingItem());
                jobExecutor.notifyFetched(0);
                doAfter(jobExecutor, shardingContext);
            }
        } catch (JobSkipException e) {
            log.warn("[作业:{}, 分片:{}] {}", shardingContext.getJobName(), shardingContext.getShardingItem(), e.getMessage());
            // A skip while processing ends the shard's round like an empty batch, but the
            // exception is not rethrown.
            jobExecutor.notifyFetched(0);
            doAfter(jobExecutor, shardingContext);
        } catch (RuntimeException e) {
            String message = "[作业:" + shardingContext.getJobName() + ", 分片:" + shardingContext.getShardingItem() + "] 处理数据时发生异常: " + e.getMessage();
            log.error(message, e);
            doAfter(jobExecutor, shardingContext);
            throw e;
        }
    }

    /**
     * 是否满足流程作业取数条件, 以下情况不再自动取数:
     * 1、作业未配置为持续执行的数据流
     * 2、作业需要重新分片
     */
    protected boolean isEligibleForJobRunning(String jobName) {
        // With no JobCtx in the holder the job counts as eligible, so only an empty batch ends the
        // loop in execute.
        boolean eligible = true;
        JobCtx jobCtx = JobCtxHolder.get();
        if (jobCtx != null) {
            JobSettings jobSettings = jobCtx.getJobApi().getJobSettingsApi().getJobSettings(jobName);
            // Job settings are read on each call, so a change to the streaming flag is seen at the
            // next batch.
            if (!jobSettings.isStreamingProcess()) {
                // 作业数据流非持续执行，不能再取数
                eligible = false;
            } else {
                CoordinatorRegistryCenter regCenter = JobRegistry.getInstance().getRegCenter(jobName);
                // A new ShardingService is built on each call from the job's registry center to
                // check the resharding flag.
                ShardingService shardingService = new ShardingService(regCenter, jobName);
                if (shardingService.isNeedSharding()) {
                    // 作业需要重新分片，不能再取数
                    eligible = false;
                }
            }
        }
        return eligible;
    }
}
