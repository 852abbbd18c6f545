/*
 * Runs job items on a worker pool while a companion polling task counts fetched, finished and
 * successful items and hands snapshots to an optional consumer. Callers set the pool sizes,
 * interval and consumer, then call doInit() to build the pool and start the statistics task inside
 * it. They report each fetched batch with notifyFetched(count) and submit items with execute(). A
 * notifyFetched call with zero or less marks fetching as done, and the statistics task ends only
 * after that and once finished reaches total. close() blocks until then, closes the attachment and
 * shuts the pool down.
 */
package io.polaris.framework.toolkit.elasticjob.base;

import com.dangdang.ddframe.job.api.ShardingContext;

import io.polaris.core.concurrent.pool.WorkerPoolExecutor;
import io.polaris.framework.toolkit.elasticjob.err.JobSkipException;

import java.io.Closeable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import lombok.Builder;
import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PooledJobExecutor {
  private static final Logger log = LoggerFactory.getLogger(PooledJobExecutor.class);
  /**
   * 最少线程数
   */
  private int poolSize = WorkerPoolExecutor.CORE_NUM;
  /**
   * 最大线程数
   */
  private int maximumPoolSize = WorkerPoolExecutor.CORE_NUM * 8;
  /**
   * 作业信息统计操作轮询间隔，单位毫秒
   */
  private long interval = 100L;
  /**
   * 用于持久化作业执行统计数据
   */
  private Consumer<StatisticsInfo> statisticsPersistedDao;
  /**
   * 作业分片信息
   */
  private ShardingContext shardingContext;
  /**
   * 作业执行线程池
   */
  private WorkerPoolExecutor pool;
  /**
   * 信息统计器
   */
  private StatisticsTask statisticsTask;

  /**
   * Optional resource tied to this executor's lifetime; close() closes it after the statistics
   * task has ended, ignoring any exception it throws.
   */
  private Closeable attachment;
  /**
   * 历史作业执行统计信息
   */
  private StatisticsInfo statisticsInfo;

  public PooledJobExecutor(ShardingContext shardingContext) {
    this.shardingContext = shardingContext;
  }

  public Closeable attachment() {
    return attachment;
  }

  public void attachment(Closeable attachment) {
    this.attachment = attachment;
  }

  /**
   * 初始化, 必须先配置好相关的变量之后再调用此方法
   */
  public void doInit() {
    // The statistics task is submitted to this same pool, so it holds one of its threads for as
    // long as items are being counted.
    pool = new WorkerPoolExecutor(poolSize, maximumPoolSize);
    statisticsTask = new StatisticsTask();
    log.info("启动统计作业线程");
    pool.execute(statisticsTask);
  }

  public void close() {
    if (statisticsTask != null) {
      // Polls every interval ms, or every 100 ms when interval is not positive; an interrupt is
      // logged and the wait continues, so close() returns only after the statistics task sets
      // taskFinished. Before doInit() there is nothing to wait for.
      while (!statisticsTask.isTaskFinished()) {
        long timeout = interval > 0 ? interval : 100L;
        try {
          log.debug("作业未完成, 需要等待");
          TimeUnit.MILLISECONDS.sleep(timeout);
        } catch (InterruptedException e) {
          log.warn("", e);
        }
      }
    }
    try {
      // Attachment errors are swallowed so that the pool shutdown below still runs.
      if (attachment != null) {
        attachment.close();
      }
    } catch (Exception e) {
      // ignore
    }
    closePool();
  }

  private void closePool() {
    if (pool != null) {
      WorkerPoolExecutor workerPool = pool;
      // Cleared before shutting down so that later execute() calls see null and return false
      // instead of submitting to a closing pool.
      pool = null;
      try {
        // Shuts down, waits up to 5 s for running units, then forces shutdown if the pool has not
        // terminated.
        workerPool.shutdown();
        workerPool.awaitTermination(5000, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
      }
      if (!workerPool.isTerminated()) {
        workerPool.shutdownNow();
        if (!workerPool.isShutdown()) {
          workerPool.shutdown();
        }
      }
      log.info("关闭线程池完成");
    }
  }

  /**
   * Ignored before doInit(). A positive count adds to the total; zero or negative ends fetching.
   */
  public void notifyFetched(int count) {
    if (statisticsTask != null) {
      statisticsTask.notifyFetched(count);
    }
  }

  /**
   * 执行作业, 默认不限次重试
   *
   * @param runnable 作业执行体
   */
  public boolean execute(final Runnable runnable) {
    // tryTimes -1 keeps the loop condition always true, so a rejected item is retried every 100 ms
    // until the pool accepts it.
    return execute(runnable, 100L, TimeUnit.MILLISECONDS, -1);
  }

  /**
   * 执行作业
   *
   * @param runnable  作业执行体
   * @param timeout   线程池满重试等待时间
   * @param timeUnit  线程池满重试等待时间单位
   * @param tryTimes  线程池满重试次数
   */
  public boolean execute(final Runnable runnable, long timeout, TimeUnit timeUnit, int tryTimes) {
    boolean executed = false;
    if (pool != null) {
      // Wraps the item so each outcome is counted once: a normal return or JobSkipException as
      // success, any other Throwable as failure; nothing thrown escapes to the pool thread.
      Runnable delegate = () -> {
        try {
          runnable.run();    // Execute job business logic
          statisticsTask.notifyFinished(true);  // Mark task succeed
        } catch (JobSkipException e) {
          log.warn(e.getMessage());
          statisticsTask.notifyFinished(true);  // Skip job. Mark task skipped and succeed
        } catch (Throwable e) {
          log.error(e.getMessage(), e);
          statisticsTask.notifyFinished(false); // Mark task failed
        }
      };
      int i = 0;
      // With tryTimes positive the loop allows tryTimes + 1 submissions: for tryTimes 2, attempts
      // run at i = 0, 1 and 2, each rejection sleeping timeout first; an interrupted sleep is
      // ignored and the loop goes on.
      while (tryTimes <= 0 || i <= tryTimes) {    // Cycle attempts to submit
        try {
          pool.execute(delegate);
          log.debug("作业入池成功");
          executed = true;
          break;
        } catch (RejectedExecutionException ignored) {
          try {
            timeUnit.sleep(timeout);
          } catch (InterruptedException ignore) {
          }
          if (i > 0) {
            log.debug("作业入池失败, 第{}次重试", i);
          }
          i++;
        }
      }
      // Counts the abandoned item as finished and failed so dataFinished can still reach dataTotal
      // and the statistics loop can end. When pool is null nothing is counted.
      if (!executed) {
        statisticsTask.notifyFinished(false); // Mark task failed, it was given up
      }
    }
    return executed;
  }

  public void setPoolSize(final int poolSize) {
    this.poolSize = poolSize;
  }

  public int getPoolSize() {
    return this.poolSize;
  }

  public void setMaximumPoolSize(final int maximumPoolSize) {
    this.maximumPoolSize = maximumPoolSize;
  }

  public int getMaximumPoolSize() {
    return this.maximumPoolSize;
  }

  public void setInterval(final long interval) {
    this.interval = interval;
  }

  public long getInterval() {
    return this.interval;
  }

  public void setStatisticsPersistedDao(final Consumer<StatisticsInfo> statisticsPersistedDao) {
    this.statisticsPersistedDao = statisticsPersistedDao;
  }

  public Consumer<StatisticsInfo> getStatisticsPersistedDao() {
    return this.statisticsPersistedDao;
  }

  public ShardingContext getShardingContext() {
    return this.shardingContext;
  }

  public StatisticsInfo getStatisticsInfo() {
    return this.statisticsInfo;
  }

  /**
   * 信息统计
   */
  class StatisticsTask implements Runnable {
    /**
     * 是否仍在读取作业数据
     */
    private volatile boolean fetching = true;
    /**
     * 数据总量
     */
    private AtomicLong dataTotal;
    /**
     * 已处理数量
     */
    private AtomicLong dataFinished;
    /**
     * 正常执行的数量
     */
    private AtomicLong dataSuccess;
    /**
     * 任务执行完成
     */
    private volatile boolean taskFinished;

    public StatisticsTask() {
      this.dataTotal = new AtomicLong(0L);
      this.dataFinished = new AtomicLong(0L);
      this.dataSuccess = new AtomicLong(0L);
      this.taskFinished = false;
    }

    public static final int INITIAL_VALUE = 0;

    @Override
    public void run() {
      this.taskFinished = false;
      long total = 0, finished = 0, success = 0;
      log.info("[作业:{}, 分片:{}] 信息统计开始. total: {}, finished: {}, success: {}",
        shardingContext.getJobName(), shardingContext.getShardingItem(), total, finished, success);
      // The end is judged on the live counts: a batch fetched and ended between two polls would
      // otherwise leave the last polled counts equal and end the loop before its items finish.
      while (this.fetching || this.dataFinished.get() < this.dataTotal.get()) {
        // total, finished and success hold the last published counts; a new snapshot is logged and
        // persisted only when a live counter has grown past them.
        if (total < this.dataTotal.get() || finished < this.dataFinished.get() || success < this.dataSuccess.get()) {
          total = this.dataTotal.get();
          finished = this.dataFinished.get();
          success = this.dataSuccess.get();
          try {
            log.info("[作业:{}, 分片:{}] 信息统计. total: {}, finished: {}, success: {}",
              shardingContext.getJobName(), shardingContext.getShardingItem(), total, finished, success);
            if (statisticsPersistedDao != null) {
              // Each counter is read separately, so a snapshot taken while items finish may mix
              // slightly different moments; the snapshot also becomes the executor's
              // statisticsInfo, which stays null when no consumer is set.
              StatisticsInfo statisticsInfo = StatisticsInfo.builder().dataTotal(this.dataTotal.get())
                .dataFinished(this.dataFinished.get()).dataSuccess(this.dataSuccess.get()).shardingContext(shardingContext).build();
              PooledJobExecutor.this.statisticsInfo = statisticsInfo;
              statisticsPersistedDao.accept(statisticsInfo);
            }
          } catch (Throwable e) {
            // A failing consumer is only logged; counting continues and the next growth publishes
            // again.
            log.error("[作业:{}, 分片:{}] 更新统计信息失败",
              shardingContext.getJobName(), shardingContext.getShardingItem(), e);
          }
        }
        long timeout = interval > 0 ? interval : 100L;
        try {
          TimeUnit.MILLISECONDS.sleep(timeout);
        } catch (InterruptedException e) {
          log.warn("", e);
        }
      }
      // A final snapshot is published after the loop even if nothing changed since the last poll,
      // so the consumer always receives the end counts.
      if (statisticsPersistedDao != null) {
        StatisticsInfo statisticsInfo = StatisticsInfo.builder().dataTotal(this.dataTotal.get())
          .dataFinished(this.dataFinished.get()).dataSuccess(this.dataSuccess.get()).shardingContext(shardingContext).build();
        PooledJobExecutor.this.statisticsInfo = statisticsInfo;
        statisticsPersistedDao.accept(statisticsInfo);
      }
      log.info("[作业:{}, 分片:{}] 信息统计完成. total: {}, finished: {}, success: {}",
        shardingContext.getJobName(), shardingContext.getShardingItem(), this.dataTotal.get(), this.dataFinished.get(), this.dataSuccess.get());
      // Set last, after the final publish, so close() proceeds only once the end counts have been
      // handed over.
      this.taskFinished = true;
    }

    public boolean isTaskFinished() {
      return this.taskFinished;
    }

    public void notifyFetched(int count) {
      // Example: notifyFetched(50) then notifyFetched(30) gives a total of 80; notifyFetched(0)
      // then stops fetching, and the loop ends once 80 items are finished.
      if (count > 0) {
        this.dataTotal.getAndAdd(count);
      } else {
        this.fetching = false;
      }
    }

    public void notifyFinished(boolean success) {
      this.notifyFinished(success, 1);
    }

    public void notifyFinished(boolean success, int count) {
      // finished counts every outcome and success only the good ones, so success never exceeds
      // finished.
      this.dataFinished.getAndAdd(count);
      if (success) {
        this.dataSuccess.getAndAdd(count);
      }
    }
  }

  @Builder
  @Data
  public static final class StatisticsInfo {
    private final ShardingContext shardingContext;
    private final long dataTotal;
    private final long dataFinished;
    private final long dataSuccess;

    StatisticsInfo(final ShardingContext shardingContext, final long dataTotal, final long dataFinished, final long dataSuccess) {
      this.shardingContext = shardingContext;
      this.dataTotal = dataTotal;
      this.dataFinished = dataFinished;
      this.dataSuccess = dataSuccess;
    }
  }
}
