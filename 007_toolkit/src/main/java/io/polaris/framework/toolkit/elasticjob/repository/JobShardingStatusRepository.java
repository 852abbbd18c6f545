package io.polaris.framework.toolkit.elasticjob.repository;

import io.polaris.framework.toolkit.elasticjob.context.JobState;
import io.polaris.framework.toolkit.elasticjob.entity.JobShardingStatusCountVo;
import io.polaris.framework.toolkit.elasticjob.entity.JobShardingStatusEntity;

import java.util.List;

/**
 * 作业任务分片状态
 *
 */

public interface JobShardingStatusRepository {


    /**
     * 是否已经初始化作业任务分片任务状态
     *
     * @param sysId             业务系统
     * @param profile           环境标识
     * @param jobName           作业标识
     * @param shardingTotalCount 总任务分片数
     * @return 是否已初始化
     */
    boolean isInitializedAllShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount);

    /**
     * 是否已经初始化作业任务分片任务状态
     *
     * @param sysId            业务系统
     * @param profile          环境标识
     * @param jobName          作业标识
     * @param shardingTotalCount 总任务分片数
     * @param shardingItem     任务分片项
     * @return 是否已初始化
     */
    boolean isInitializedShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem);

    /**
     * 获取作业任务分片任务状态
     *
     * @param sysId            业务系统
     * @param profile          环境标识
     * @param jobName          作业标识
     * @param shardingTotalCount 总任务分片数
     * @param shardingItem     任务分片项
     * @return 作业任务分片任务状态
     */
    JobShardingStatusEntity getJobShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem);

    /**
     * 获取作业任务分片任务状态
     *
     * @param sysId   业务系统
     * @param profile 环境标识
     * @param jobName 作业标识
     * @param states  作业状态
     * @return List&lt;JobShardingStatusEntity&gt;
     */
    List<JobShardingStatusEntity> getAllShardingStatus(String profile, String sysId, String jobName, JobState... states);


    /**
     * 初始化所有作业任务分片任务状态
     *
     * @param sysId            业务系统
     * @param profile          环境标识
     * @param jobName          作业标识
     * @param totalShardingCount 任务分片总数
     * @return 影响行数
     */
    int doInitializeAllShardingStatus(String profile, String sysId, String jobName, int totalShardingCount);


    /**
     * 初始化作业任务分片任务状态
     *
     * @param sysId            业务系统
     * @param profile          环境标识
     * @param jobName          作业标识
     * @param totalShardingCount 任务分片总数
     * @param shardingItem     任务分片项
     * @return 影响行数
     */
    int doInitializeShardingStatus(String profile, String sysId, String jobName, int totalShardingCount, int shardingItem);

    /**
     * 作业开始--任务分片任务状态维护
     *
     * @param sysId            业务系统
     * @param profile          环境标识
     * @param jobName          作业标识
     * @param shardingTotalCount 总任务分片数
     * @param vmProcessUid       进程UID
     * @return 影响行数
     */
    int doBeginAllShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount, String vmProcessUid);


    /**
     * 作业开始--任务分片任务状态维护
     *
     * @param sysId            业务系统
     * @param profile          环境标识
     * @param jobName          作业标识
     * @param shardingTotalCount 总任务分片数
     * @param shardingItem     任务分片项
     * @param vmProcessUid       进程UID
     * @return 影响行数
     */
    int doBeginShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem, String vmProcessUid);


    /**
     * 作业完成--成功--任务分片任务状态维护
     *
     * @param sysId            业务系统
     * @param profile          环境标识
     * @param jobName          作业标识
     * @param shardingTotalCount 总任务分片数
     * @param shardingItem     任务分片项
     * @param vmProcessUid       进程UID
     * @return 影响行数
     */
    int doFinishShardingStatusSuccess(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem, String vmProcessUid);


    /**
     * 作业完成--错误--任务分片任务状态维护
     *
     * @param sysId            业务系统
     * @param profile          环境标识
     * @param jobName          作业标识
     * @param shardingTotalCount 总任务分片数
     * @param shardingItem     任务分片项
     * @param vmProcessUid       进程UID
     * @param errorStacktrace    错误堆栈
     * @return 影响行数
     */
    int doFinishShardingStatusError(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem, String vmProcessUid, String errorStacktrace);


    /**
     * 更新作业任务分片执行结果，统计结果
     *
     * @param sysId            业务系统
     * @param profile          环境标识
     * @param jobName          作业标识
     * @param shardingTotalCount 总任务分片数
     * @param shardingItem     任务分片项
     * @param statusMetric       统计结果
     * @return 影响行数
     */
    int doUpdateShardingDealCount(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem, JobShardingStatusCountVo statusMetric);

}
