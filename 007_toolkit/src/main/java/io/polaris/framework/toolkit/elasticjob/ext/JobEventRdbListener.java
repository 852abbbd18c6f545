/*
 * Receives job execution and status-trace events and records them through a JobEventRdbStorage
 * built on the context's data source, but only when the context enables RDB events. Execution
 * events are also passed to the runtime repository together with the context's profile, system id
 * and process id. Status-trace events go only to storage.
 */
package io.polaris.framework.toolkit.elasticjob.ext;

import com.dangdang.ddframe.job.event.JobEventListener;
import com.dangdang.ddframe.job.event.type.JobExecutionEvent;
import com.dangdang.ddframe.job.event.type.JobStatusTraceEvent;

import io.polaris.framework.toolkit.elasticjob.context.JobCtx;
import io.polaris.framework.toolkit.elasticjob.repository.JobRuntimeRepository;

/**
 * RDB作业事件监听器.
 *
 */
public class JobEventRdbListener extends JobEventRdbIdentity implements JobEventListener {
    private final transient JobCtx jobCtx;
    private final JobEventRdbStorage jobEventRdbStorage;
    private final JobRuntimeRepository jobRuntimeRepository;
    public JobEventRdbListener(JobCtx jobCtx) {
        this.jobCtx = jobCtx;
        // The enable flag is read only here, so each listener keeps the choice that was made when
        // it was built.
        if(jobCtx.isEnabledRdbEvent()) {
            this.jobEventRdbStorage = new JobEventRdbStorage(jobCtx.getDataSource());
            this.jobRuntimeRepository = jobCtx.getJobRuntimeRepository();
        } else {
            this.jobEventRdbStorage = null;
            this.jobRuntimeRepository = null;
        }
    }
    @Override
    public void listen(final JobExecutionEvent executionEvent) {
        // A null storage marks the disabled case. The repository is assigned alongside it in the
        // constructor, so this single check covers both.
        if(jobEventRdbStorage!=null) {
            jobEventRdbStorage.addJobExecutionEvent(executionEvent);
            // The storage write happens before the repository call, so if the repository call
            // fails, the event row is already written.
            jobRuntimeRepository.saveJobShardingRuntime(jobCtx.getProfile(),
                    jobCtx.getSysId(),jobCtx.getVmProcessUid(),executionEvent);
        }
    }
    @Override
    public void listen(final JobStatusTraceEvent jobStatusTraceEvent) {
        if(jobEventRdbStorage!=null) {
            jobEventRdbStorage.addJobStatusTraceEvent(jobStatusTraceEvent);
        }
    }
}
