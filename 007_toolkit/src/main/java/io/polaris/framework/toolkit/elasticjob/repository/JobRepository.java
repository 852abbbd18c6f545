package io.polaris.framework.toolkit.elasticjob.repository;

import io.polaris.framework.toolkit.elasticjob.entity.JobCfgEntity;
import io.polaris.framework.toolkit.elasticjob.entity.JobEnvEntity;

import java.util.List;

/**
 * Looks up job environment and job configuration by profile and sysId. RdbJobRepository reads them
 * from the database. NoopJobRepository always reports them as absent.
 */
public interface JobRepository {

    /**
     * 获取作业环境配置信息
     *
     * @param sysId   业务系统
     * @param profile 环境标识
     * @return JobEnvEntity
     */
    JobEnvEntity getJobEnv(String profile, String sysId);

    /**
     * 从rdb获取所有作业配置信息
     *
     * @param sysId   业务系统
     * @param profile 环境标识
     * @return List&lt;JobCfgEntity&gt;
     */
    List<JobCfgEntity> getAllJobInfoCfg(String profile, String sysId);

    /**
     * 获取作业配置信息
     *
     * @param sysId    业务系统
     * @param profile  环境标识
     * @param jobName  作业标识
     * @return JobCfgEntity
     */
    JobCfgEntity getJobInfoCfg(String profile, String sysId, String jobName);

}
