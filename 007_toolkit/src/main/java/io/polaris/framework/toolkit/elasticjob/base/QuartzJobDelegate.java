/*
 * Runs a Quartz job by loading the class named under delegateClassname in the JobDataMap, creating
 * it with its no-argument constructor and calling its execute with the same context. When
 * JobCtxHolder holds a context and the map has a non-blank jobRuntimeId, the matching runtime
 * record is marked RUNNING before the call. It is marked SUCCESS after the call, or ERROR with
 * message and stack trace on any exception, each state written through the runtime repository.
 * Failures are rethrown as JobExecutionException so that Quartz sees them.
 */
package io.polaris.framework.toolkit.elasticjob.base;

import io.polaris.framework.toolkit.elasticjob.context.JobCtx;
import io.polaris.framework.toolkit.elasticjob.context.JobCtxHolder;
import io.polaris.framework.toolkit.elasticjob.context.JobState;
import io.polaris.framework.toolkit.elasticjob.entity.JobRuntimeEntity;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * QuartzJob 代理类，按类名实例化委托作业并记录运行状态，禁止并发执行
 */
@DisallowConcurrentExecution
public class QuartzJobDelegate implements Job {
  private static final Logger log = LoggerFactory.getLogger(QuartzJobDelegate.class);
  /** 委托类的类名 */
  public static final String DELEGATE_CLASSNAME = "delegateClassname";
  /** JobRuntime ID */
  public static final String JOB_RUNTIME_ID = "jobRuntimeId";

  @Override
  public void execute(JobExecutionContext context) throws JobExecutionException {
    JobDetail jobDetail = context.getJobDetail();
    JobDataMap jobDataMap = jobDetail.getJobDataMap();
    JobCtx jobCtx = JobCtxHolder.get();
    JobRuntimeEntity jobRuntime = null;
    String jobRuntimeId = jobDataMap.getString(JOB_RUNTIME_ID);
    // Without a context or runtime id, jobRuntime stays null and the three status writers below do
    // nothing, but the delegate still runs.
    if (jobCtx != null && StringUtils.isNotBlank(jobRuntimeId)) {
      jobRuntime = jobCtx.getJobRuntimeRepository().getJobRuntime(jobRuntimeId);
    }
    Job delegate = null;
    try {
      String delegateExecutorClassname = jobDataMap.getString(DELEGATE_CLASSNAME);
      // A missing or unknown class name fails here, before doBefore, so the record goes straight
      // to ERROR without ever being RUNNING.
      Class<? extends Job> delegateExecutorClass = (Class<? extends Job>) Class.forName(delegateExecutorClassname);
      delegate = delegateExecutorClass.newInstance();

      // doBefore sits inside the try, so a repository failure while marking RUNNING also reaches
      // doError and is rethrown.
      doBefore(jobCtx, jobRuntime);
      delegate.execute(context);
      doSuccess(jobCtx, jobRuntime);
    } catch (Exception e) {
      log.error("作业执行失败!" + e.getMessage(), e);
      doError(jobCtx, jobRuntime, e);
      throw new JobExecutionException(e.getMessage(), e);
    }
  }

  private void doBefore(JobCtx jobCtx, JobRuntimeEntity job) {
    if (jobCtx != null && job != null) {
      job.setBeginTime(new Date());
      // Clears the previous run's end time so that a RUNNING record carries no stale end.
      job.setEndTime(null);
      job.setJobState(JobState.RUNNING);
      job.setShardingItems(null);
      Thread currentThread = Thread.currentThread();
      // Records which thread ran the job; doSuccess and doError write the current thread again,
      // which is the same one within a single execute call.
      job.setVmThreadId(String.valueOf(currentThread.getId()));
      job.setVmThreadName(currentThread.getName());
      job.setUpdateDate(new Date());
      jobCtx.getJobRuntimeRepository().updateJobStateAndShardingItems(job);
    }
  }

  private void doSuccess(JobCtx jobCtx, JobRuntimeEntity job) {
    if (jobCtx != null && job != null) {
      job.setEndTime(new Date());
      job.setJobState(JobState.SUCCESS);
      job.setShardingItems(null);
      Thread currentThread = Thread.currentThread();
      job.setVmThreadId(String.valueOf(currentThread.getId()));
      job.setVmThreadName(currentThread.getName());
      job.setUpdateDate(new Date());
      jobCtx.getJobRuntimeRepository().updateJobStateAndShardingItems(job);
    }
  }

  private void doError(JobCtx jobCtx, JobRuntimeEntity job, Exception e) {
    if (jobCtx != null && job != null) {
      job.setEndTime(new Date());
      job.setJobState(JobState.ERROR);
      job.setMessage(e.getMessage());
      job.setStackTrace(ExceptionUtils.getStackTrace(e));
      job.setShardingItems(null);
      Thread currentThread = Thread.currentThread();
      job.setVmThreadId(String.valueOf(currentThread.getId()));
      job.setVmThreadName(currentThread.getName());
      job.setUpdateDate(new Date());
      jobCtx.getJobRuntimeRepository().updateJobStateAndShardingItems(job);
    }
  }
}
