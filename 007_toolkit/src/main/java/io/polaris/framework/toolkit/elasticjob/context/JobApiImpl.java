/*
 * Implements JobApi by keeping only the server list, namespace and digest of a ZooKeeper
 * configuration and passing them to JobAPIFactory in every accessor. Nothing is cached here, so
 * each getter call goes to the factory again, and a caller that needs several operations can keep
 * the returned instance instead of calling the getter repeatedly.
 */
package io.polaris.framework.toolkit.elasticjob.context;

import com.dangdang.ddframe.job.lite.lifecycle.api.JobAPIFactory;
import com.dangdang.ddframe.job.lite.lifecycle.api.JobOperateAPI;
import com.dangdang.ddframe.job.lite.lifecycle.api.JobSettingsAPI;
import com.dangdang.ddframe.job.lite.lifecycle.api.JobStatisticsAPI;
import com.dangdang.ddframe.job.lite.lifecycle.api.ServerStatisticsAPI;
import com.dangdang.ddframe.job.lite.lifecycle.api.ShardingOperateAPI;
import com.dangdang.ddframe.job.lite.lifecycle.api.ShardingStatisticsAPI;
import com.dangdang.ddframe.job.reg.zookeeper.ZookeeperConfiguration;
import com.google.common.base.Optional;

public class JobApiImpl implements JobApi {

	/**
	 * Server list string as returned by ZookeeperConfiguration.getServerLists.
	 */
	private final String connectString;
	private final String namespace;
	/**
	 * May be null; each accessor wraps it with Optional.fromNullable, so a null digest reaches the
	 * factory as an absent Optional rather than as null.
	 */
	private final String digest;

	public JobApiImpl(ZookeeperConfiguration zkConfig) {
		this(zkConfig.getServerLists(), zkConfig.getNamespace(), zkConfig.getDigest());
	}

	/**
	 * Lets callers supply the three connection values directly, without building a
	 * ZookeeperConfiguration.
	 */
	public JobApiImpl(String connectString, String namespace, String digest) {
		this.connectString = connectString;
		this.namespace = namespace;
		this.digest = digest;
	}

	@Override
	public JobSettingsAPI getJobSettingsApi() {
		return JobAPIFactory.createJobSettingsAPI(connectString, namespace, Optional.fromNullable(digest));
	}

	@Override
	public JobOperateAPI getJobOperatorApi() {
		return JobAPIFactory.createJobOperateAPI(connectString, namespace, Optional.fromNullable(digest));
	}

	@Override
	public ShardingOperateAPI getShardingOperateApi() {
		return JobAPIFactory.createShardingOperateAPI(connectString, namespace, Optional.fromNullable(digest));
	}

	@Override
	public JobStatisticsAPI getJobStatisticsApi() {
		return JobAPIFactory.createJobStatisticsAPI(connectString, namespace, Optional.fromNullable(digest));
	}

	@Override
	public ServerStatisticsAPI getServerStatisticsApi() {
		return JobAPIFactory.createServerStatisticsAPI(connectString, namespace, Optional.fromNullable(digest));
	}

	@Override
	public ShardingStatisticsAPI getShardingStatisticsApi() {
		return JobAPIFactory.createShardingStatisticsAPI(connectString, namespace, Optional.fromNullable(digest));
	}
}
