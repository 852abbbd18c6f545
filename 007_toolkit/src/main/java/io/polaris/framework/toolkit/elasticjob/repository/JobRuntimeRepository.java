package io.polaris.framework.toolkit.elasticjob.repository;

import com.dangdang.ddframe.job.event.type.JobExecutionEvent;

import io.polaris.framework.toolkit.elasticjob.entity.JobRuntimeEntity;

import java.util.Collection;
import java.util.Set;

/**
 * Persists job runtime records and execution events. With NoopJobRuntimeRepository every write is
 * discarded and getJobRuntime returns null. Callers must therefore accept null and must not expect
 * a written record to be read back.
 */
public interface JobRuntimeRepository {


    /**
     * 删除指定的运行时作业记录
     *
     * @param sysId      业务系统
     * @param profile    环境标识
     * @param uidExclude 进程UID
     */
    void deleteJobRuntimeExcept(String profile, String sysId, Set<String> uidExclude);

    /**
     * 注册作业
     *
     * @param jobs 运行时作业记录列表
     */
    void insertJobRuntimeList(Collection<JobRuntimeEntity> jobs);

    /**
     * 获取运行时作业记录
     *
     * @param id 主键
     * @return JobRuntimeEntity
     */
    JobRuntimeEntity getJobRuntime(String id);

    /**
     * 更新作业状态
     *
     * @param jobRunTime JobRuntimeEntity
     */
    void updateJobRuntime(JobRuntimeEntity jobRunTime);

    /**
     * 保存作业执行事件
     *
     * @param sysId         业务系统
     * @param profile       环境标识
     * @param vmProcessUid  进程UID
     * @param executionEvent JobExecutionEvent
     */
    void saveJobShardingRuntime(String profile, String sysId, String vmProcessUid, JobExecutionEvent executionEvent);

    /**
     * 作业状态上报
     *
     * @param jobRuntime JobRuntimeEntity
     */
    void updateJobState(JobRuntimeEntity jobRuntime);

    /**
     * 作业状态上报-作业错误信息
     *
     * @param jobRuntime JobRuntimeEntity
     */
    void updateJobErrorState(JobRuntimeEntity jobRuntime);


    /**
     * 更新作业
     *
     * @param jobRuntime JobRuntimeEntity
     */
    void updateJobStateAndShardingItems(JobRuntimeEntity jobRuntime);

}
