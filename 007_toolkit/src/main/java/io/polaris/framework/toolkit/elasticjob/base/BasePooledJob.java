/*
 * Base for simple jobs that fetch data in batches and hand each item to a PooledJobExecutor.
 * execute builds a fresh executor for each run, lets doBefore configure it, registers
 * saveJobStatistics as its statistics callback and calls doInit. It then fetches until doFetchData
 * returns null or empty, and doAfter always runs at the end. By default the two-argument fetch and
 * process hooks delegate to the one-argument ones.
 */
package io.polaris.framework.toolkit.elasticjob.base;

import com.dangdang.ddframe.job.api.ShardingContext;
import com.dangdang.ddframe.job.api.simple.SimpleJob;

import io.polaris.framework.toolkit.elasticjob.err.JobException;
import io.polaris.framework.toolkit.elasticjob.err.JobSkipException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于线程池的简单作业基类, 适用于大数据量处理的数据流作业.
 *
 * @param <T> 待处理数据类型
 */
public abstract class BasePooledJob<T> implements SimpleJob {
    private static final Logger log = LoggerFactory.getLogger(BasePooledJob.class);

    /**
     * 初始化作业资源, 在取数前调用
     */
    protected void doBefore(PooledJobExecutor jobExecutor, ShardingContext shardingContext) {
        // 2000 ms is the default; a subclass that overrides this hook without calling super does
        // not get it.
        jobExecutor.setInterval(2000L); // 设置取数间隔
    }

    /**
     * 实现此方法持续取数
     */
    protected List<T> doFetchData(ShardingContext shardingContext) {
        // null means no data, so a job that overrides neither fetch hook ends after its first
        // fetch.
        return null;
    }

    /**
     * 实现此方法持续取数(流程作业,支持结合上下文数据)
     */
    protected List<T> doFetchData(PooledJobExecutor jobExecutor, ShardingContext shardingContext) {
        return doFetchData(shardingContext);
    }

    /**
     * 实现此方法运行时作业策略
     */
    protected void doProcessData(ShardingContext shardingContext, T data) {
    }

    /**
     * 实现此方法运行时作业策略(流程作业,支持结合上下文数据)
     */
    protected void doProcessData(PooledJobExecutor jobExecutor, ShardingContext shardingContext, T data) {
        doProcessData(shardingContext, data);
    }

    /**
     * 实现此方法清理作业资源.
     * 注意：流程作业的资源必须在此清理,不能在doProcessData()中清理
     */
    protected void doAfter(PooledJobExecutor jobExecutor, ShardingContext shardingContext) {
        jobExecutor.close();
    }

    /**
     * 实现此方法进行作业统计信息的保存
     *
     * @param statisticsInfo 作业统计信息
     */
    protected void saveJobStatistics(PooledJobExecutor.StatisticsInfo statisticsInfo) {
        // 默认记录日志（作业统计信息）
        log.info("保存作业统计信息: {}", statisticsInfo);
    }

    /**
     * 作业的入口方法
     *
     * @param shardingContext 作业分片上下文
     */
    @Override
    public void execute(ShardingContext shardingContext) {
        // Each run gets a new executor; nothing is kept between runs.
        PooledJobExecutor jobExecutor = new PooledJobExecutor(shardingContext);
        try {
            doBefore(jobExecutor, shardingContext);
            // 注册作业统计信息保存回调,作业信息保存逻辑作为参数注入
            jobExecutor.setStatisticsPersistedDao(this::saveJobStatistics);

            jobExecutor.doInit();
            List<T> list = doFetchData(jobExecutor, shardingContext);
            if (list != null && !list.isEmpty()) {
                while (list != null && !list.isEmpty()) {
                    // A batch of 3 items reports 3 and then submits 3 tasks before the next fetch.
                    jobExecutor.notifyFetched(list.size());
                    for (T item : list) {
                        jobExecutor.execute(() -> doProcessData(jobExecutor, shardingContext, item));
                    }
                    list = doFetchData(jobExecutor, shardingContext);
                }
                log.info("[作业:{}, 分片:{}] 待处理数据全部处理完成.", shardingContext.getJobName(), shardingContext.getShardingItem());
                // Zero after the last batch marks the end of fetching.
                jobExecutor.notifyFetched(0);
            } else {
                // 待处理数据已全部处理完成,可以判断作业完成
                log.info("[作业:{}, 分片:{}] 待处理数据全部处理完成.", shardingContext.getJobName(), shardingContext.getShardingItem());
                jobExecutor.notifyFetched(0);
            }
        } catch (JobSkipException e) {
            log.warn("[作业:{}, 分片:{}] {}", shardingContext.getJobName(), shardingContext.getShardingItem(), e.getMessage());
            // A skip returns quietly, and the finally block still closes the executor.
            return;
        } catch (Throwable e) { // 捕获致命错误
            String message = "[作业:" + shardingContext.getJobName() + ", 分片:" + shardingContext.getShardingItem() + "] 运行异常: " + e.getMessage();
            log.error(message, e);
            // Any Throwable, Errors included, is logged and rethrown wrapped in JobException.
            throw new JobException(message, e);
        } finally {
            // This runs on success, skip and failure alike, so each run's executor is closed.
            doAfter(jobExecutor, shardingContext);
        }
    }
}
