/*
 * Groups six accessors for elastic-job lifecycle APIs: job settings, job operation and sharding
 * operation, plus statistics for jobs, servers and shards. JobApiImpl creates all of them against
 * one registry connection.
 */
package io.polaris.framework.toolkit.elasticjob.context;

import com.dangdang.ddframe.job.lite.lifecycle.api.JobOperateAPI;
import com.dangdang.ddframe.job.lite.lifecycle.api.JobSettingsAPI;
import com.dangdang.ddframe.job.lite.lifecycle.api.JobStatisticsAPI;
import com.dangdang.ddframe.job.lite.lifecycle.api.ServerStatisticsAPI;
import com.dangdang.ddframe.job.lite.lifecycle.api.ShardingOperateAPI;
import com.dangdang.ddframe.job.lite.lifecycle.api.ShardingStatisticsAPI;

public interface JobApi {
	/**
	 * 作业
	 */
	JobSettingsAPI getJobSettingsApi();

	JobOperateAPI getJobOperatorApi();

	ShardingOperateAPI getShardingOperateApi();

	JobStatisticsAPI getJobStatisticsApi();

	/**
	 * 统计
	 */
	ServerStatisticsAPI getServerStatisticsApi();

	ShardingStatisticsAPI getShardingStatisticsApi();
}
