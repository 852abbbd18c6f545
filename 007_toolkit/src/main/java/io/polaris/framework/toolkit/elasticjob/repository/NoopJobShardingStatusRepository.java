/*
 * JobShardingStatusRepository that keeps no sharding state. Each check reports false, each lookup
 * returns null, and each mutating method reports 0 affected rows. Callers therefore see shards as
 * never initialized, and see every initialize, begin, finish or count update as having changed no
 * rows. Any logic that branches on these results must accept that.
 */
package io.polaris.framework.toolkit.elasticjob.repository;

import io.polaris.framework.toolkit.elasticjob.context.JobState;
import io.polaris.framework.toolkit.elasticjob.entity.JobShardingStatusCountVo;
import io.polaris.framework.toolkit.elasticjob.entity.JobShardingStatusEntity;

import java.util.List;

public class NoopJobShardingStatusRepository implements JobShardingStatusRepository {
    @Override
    public boolean isInitializedAllShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount) {
        // Always false, so any check of whether initialization is needed finds work to do on every
        // call.
        return false;
    }

    @Override
    public boolean isInitializedShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem) {
        return false;
    }

    @Override
    public JobShardingStatusEntity getJobShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem) {
        return null;
    }

    @Override
    public List<JobShardingStatusEntity> getAllShardingStatus(String profile, String sysId, String jobName, JobState... states) {
        // Returns null rather than an empty list, so callers that iterate the result must check
        // for null first.
        return null;
    }

    @Override
    public int doInitializeAllShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount) {
        // Zero affected rows for any input, whatever the value of shardingTotalCount.
        return 0;
    }

    @Override
    public int doInitializeShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem) {
        return 0;
    }

    @Override
    public int doBeginAllShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount, String vmProcessUid) {
        return 0;
    }

    @Override
    public int doBeginShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem, String vmProcessUid) {
        return 0;
    }

    @Override
    public int doFinishShardingStatusSuccess(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem, String vmProcessUid) {
        return 0;
    }

    @Override
    public int doFinishShardingStatusError(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem, String vmProcessUid, String stackTrace) {
        return 0;
    }

    @Override
    public int doUpdateShardingDealCount(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem, JobShardingStatusCountVo statusMetric) {
        return 0;
    }
}
