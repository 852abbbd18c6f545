/*
 * Narrows the inherited job event identity so that getIdentity always returns "rdb".
 */
package io.polaris.framework.toolkit.elasticjob.ext;

/**
 * RDB作业事件标识.
 *
 */
public class JobEventRdbIdentity extends com.dangdang.ddframe.job.event.rdb.JobEventRdbIdentity {

    @Override
    public String getIdentity() {
        return "rdb";
    }
}
