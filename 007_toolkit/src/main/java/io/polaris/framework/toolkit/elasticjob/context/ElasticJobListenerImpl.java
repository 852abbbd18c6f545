/*
 * Records each run of one job in the runtime repository. Before a run it marks the
 * JobRuntimeEntity RUNNING with a new begin time. After a run it marks it SUCCESS with an end
 * time. Both times it records the sharding item numbers and the executing thread, then persists
 * them. The same entity object is mutated and saved on every run, so its fields always reflect the
 * latest run.
 */
package io.polaris.framework.toolkit.elasticjob.context;

import com.dangdang.ddframe.job.executor.ShardingContexts;
import com.dangdang.ddframe.job.lite.api.listener.ElasticJobListener;

import io.polaris.framework.toolkit.elasticjob.entity.JobRuntimeEntity;
import io.polaris.framework.toolkit.elasticjob.repository.JobRuntimeRepository;

import java.util.Date;
import java.util.Map;

class ElasticJobListenerImpl implements ElasticJobListener {
	private final JobRuntimeRepository jobRuntimeRepository;
	private final JobRuntimeEntity job;

	public ElasticJobListenerImpl(JobRuntimeRepository jobRuntimeRepository, JobRuntimeEntity job) {
		this.jobRuntimeRepository = jobRuntimeRepository;
		this.job = job;
	}

	@Override
	public void beforeJobExecuted(ShardingContexts shardingContexts) {
		Map<Integer, String> shardingItemParameters = shardingContexts.getShardingItemParameters();
		// Only the shard item numbers are kept, rendered by the key set's toString as a string
		// such as [0, 2]; the per-item parameter values are dropped.
		String shardingItems = shardingItemParameters.keySet().toString();
		job.setBeginTime(new Date());
		// Clearing the end time stops the previous run's end from being stored alongside the new
		// begin time while this run is still going.
		job.setEndTime(null);
		job.setJobState(JobState.RUNNING);
		job.setShardingItems(shardingItems);
		Thread currentThread = Thread.currentThread();
		job.setVmThreadId(String.valueOf(currentThread.getId()));
		job.setVmThreadName(currentThread.getName());
		job.setUpdateDate(new Date());
		jobRuntimeRepository.updateJobStateAndShardingItems(job);
	}

	@Override
	public void afterJobExecuted(ShardingContexts shardingContexts) {
		Map<Integer, String> shardingItemParameters = shardingContexts.getShardingItemParameters();
		String shardingItems = shardingItemParameters.keySet().toString();
		job.setEndTime(new Date());
		job.setJobState(JobState.SUCCESS);
		job.setShardingItems(shardingItems);
		Thread currentThread = Thread.currentThread();
		job.setVmThreadId(String.valueOf(currentThread.getId()));
		job.setVmThreadName(currentThread.getName());
		job.setUpdateDate(new Date());
		jobRuntimeRepository.updateJobStateAndShardingItems(job);
	}
}
