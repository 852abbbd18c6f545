/*
 * Mapper interface for environment and job configuration rows. The abstract methods carry
 * @EntitySelect on the entity tables and take an example entity under key "_e". The default
 * methods build that example from the profile, system id and job name, with deleted set to false.
 */
package io.polaris.framework.toolkit.elasticjob.repository;

import io.polaris.core.annotation.Internal;
import io.polaris.core.jdbc.annotation.EntitySelect;
import io.polaris.core.jdbc.annotation.Key;
import io.polaris.framework.toolkit.elasticjob.entity.JobCfgEntity;
import io.polaris.framework.toolkit.elasticjob.entity.JobEnvEntity;

import java.sql.Connection;
import java.util.List;

@Internal
public interface InternalRdbRepository {

    @EntitySelect(table = JobEnvEntity.class)
    JobEnvEntity getJobEnv(Connection conn, @Key("_e") JobEnvEntity jobEnv);

    default JobEnvEntity getJobEnv(Connection conn, String profile, String sysId) {
        return getJobEnv(conn, JobEnvEntity.builder().profile(profile).sysId(sysId).deleted(false).build());
    }


    @EntitySelect(table = JobCfgEntity.class)
    List<JobCfgEntity> getAllJobCfg(Connection conn, @Key("_e") JobCfgEntity jobCfg);


    /**
     * Returns the first row found, or null when the query returns null or an empty list.
     */
    default JobCfgEntity getJobCfg(Connection conn, String profile, String sysId, String jobName) {
        List<JobCfgEntity> list = getAllJobCfg(conn, JobCfgEntity.builder().profile(profile).sysId(sysId).jobName(jobName).deleted(false).build());
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

}
