/*
 * JobRepository backed by the tables CRM_JOB_ENV and CRM_JOB_CFG. Each lookup queries the
 * requested profile and then the "default" profile. A single-row lookup falls back only when
 * nothing matched, and the list lookup adds default jobs whose names are not already present.
 * Whether each table exists is checked once, at construction. Every query runs inside
 * doWithConnection, so a missing table or a database error gives null or an empty list.
 */
package io.polaris.framework.toolkit.elasticjob.repository;

import io.polaris.core.jdbc.Jdbcs;
import io.polaris.framework.toolkit.elasticjob.entity.JobCfgEntity;
import io.polaris.framework.toolkit.elasticjob.entity.JobEnvEntity;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RdbJobRepository extends BaseRepository implements JobRepository {
    private static final Logger log = LoggerFactory.getLogger(RdbJobRepository.class);
    /**
     * Mapper executor built by Jdbcs for InternalRdbRepository; each call receives its connection
     * as an argument.
     */
    private final InternalRdbRepository rdbRepository = Jdbcs.createExecutor(InternalRdbRepository.class);


    /**
     * Field initializers run after super(dataSource), so dataSource is already set when they run.
     * The results stay fixed for the object's lifetime. If the database is unreachable during
     * construction, existsTable yields false, and this repository stays empty even after the
     * database becomes available.
     */
    private final boolean existsTableJobEnv = existsTable("CRM_JOB_ENV");
    private final boolean existsTableJobCfg = existsTable("CRM_JOB_CFG");

    public RdbJobRepository(DataSource dataSource) {
        super(dataSource);
    }

    /**
     * 获取作业环境配置信息
     *
     * @param profile 环境标识
     * @param sysId   业务系统
     * @return JobEnvEntity
     */
    @Override
    public JobEnvEntity getJobEnv(String profile, String sysId) {
        if (!existsTableJobEnv) {
            return null;
        }
        return doWithConnection(conn -> {
            log.debug("获取作业环境配置.profile={},sysId={}", profile, sysId);
            JobEnvEntity jobEnv = rdbRepository.getJobEnv(conn, profile, sysId);
            // Falls back only when nothing matched and the profile is not already "default", which
            // avoids running the same query twice.
            if (jobEnv == null && !PROFILE_DEFAULT.equals(profile)) {
                log.debug("获取作业环境配置.profile={},sysId={}", PROFILE_DEFAULT, sysId);
                jobEnv = rdbRepository.getJobEnv(conn, PROFILE_DEFAULT, sysId);
            }
            return jobEnv;
        });
    }

    /**
     * 查询作业配置信息
     *
     * @param profile 环境标识
     * @param sysId   业务系统
     * @return List&lt;JobCfgEntity&gt;
     */
    @Override
    public List<JobCfgEntity> getAllJobInfoCfg(String profile, String sysId) {
        if (!existsTableJobCfg) {
            return Collections.emptyList();
        }
        // Any exception, including one raised during the merge, yields an empty list from the
        // supplier rather than null.
        return doWithConnection(conn -> {
            log.debug("查询作业配置信息.profile={},sysId={}", profile, sysId);
            List<JobCfgEntity> list = rdbRepository.getAllJobCfg(conn, JobCfgEntity.builder().profile(profile).sysId(sysId).deleted(false).build());
            // The merge keeps the requested profile's rows first. For example, profile "prod" with
            // jobs A and B and default with B and C gives A and B from prod, then C from default.
            if (!PROFILE_DEFAULT.equals(profile)) {
                log.debug("查询作业配置信息.profile={},sysId={}", PROFILE_DEFAULT, sysId);
                List<JobCfgEntity> additions = rdbRepository.getAllJobCfg(conn, JobCfgEntity.builder().profile(PROFILE_DEFAULT).sysId(sysId).deleted(false).build());
                Set<String> jobNames = list.stream().map(JobCfgEntity::getJobName).collect(Collectors.toSet());
                for (JobCfgEntity addition : additions) {
                    if (!jobNames.contains(addition.getJobName())) {
                        list.add(addition);
                        // Recording the name also stops a second default row with the same job
                        // name from being added.
                        jobNames.add(addition.getJobName());
                    }
                }
            }
            return list;
        }, Collections::emptyList);
    }

    /**
     * 获取作业配置信息
     *
     * @param profile 环境标识
     * @param sysId   业务系统
     * @param jobName 作业标识
     * @return JobCfgEntity
     */
    @Override
    public JobCfgEntity getJobInfoCfg(String profile, String sysId, String jobName) {
        if (!existsTableJobCfg) {
            return null;
        }
        return doWithConnection(conn -> {
            log.debug("查询作业配置信息.profile={},sysId={},jobName={}", profile, sysId, jobName);
            JobCfgEntity jobCfg = rdbRepository.getJobCfg(conn, profile, sysId, jobName);
            if (jobCfg == null && !PROFILE_DEFAULT.equals(profile)) {
                log.debug("查询作业配置信息.profile={},sysId={},jobName={}", PROFILE_DEFAULT, sysId, jobName);
                jobCfg = rdbRepository.getJobCfg(conn, PROFILE_DEFAULT, sysId, jobName);
            }
            return jobCfg;
        });
    }

}
