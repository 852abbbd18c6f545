/*
 * An event configuration that holds a JobCtx and builds a JobEventRdbListener from it on request.
 * It inherits the "rdb" identity, so the configuration and the listener it creates report the same
 * identity.
 */
package io.polaris.framework.toolkit.elasticjob.ext;

import com.dangdang.ddframe.job.event.JobEventConfiguration;
import com.dangdang.ddframe.job.event.JobEventListener;

import io.polaris.framework.toolkit.elasticjob.context.JobCtx;

import java.io.Serializable;

/**
 * RDB作业事件配置.
 *
 */


public class JobEventRdbConfiguration extends JobEventRdbIdentity implements JobEventConfiguration, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Transient, so Java serialization of this configuration leaves the context out.
     */
    private final transient JobCtx jobCtx;
    public JobEventRdbConfiguration(JobCtx jobCtx) {
        this.jobCtx = jobCtx;
    }
    @Override
    public JobEventListener createJobEventListener() {
        return new JobEventRdbListener(jobCtx);
    }
    public JobCtx getJobCtx() {
        return jobCtx;
    }
}
