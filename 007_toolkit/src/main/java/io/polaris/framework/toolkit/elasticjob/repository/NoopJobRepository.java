/*
 * JobRepository that stores nothing: the environment and single-job lookups return null, and the
 * job list is an immutable empty list, so callers must handle absent configuration.
 */
package io.polaris.framework.toolkit.elasticjob.repository;

import io.polaris.framework.toolkit.elasticjob.entity.JobCfgEntity;
import io.polaris.framework.toolkit.elasticjob.entity.JobEnvEntity;

import java.util.Collections;
import java.util.List;

public class NoopJobRepository implements JobRepository {

    @Override
    public JobEnvEntity getJobEnv(String profile, String sysId) {
        return null;
    }

    @Override
    public List<JobCfgEntity> getAllJobInfoCfg(String profile, String sysId) {
        return Collections.emptyList();
    }

    @Override
    public JobCfgEntity getJobInfoCfg(String profile, String sysId, String jobName) {
        return null;
    }

}
