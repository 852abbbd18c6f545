/*
 * JobRuntimeRepository that does nothing. Every write method has an empty body, so deletes,
 * inserts, updates and saved execution events are discarded without notice. getJobRuntime returns
 * null, so nothing a caller writes can be read back.
 */
package io.polaris.framework.toolkit.elasticjob.repository;

import com.dangdang.ddframe.job.event.type.JobExecutionEvent;

import io.polaris.framework.toolkit.elasticjob.entity.JobRuntimeEntity;

import java.util.Collection;
import java.util.Set;

public class NoopJobRuntimeRepository implements JobRuntimeRepository {

    @Override
    public void deleteJobRuntimeExcept(String profile, String sysId, Set<String> processUids) {

    }

    @Override
    public void insertJobRuntimeList(Collection<JobRuntimeEntity> jobRuntimeList) {

    }

    /**
     * Returns null even for an id that was just passed to insertJobRuntimeList.
     */
    @Override
    public JobRuntimeEntity getJobRuntime(String id) {
        return null;
    }

    @Override
    public void updateJobRuntime(JobRuntimeEntity jobRuntime) {

    }

    @Override
    public void saveJobShardingRuntime(String profile, String sysId, String vmProcessUid, JobExecutionEvent executionEvent) {

    }

    @Override
    public void updateJobState(JobRuntimeEntity jobRuntime) {

    }

    @Override
    public void updateJobErrorState(JobRuntimeEntity jobRuntime) {

    }

    @Override
    public void updateJobStateAndShardingItems(JobRuntimeEntity jobRuntime) {

    }

}
