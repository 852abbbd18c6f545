/*
 * Holds a ZooKeeper registry center, its configuration and a JobApi built from that configuration,
 * so the job registry and its lifecycle APIs are reached from one place. It can adopt an existing
 * registry center, initializing it only if its client is not running. It can also build and
 * initialize a new one from a JobEnvEntity. close releases the registry center and only logs a
 * failure.
 */
package io.polaris.framework.toolkit.elasticjob.context;

import com.dangdang.ddframe.job.reg.zookeeper.ZookeeperConfiguration;
import com.dangdang.ddframe.job.reg.zookeeper.ZookeeperRegistryCenter;

import io.polaris.framework.toolkit.elasticjob.entity.JobEnvEntity;
import io.polaris.framework.toolkit.elasticjob.err.JobException;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.imps.CuratorFrameworkState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ElasticSchedulerHolder {
	private static final Logger log = LoggerFactory.getLogger(ElasticSchedulerHolder.class);
	private final ZookeeperConfiguration zkConfig;
	private final ZookeeperRegistryCenter regCenter;
	private final JobApi jobApi;

	public ElasticSchedulerHolder(ZookeeperRegistryCenter regCenter, ZookeeperConfiguration zkConfig) {
		this.zkConfig = zkConfig;
		this.regCenter = regCenter;
		CuratorFramework client = regCenter.getClient();
		// A null client, or one in any state other than STARTED, means the center is not running,
		// so init is called; an already started center is reused as it is.
		if (client == null || client.getState() != CuratorFrameworkState.STARTED) {
			regCenter.init();
		}
		jobApi = new JobApiImpl(zkConfig);
	}

	/**
	 * Each optional retry, sleep and timeout value is applied only when it is non-null and
	 * positive; a zero or negative value leaves the ZookeeperConfiguration default in place.
	 */
	public ElasticSchedulerHolder(JobEnvEntity jobEnv, DataSource dataSource) {
		try {
			String zkJobNamespace = jobEnv.getZkJobNamespace();
			if (zkJobNamespace != null) {
				// Leading slashes are stripped, so a namespace of //jobs becomes jobs.
				zkJobNamespace = zkJobNamespace.replaceFirst("^/+", "");
			}
			ZookeeperConfiguration zkConfig = new ZookeeperConfiguration(jobEnv.getZkAddress(), zkJobNamespace);
			if (jobEnv.getBaseSleepTime() != null && jobEnv.getBaseSleepTime() > 0) {
				zkConfig.setBaseSleepTimeMilliseconds(jobEnv.getBaseSleepTime());
			}
			if (jobEnv.getMaxSleepTime() != null && jobEnv.getMaxSleepTime() > 0) {
				zkConfig.setMaxSleepTimeMilliseconds(jobEnv.getMaxSleepTime());
			}
			if (jobEnv.getMaxRetries() != null && jobEnv.getMaxRetries() > 0) {
				zkConfig.setMaxRetries(jobEnv.getMaxRetries());
			}
			if (jobEnv.getSessionTimeout() != null && jobEnv.getSessionTimeout() > 0) {
				zkConfig.setSessionTimeoutMilliseconds(jobEnv.getSessionTimeout());
			}
			if (jobEnv.getConnectionTimeout() != null && jobEnv.getConnectionTimeout() > 0) {
				zkConfig.setConnectionTimeoutMilliseconds(jobEnv.getConnectionTimeout());
			}
			// A null, empty or whitespace-only digest is skipped, so no digest is set on the
			// configuration.
			if (StringUtils.isNotBlank(jobEnv.getDigest())) {
				zkConfig.setDigest(jobEnv.getDigest());
			}
			ZookeeperRegistryCenter regCenter = new ZookeeperRegistryCenter(zkConfig);
			regCenter.init();
			// Fields are assigned only after init succeeds, and any exception on the way is
			// wrapped in JobException.
			this.zkConfig = zkConfig;
			this.regCenter = regCenter;
			this.jobApi = new JobApiImpl(zkConfig);
		} catch (Exception e) {
			throw new JobException("启动分片定时作业调度器失败", e);
		}
	}

	public void close() {
		try {
			regCenter.close();
		} catch (Exception e) {
			log.warn(e.getMessage(), e);
		}
	}

	public ZookeeperConfiguration getZkConfig() {
		return zkConfig;
	}

	public ZookeeperRegistryCenter getRegCenter() {
		return regCenter;
	}

	public JobApi getJobApi() {
		return jobApi;
	}
}
