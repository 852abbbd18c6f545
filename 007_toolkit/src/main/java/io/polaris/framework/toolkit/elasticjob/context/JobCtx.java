/*
 * Builds and runs scheduled jobs for one application process. Each job runs either as a local
 * Quartz job or as a sharded elastic-job job coordinated through ZooKeeper. startup resolves the
 * ZooKeeper environment, creates both scheduler holders, registers this process as an ephemeral
 * node, gathers job definitions from properties and the job repository, validates the sharded
 * ones, then schedules each one. Every known job lives in the shared jobs map, keyed by name, and
 * each state change on an entry is also written through the runtime repository. reload, shutdown,
 * shutdownJob, triggerJob, disableJob and enableJob choose a path by the entry's shardingEnabled
 * flag: false goes to the Quartz holder, true to elastic-job's registry and operator API.
 */
package io.polaris.framework.toolkit.elasticjob.context;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.dangdang.ddframe.job.api.ElasticJob;
import com.dangdang.ddframe.job.api.JobType;
import com.dangdang.ddframe.job.api.dataflow.DataflowJob;
import com.dangdang.ddframe.job.api.simple.SimpleJob;
import com.dangdang.ddframe.job.config.JobCoreConfiguration;
import com.dangdang.ddframe.job.config.JobTypeConfiguration;
import com.dangdang.ddframe.job.config.dataflow.DataflowJobConfiguration;
import com.dangdang.ddframe.job.config.script.ScriptJobConfiguration;
import com.dangdang.ddframe.job.config.simple.SimpleJobConfiguration;
import com.dangdang.ddframe.job.event.JobEventConfiguration;
import com.dangdang.ddframe.job.executor.handler.JobProperties;
import com.dangdang.ddframe.job.executor.handler.impl.DefaultJobExceptionHandler;
import com.dangdang.ddframe.job.lite.api.JobScheduler;
import com.dangdang.ddframe.job.lite.api.strategy.JobShardingStrategy;
import com.dangdang.ddframe.job.lite.config.LiteJobConfiguration;
import com.dangdang.ddframe.job.lite.internal.schedule.JobRegistry;
import com.dangdang.ddframe.job.lite.internal.schedule.JobScheduleController;
import com.dangdang.ddframe.job.lite.lifecycle.domain.JobSettings;
import com.dangdang.ddframe.job.lite.spring.api.SpringJobScheduler;
import com.dangdang.ddframe.job.reg.zookeeper.ZookeeperConfiguration;
import com.dangdang.ddframe.job.reg.zookeeper.ZookeeperRegistryCenter;
import com.google.common.base.Optional;

import io.polaris.core.annotation.Internal;
import io.polaris.core.err.Exceptions;
import io.polaris.core.lang.Objs;
import io.polaris.core.os.OS;
import io.polaris.core.reflect.Reflects;
import io.polaris.core.string.Strings;
import io.polaris.core.time.Dates;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.gray.GrayCapable;
import io.polaris.framework.toolkit.elasticjob.base.QuartzJobDelegate;
import io.polaris.framework.toolkit.elasticjob.entity.JobCfgEntity;
import io.polaris.framework.toolkit.elasticjob.entity.JobEnvEntity;
import io.polaris.framework.toolkit.elasticjob.entity.JobRuntimeEntity;
import io.polaris.framework.toolkit.elasticjob.err.JobException;
import io.polaris.framework.toolkit.elasticjob.ext.JobEventRdbConfiguration;
import io.polaris.framework.toolkit.elasticjob.ext.RotateServerNodeJobShardingStrategy;
import io.polaris.framework.toolkit.elasticjob.handler.DynamicExecutorServiceHandler;
import io.polaris.framework.toolkit.elasticjob.properties.DataflowJobProperties;
import io.polaris.framework.toolkit.elasticjob.properties.ElasticJobProperties;
import io.polaris.framework.toolkit.elasticjob.properties.JobCoreProperties;
import io.polaris.framework.toolkit.elasticjob.properties.JobsProperties;
import io.polaris.framework.toolkit.elasticjob.properties.ScriptJobProperties;
import io.polaris.framework.toolkit.elasticjob.properties.SimpleJobProperties;
import io.polaris.framework.toolkit.elasticjob.repository.JobRepository;
import io.polaris.framework.toolkit.elasticjob.repository.JobRuntimeRepository;
import io.polaris.framework.toolkit.elasticjob.repository.NoopJobRepository;
import io.polaris.framework.toolkit.elasticjob.repository.NoopJobRuntimeRepository;
import io.polaris.framework.toolkit.elasticjob.repository.RdbJobRepository;
import io.polaris.framework.toolkit.elasticjob.repository.RdbJobRuntimeRepository;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.sql.DataSource;

import lombok.extern.slf4j.Slf4j;
import org.apache.curator.framework.CuratorFramework;
import org.apache.zookeeper.CreateMode;
import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.springframework.context.ConfigurableApplicationContext;

@Slf4j
public class JobCtx {
	/**
	 * Used by scheduleJob when a sharded job names no sharding strategy class of its own.
	 */
	public static final Class<? extends JobShardingStrategy> DEFAULT_JOB_SHARDING_STRATEGY = RotateServerNodeJobShardingStrategy.class;
	/**
	 * Fallback ZooKeeper path segment, with no leading or trailing slash, under which live
	 * processes register. It is used when no instance registration path is configured or stored.
	 */
	public static final String DEFAULT_INSTANCE_REG_PATH = "@instances";

	/**
	 * Guards startup and the shutdown hook. It becomes true only after every startup step
	 * succeeds, and shutdown sets it back to false.
	 */
	private final AtomicBoolean started = new AtomicBoolean(false);
	private final ElasticJobProperties properties;
	private final JobEventConfiguration jobEventConfig;
	private final ConfigurableApplicationContext context;
	/**
	 * Read once from properties. When true, the constructor picks relational repositories; when
	 * false, it picks no-op ones.
	 */
	private final boolean enabledRdbEvent;
	private final DataSource dataSource;
	private final JobRepository jobRepository;
	private final JobRuntimeRepository jobRuntimeRepository;

	private final String profile;
	private final String sysId;
	/**
	 * Identity of this process in the form ip#pid, for example an address followed by #4321 for
	 * pid 4321. It names this process's ephemeral ZooKeeper node and is stamped on every runtime
	 * row, so offline cleanup can tell processes apart.
	 */
	private final String vmProcessUid;
	private final long vmStartTime;

	/**
	 * Resolved ZooKeeper environment. It is set by bindZookeeperRegistryCenter or lazily by
	 * initJobEnv, whichever runs first, and is read by the elastic holder, node registration and
	 * the entity builders.
	 */
	private JobEnvEntity jobEnv;
	private DefaultSchedulerHolder defaultInstance;
	private ElasticSchedulerHolder elasticInstance;
	/**
	 * Known jobs by name, kept in insertion order. The synchronized wrapper covers single calls.
	 * Iteration happens in reload, shutdown and the startup steps, which all run while holding
	 * this object's lock.
	 */
	private Map<String, JobRuntimeEntity> jobs = Collections.synchronizedMap(new LinkedHashMap<>());

	public JobCtx(ConfigurableApplicationContext context, DataSource dataSource, JobRepository jobRepository,
			ElasticJobProperties properties) {
		this.context = context;
		this.dataSource = dataSource;
		this.properties = properties;
		this.enabledRdbEvent = properties.isEnabledRdbEvent();
		// A non-null jobRepository is used as given. The runtime repository is always chosen by
		// the RDB-event flag alone.
		this.jobRepository = jobRepository != null ? jobRepository
				: (this.enabledRdbEvent ? new RdbJobRepository(dataSource) : new NoopJobRepository());
		this.jobRuntimeRepository = this.enabledRdbEvent ? new RdbJobRuntimeRepository(dataSource)
				: new NoopJobRuntimeRepository();
		// Receives this context and is passed to every sharded scheduler built in scheduleJob.
		this.jobEventConfig = new JobEventRdbConfiguration(this);
		this.profile = AppCtx.getActiveProfile();
		this.sysId = AppCtx.getPlatformProperties().getAppId();
		List<String> hostPatterns = properties.getZookeeper().getInstanceHostPatterns();
		// When host patterns are configured, they are passed as regular expressions to choose
		// which local address goes into the uid. Otherwise the first address is used.
		if (hostPatterns != null) {
			String[] regex = hostPatterns.toArray(new String[0]);
			String vmHostIp = OS.getPriorOrFirstIp(regex);
			this.vmProcessUid = vmHostIp + "#" + OS.getPid();
		} else {
			this.vmProcessUid = OS.getFirstIp() + "#" + OS.getPid();
		}
		this.vmStartTime = OS.getVmStartTime();
		// Runs at JVM exit and shuts down only when startup completed. A context that never
		// started, or was already shut down, is left alone.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			log.warn("运行JVM虚拟机停止钩子: 停止Job上下文");
			if (started.get()) {
				this.shutdown();
			}
		}));
	}

	/**
	 * Adopts an externally built registry center instead of building one from configuration. It
	 * must run before startup: initEnv then skips initJobEnv and initElasticInstance, because
	 * jobEnv and elasticInstance are already set. A null argument is ignored, and a second
	 * binding, or a binding after startup, throws.
	 */
	@Internal
	public synchronized void bindZookeeperRegistryCenter(ZookeeperRegistryCenter regCenter) {
		if (regCenter == null) {
			return;
		}
		if (elasticInstance != null) {
			throw new JobException("已存在 ZookeeperRegistryCenter 实例");
		}

		// The registry center's configuration is read through reflection, so the job environment
		// mirrors the ZooKeeper settings the center was built with.
		Method method = Reflects.getMethod(ZookeeperRegistryCenter.class, "getZkConfig");
		ZookeeperConfiguration zkConfig = (ZookeeperConfiguration) Reflects.invokeQuietly(regCenter, method);
		jobEnv = new JobEnvEntity();
		jobEnv.setProfile(profile);
		jobEnv.setSysId(sysId);
		jobEnv.setZkJobNamespace(zkConfig.getNamespace());
		jobEnv.setZkAddress(zkConfig.getServerLists());
		jobEnv.setZkRegPath(properties.getZookeeper().getInstanceRegPath());
		// Slashes are stripped at both ends so the path can later be joined as '/' + path + '/' +
		// uid. For example, '/nodes/' becomes 'nodes'.
		if (Strings.isBlank(jobEnv.getZkRegPath())) {
			jobEnv.setZkRegPath(DEFAULT_INSTANCE_REG_PATH);
		} else {
			jobEnv.setZkRegPath(jobEnv.getZkRegPath().replaceFirst("^/+", "").replaceFirst("/+$", ""));
		}
		jobEnv.setBaseSleepTime(zkConfig.getBaseSleepTimeMilliseconds());
		jobEnv.setMaxSleepTime(zkConfig.getMaxSleepTimeMilliseconds());
		jobEnv.setMaxRetries(zkConfig.getMaxRetries());
		jobEnv.setSessionTimeout(zkConfig.getSessionTimeoutMilliseconds());
		jobEnv.setConnectionTimeout(zkConfig.getConnectionTimeoutMilliseconds());
		jobEnv.setDigest(zkConfig.getDigest());
		elasticInstance = new ElasticSchedulerHolder(regCenter, zkConfig);
	}

	/**
	 * Builds the elastic holder from the current jobEnv when nothing has been bound or started
	 * yet.
	 */
	public ZookeeperRegistryCenter getZookeeperRegistryCenter() {
		if (elasticInstance == null) {
			initElasticInstance();
		}
		return elasticInstance.getRegCenter();
	}

	/**
	 * 启动Job上下文
	 */
	public void startup() {
		log.info("启动作业调度...");
		try {
			// Double-checked: the atomic read skips the lock once started, and the second check
			// inside the lock stops two threads from both running the sequence.
			if (!started.get()) {
				synchronized (this) {
					if (!started.get()) {
						// Order matters. The environment comes before the holders, and the holder
						// comes before node registration, which uses its ZooKeeper client.
						// Registration comes before initElasticJob, whose cleanup reads the live
						// node list. Validation comes before any job is scheduled.
						initEnv();
						registerElasticInstanceNode();
						initElasticJob();
						checkElasticJob();
						startElasticJob();
						started.set(true);
					}
				}
			}
		} catch (Exception e) {
			// Any failure tears down whatever was built so far. The exception is not rethrown, so
			// callers learn of the failure only through isStarted and the log.
			log.error("启动过程发生异常", e);
			shutdown();
		}
	}

	/**
	 * Returns clone() of the entry rather than the live entry itself, and null for an unknown
	 * name.
	 */
	public JobRuntimeEntity getJobRuntime(String jobName) {
		JobRuntimeEntity jobRuntime = jobs.get(jobName);
		if (jobRuntime == null) {
			return null;
		}
		return jobRuntime.clone();
	}

	/**
	 * Rebuilds every definition and reconciles it with the running set. A running name is reloaded
	 * with its new definition or, when the definition is gone, only shut down. Names left in
	 * entityMap are new and get added. Example: running {a,b} and definitions {b,c} give a shut
	 * down, b rescheduled and c added.
	 */
	public synchronized void reload() {
		log.info("重新加载作业配置");
		Map<String, JobRuntimeEntity> entityMap = initializeAllJobEntities();
		// Keys are copied to an array first because reload(name, entity) writes into jobs during
		// the loop.
		String[] jobNames = jobs.keySet().toArray(new String[0]);
		for (String jobName : jobNames) {
			JobRuntimeEntity jobRuntime = entityMap.get(jobName);
			// Removing a handled name leaves only brand-new definitions for the forEach below.
			if (jobRuntime != null) {
				entityMap.remove(jobName);
			}
			reload(jobName, jobRuntime);
		}

		entityMap.forEach(this::reload);
	}

	public synchronized void reload(String jobName) {
		reload(jobName, initializeJobEntity(jobName));
	}

	/**
	 * Shuts down any current job of that name, then, if a new definition is given, replaces the
	 * entry and schedules it. With a null definition, the old entry stays in jobs, marked
	 * TERMINATED by shutdownJob.
	 */
	public synchronized void reload(String jobName, JobRuntimeEntity jobRuntime) {
		log.info("重新加载作业配置: {}", jobName);
		JobRuntimeEntity currJobRuntime = this.jobs.get(jobName);
		if (currJobRuntime != null) {
			// 关闭现有作业
			this.shutdownJob(jobName);
		}

		if (jobRuntime == null) {
			log.warn("作业配置不存在: {}", jobName);
			return;
		}

		// The existing id carries over, so the runtime row is updated in place. A new name gets
		// its row inserted instead.
		if (currJobRuntime != null) {
			jobRuntime.setId(currJobRuntime.getId());
			jobRuntime.setMessage("重新加载作业配置");
			this.jobs.put(jobName, jobRuntime);
			this.jobRuntimeRepository.updateJobRuntime(jobRuntime);
		} else {
			this.jobs.put(jobName, jobRuntime);
			this.jobRuntimeRepository.insertJobRuntimeList(Collections.singletonList(jobRuntime));
		}

		// A scheduling failure is recorded as ERROR on the entry and not rethrown, so one bad job
		// does not stop a bulk reload.
		try {
			scheduleJob(jobRuntime);
			doUpdateJobState(jobRuntime, JobState.INITIAL, "生成调度作业");
		} catch (Exception e) {
			log.error("生成调度作业失败", e);
			doUpdateJobState(jobRuntime, "生成调度作业失败: " + e.getMessage(), e);
		}
	}

	/**
	 * Local Quartz jobs are deleted and sharded jobs shut down on this server, one by one. Both
	 * holders are set to null, so a later startup builds them again.
	 */
	public synchronized void shutdown() {
		log.info("停止上下文");

		// Each entry is routed by its own sharding flag. A SchedulerException from a local job
		// stops the loop and propagates as a JobException.
		for (JobRuntimeEntity job : this.jobs.values()) {
			boolean shardingEnabled = Boolean.TRUE.equals(job.getShardingEnabled());
			if (!shardingEnabled) {
				try {
					defaultInstance.getScheduler().deleteJob(defaultInstance.jobKey(job.getJobName()));
				} catch (SchedulerException e) {
					throw new JobException("作业调度停止失败: " + job.getJobName(), e);
				}
			} else {
				JobRegistry.getInstance().shutdown(job.getJobName());
			}
			doUpdateJobState(job, JobState.TERMINATED, "关闭作业调度");
		}
		// The entries are dropped only after each one has had its TERMINATED state written above.
		this.started.set(false);
		this.jobs.clear();

		if (elasticInstance != null) {
			elasticInstance.close();
			elasticInstance = null;
		}
		if (defaultInstance != null) {
			defaultInstance.close();
			defaultInstance = null;
		}
	}

	public boolean isStarted() {
		return started.get();
	}

	/**
	 * jobEnv must exist before the elastic holder, which is built from it. The Quartz holder does
	 * not depend on either.
	 */
	private void initEnv() {
		initJobEnv();
		initElasticInstance();
		initDefaultInstance();
	}

	/**
	 * Merges the stored environment row for this profile and system id with the configured
	 * ZooKeeper properties. A configured value overrides the stored one, and an unset value keeps
	 * what was stored.
	 */
	private void initJobEnv() {
		if (jobEnv != null) {
			return;
		}
		synchronized (this) {
			if (jobEnv != null) {
				return;
			}
			JobEnvEntity jobEnvEntity = jobRepository.getJobEnv(profile, sysId);
			if (jobEnvEntity == null) {
				jobEnvEntity = new JobEnvEntity();
				jobEnvEntity.setProfile(profile);
				jobEnvEntity.setSysId(sysId);
			}

			String serverLists = properties.getZookeeper().getServerLists();
			String digest = properties.getZookeeper().getDigest();
			// The digest is replaced together with the server list, so configuring servers without
			// a digest clears any stored digest.
			if (Strings.isNotBlank(serverLists)) {
				jobEnvEntity.setZkAddress(serverLists);
				jobEnvEntity.setDigest(digest);
			}

			// An address missing from both configuration and the stored row is fatal and aborts
			// startup.
			if (Strings.isBlank(jobEnvEntity.getZkAddress())) {
				throw new IllegalArgumentException("Zookeeper服务地址未配置");
			}
			String namespace = properties.getZookeeper().getNamespace();
			if (Strings.isNotBlank(namespace)) {
				jobEnvEntity.setZkJobNamespace(namespace);
			}
			// Default namespace: a sysId of 'orders' gives 'elastic-job-orders'.
			if (Strings.isBlank(jobEnvEntity.getZkJobNamespace())) {
				jobEnvEntity.setZkJobNamespace("elastic-job-" + sysId);
			}
			if (Strings.isNotBlank(jobEnvEntity.getZkJobNamespace())) {
				jobEnvEntity.setZkJobNamespace(jobEnvEntity.getZkJobNamespace().replaceFirst("^/+", ""));
			}

			// Gray mode prefixes the namespace, so gray and normal processes use different
			// ZooKeeper namespaces. For example, env 'beta' turns 'elastic-job-orders' into
			// 'gray-beta-elastic-job-orders'.
			if (AppCtx.getPlatformProperties().getGray().isEnabled()) {
				jobEnvEntity.setZkJobNamespace(
						"gray-" + AppCtx.getPlatformProperties().getGray().getEnv() + "-" + jobEnvEntity
								.getZkJobNamespace());
			}

			// Each retry and timeout setting overrides the stored value only when it is
			// configured.
			Integer baseSleepTimeMilliseconds = properties.getZookeeper().getBaseSleepTimeMilliseconds();
			if (baseSleepTimeMilliseconds != null) {
				jobEnvEntity.setBaseSleepTime(baseSleepTimeMilliseconds);
			}
			Integer maxSleepTimeMilliseconds = properties.getZookeeper().getMaxSleepTimeMilliseconds();
			if (maxSleepTimeMilliseconds != null) {
				jobEnvEntity.setMaxSleepTime(maxSleepTimeMilliseconds);
			}
			Integer maxRetries = properties.getZookeeper().getMaxRetries();
			if (maxRetries != null) {
				jobEnvEntity.setMaxRetries(maxRetries);
			}
			Integer sessionTimeoutMilliseconds = properties.getZookeeper().getSessionTimeoutMilliseconds();
			if (sessionTimeoutMilliseconds != null) {
				jobEnvEntity.setSessionTimeout(sessionTimeoutMilliseconds);
			}
			Integer connectionTimeoutMilliseconds = properties.getZookeeper().getConnectionTimeoutMilliseconds();
			if (connectionTimeoutMilliseconds != null) {
				jobEnvEntity.setConnectionTimeout(connectionTimeoutMilliseconds);
			}
			String instanceRegPath = properties.getZookeeper().getInstanceRegPath();
			if (Strings.isNotBlank(instanceRegPath)) {
				jobEnvEntity.setZkRegPath(instanceRegPath.replaceFirst("^/+", "").replaceFirst("/+$", ""));
			}
			// Both branches of this check also cover a path that came only from the stored row.
			if (Strings.isBlank(jobEnvEntity.getZkRegPath())) {
				jobEnvEntity.setZkRegPath(DEFAULT_INSTANCE_REG_PATH);
			} else {
				jobEnvEntity.setZkRegPath(jobEnvEntity.getZkRegPath().replaceFirst("^/+", "").replaceFirst("/+$", ""));
			}
			jobEnv = jobEnvEntity;
		}
	}

	/**
	 * Lazy, double-checked creation of the Quartz holder. A second call after creation does
	 * nothing.
	 */
	private void initDefaultInstance() {
		if (defaultInstance != null) {
			return;
		}
		synchronized (this) {
			if (defaultInstance != null) {
				return;
			}
			defaultInstance = new DefaultSchedulerHolder();
		}
	}

	/**
	 * Lazy, double-checked creation of the elastic holder from jobEnv and the data source. It is
	 * skipped when a registry center was bound earlier.
	 */
	private void initElasticInstance() {
		if (elasticInstance != null) {
			return;
		}
		synchronized (this) {
			if (elasticInstance != null) {
				return;
			}
			elasticInstance = new ElasticSchedulerHolder(jobEnv, dataSource);
		}
	}

	/**
	 * 注册执行端节点
	 */
	private void registerElasticInstanceNode() {
		CuratorFramework zkClient = elasticInstance.getRegCenter().getClient();
		// 注册执行端节点
		String path = "/" + jobEnv.getZkRegPath().replaceFirst("^/+", "").replaceFirst("/+$", "") + "/" + vmProcessUid;
		// Outcome flag and last error of the retry loop below.
		boolean registered = false;
		int tryTimes = 3;
		Exception err = null;
		// Up to three attempts. Each failure is logged at debug level, and only the last error is
		// kept for the thrown exception.
		for (int i = 0; i < tryTimes; i++) {
			try {
				log.info("注册Zookeeper作业执行端节点,namespace:{},path:{},state:{}", zkClient.getNamespace(), path,
						zkClient.getState());
				// Ephemeral mode makes the node disappear when this process's ZooKeeper session
				// ends. That is what lets getAllRegisterInstanceNodes list only live processes.
				zkClient.create()
						.creatingParentsIfNeeded()
						.withMode(CreateMode.EPHEMERAL).forPath(path);
				// The node data is the uid followed by '@' and the current time, formatted with
				// the Dates pattern.
				zkClient.setData().forPath(path,
						(vmProcessUid + "@" + Dates.YYYY_MM_DD_HH_MM_SS_SSS.format(Instant.now())).getBytes());
				registered = true;
				break;
			} catch (Exception e) {
				log.debug("注册节点失败", e);
				err = e;
			}
		}
		if (!registered) {
			throw new JobException("注册Zookeeper作业执行端节点失败", err);
		}
	}

	/**
	 * 获取所有在线的执行端
	 */
	private List<String> getAllRegisterInstanceNodes() throws Exception {
		// Child names under the registration path are the vmProcessUid values of registered
		// processes.
		CuratorFramework client = elasticInstance.getRegCenter().getClient();
		List<String> list = client.getChildren()
				.forPath("/" + jobEnv.getZkRegPath().replaceFirst("^/+", "").replaceFirst("/+$", ""));
		return Collections.unmodifiableList(list);
	}

	/**
	 * Property-file jobs come first, in the order simple, dataflow, script. A name already taken
	 * wins, and later duplicates are logged and skipped. Repository definitions are added only for
	 * names not yet taken and not marked deleted, so a property-file job overrides a stored one
	 * with the same name.
	 */
	private Map<String, JobRuntimeEntity> initializeAllJobEntities() {
		Map<String, JobRuntimeEntity> jobRuntimeMap = new LinkedHashMap<>();
		// 构建配置文件中声明的作业
		JobsProperties jobsProperties = properties.getJobs();
		if (jobsProperties != null) {
			if (jobsProperties.getSimpleJobs() != null) {
				jobsProperties.getSimpleJobs().forEach((jobName, props) -> {
					// A disabled entry is skipped before the duplicate check, so a later
					// same-named definition of another kind, or from the repository, can still
					// take the name.
					if (!props.isEnabled()) {
						log.warn("作业调度{}未启用，请确认配置是否正确", jobName);
						return;
					}
					if (jobRuntimeMap.containsKey(jobName)) {
						log.warn("作业调度{}命名重复，请确认配置是否正确", jobName);
						return;
					}
					jobRuntimeMap.putIfAbsent(jobName, newJobRuntime(props, jobName));
				});
			}
			if (jobsProperties.getDataflowJobs() != null) {
				jobsProperties.getDataflowJobs().forEach((jobName, props) -> {
					if (!props.isEnabled()) {
						log.warn("作业调度{}未启用，请确认配置是否正确", jobName);
						return;
					}
					if (jobRuntimeMap.containsKey(jobName)) {
						log.warn("作业调度{}命名重复，请确认配置是否正确", jobName);
						return;
					}
					jobRuntimeMap.putIfAbsent(jobName, newJobRuntime(props, jobName));
				});
			}
			if (jobsProperties.getScriptJobs() != null) {
				jobsProperties.getScriptJobs().forEach((jobName, props) -> {
					if (!props.isEnabled()) {
						log.warn("作业调度{}未启用，请确认配置是否正确", jobName);
						return;
					}
					if (jobRuntimeMap.containsKey(jobName)) {
						log.warn("作业调度{}命名重复，请确认配置是否正确", jobName);
						return;
					}
					jobRuntimeMap.putIfAbsent(jobName, newJobRuntime(props, jobName));
				});
			}
		}
		// 构建数据库中声明的作业
		List<JobCfgEntity> jobCfgList = jobRepository.getAllJobInfoCfg(jobEnv.getProfile(), jobEnv.getSysId());
		// A null list and an empty list both mean there are no stored jobs.
		if (jobCfgList != null && !jobCfgList.isEmpty()) {
			jobCfgList.forEach(cfg -> {
				if (Boolean.TRUE.equals(cfg.getDeleted())) {
					return;
				}
				if (!jobRuntimeMap.containsKey(cfg.getJobName())) {
					JobRuntimeEntity jobRuntime = newJobRuntime(cfg);
					jobRuntimeMap.put(jobRuntime.getJobName(), jobRuntime);
				}
			});
		}
		return jobRuntimeMap;
	}

	/**
	 * Single-name version of initializeAllJobEntities with the same precedence. The first enabled
	 * match among properties wins, then an undeleted repository row. It returns null when neither
	 * exists.
	 */
	private JobRuntimeEntity initializeJobEntity(String jobName) {
		// 构建配置文件中声明的作业
		JobsProperties jobsProperties = properties.getJobs();
		if (jobsProperties != null) {
			if (jobsProperties.getSimpleJobs() != null) {
				SimpleJobProperties props = jobsProperties.getSimpleJobs().get(jobName);
				if (props != null && props.isEnabled()) {
					return newJobRuntime(props, jobName);
				}
			}
			if (jobsProperties.getSimpleJobs() != null) {
				SimpleJobProperties props = jobsProperties.getSimpleJobs().get(jobName);
				if (props != null && props.isEnabled()) {
					return newJobRuntime(props, jobName);
				}
			}
			if (jobsProperties.getDataflowJobs() != null) {
				DataflowJobProperties props = jobsProperties.getDataflowJobs().get(jobName);
				if (props != null && props.isEnabled()) {
					return newJobRuntime(props, jobName);
				}
			}
			if (jobsProperties.getScriptJobs() != null) {
				ScriptJobProperties props = jobsProperties.getScriptJobs().get(jobName);
				if (props != null && props.isEnabled()) {
					return newJobRuntime(props, jobName);
				}
			}
		}

		// 构建数据库中声明的作业
		JobCfgEntity cfg = jobRepository.getJobInfoCfg(jobEnv.getProfile(), jobEnv.getSysId(), jobName);
		if (cfg != null && !Boolean.TRUE.equals(cfg.getDeleted())) {
			return newJobRuntime(cfg);
		}
		return null;
	}

	/**
	 * 初始化ElasticJob作业
	 */
	private void initElasticJob() {
		// Every entity gets a fresh random id here, so each startup writes new runtime rows rather
		// than reusing old ones.
		jobs.putAll(initializeAllJobEntities());
		// 清理异常的在线状态
		doDeleteOfflineJobRuntime();
		// Cleanup runs before the insert, so rows left by this uid's earlier run are deleted
		// rather than duplicated.
		if (jobs.isEmpty()) {
			log.warn("无作业配置信息");
		} else {
			// 持久化运行作业
			doPersistJobRuntime();
		}
	}

	/**
	 * Only sharded jobs are validated, and any failure aborts startup. SIMPLE executors must
	 * implement SimpleJob and DATAFLOW executors DataflowJob, and in gray mode both must also
	 * implement GrayCapable. SCRIPT jobs need a command, and any other type throws.
	 */
	private void checkElasticJob() {
		boolean grayEnabled = AppCtx.getPlatformProperties().getGray().isEnabled();
		for (Map.Entry<String, JobRuntimeEntity> entry : jobs.entrySet()) {
			JobRuntimeEntity jobRuntime = entry.getValue();
			boolean shardingEnabled = Boolean.TRUE.equals(jobRuntime.getShardingEnabled());
			if (shardingEnabled) {
				if ((jobRuntime.getJobType() == JobType.DATAFLOW || jobRuntime.getJobType() == JobType.SIMPLE)) {
					// 检查执行器接口
					Class<?> jobClass = jobRuntime.getJobExecutorClass();
					if (jobRuntime.getJobType() == JobType.SIMPLE && !SimpleJob.class.isAssignableFrom(jobClass)) {
						throw new JobException(
								"作业执行器类型不匹配！jobName=" + jobRuntime.getJobName() + ",jobType=" + jobRuntime.getJobType()
										+ ",jobExecutor:" + jobClass.getCanonicalName());
					}
					if (jobRuntime.getJobType() == JobType.DATAFLOW && !DataflowJob.class.isAssignableFrom(jobClass)) {
						throw new JobException(
								"作业执行器类型不匹配！jobName=" + jobRuntime.getJobName() + ",jobType=" + jobRuntime.getJobType()
										+ ",jobExecutor:" + jobClass.getCanonicalName());
					}
					if (grayEnabled && !GrayCapable.class.isAssignableFrom(jobClass)) {
						throw new JobException(
								"启用灰度模式，作业执行器必须实现灰度功能，请继承对应类型的框架类！jobName=" + jobRuntime.getJobName() + ",jobExecutor:"
										+ jobClass.getCanonicalName());
					}
				} else if (jobRuntime.getJobType() == JobType.SCRIPT) {
					// 检查脚本命令
					if (Strings.isBlank(jobRuntime.getJobExecutor())) {
						throw new JobException("作业脚本命令不能为空！jobName=" + jobRuntime.getJobName());
					}
				} else {
					throw new JobException(
							"作业类型不支持！jobName=" + jobRuntime.getJobName() + ",jobType=" + jobRuntime.getJobType());
				}
			}
		}
	}

	/**
	 * Failures are recorded per job and not rethrown, so one job that cannot be scheduled leaves
	 * the others scheduled and startup still completes.
	 */
	private void startElasticJob() {
		for (JobRuntimeEntity job : jobs.values()) {
			try {
				scheduleJob(job);
				doUpdateJobState(job, JobState.INITIAL, "生成调度作业");
			} catch (Exception e) {
				log.error("生成调度作业失败", e);
				doUpdateJobState(job, "生成调度作业失败: " + e.getMessage(), e);
			}
		}
	}

	private JobRuntimeEntity newJobRuntime(JobCfgEntity jobCfg) {
		// A random UUID with its hyphens removed, which gives 32 hex characters.
		String id = UUID.randomUUID().toString().replace("-", "");
		return newJobRuntime(jobCfg, id);
	}

	private JobRuntimeEntity newJobRuntime(JobCfgEntity jobCfg, String id) {
		JobRuntimeEntity jobRuntime = JobRuntimeEntity.newEntity(jobCfg);
		jobRuntime.setJobName(jobCfg.getJobName());
		jobRuntime.setId(id);
		fillJobRuntimeWithEnv(jobRuntime);
		return jobRuntime;
	}

	/**
	 * Stamps the environment identity onto the entity, sets both dates to now, sets deleted to
	 * false and sets the state to INITIAL.
	 */
	private void fillJobRuntimeWithEnv(JobRuntimeEntity jobRuntime) {
		jobRuntime.setProfile(jobEnv.getProfile());
		jobRuntime.setSysId(jobEnv.getSysId());
		jobRuntime.setCreateDate(new Date());
		jobRuntime.setUpdateDate(new Date());
		jobRuntime.setDeleted(false);
		jobRuntime.setJobState(JobState.INITIAL);
		jobRuntime.setVmProcessUid(this.vmProcessUid);
		jobRuntime.setVmStartTime(new Date(this.vmStartTime));
		// The thread is whichever one builds the entity, such as the startup or reload caller, not
		// the thread that later runs the job.
		Thread currentThread = Thread.currentThread();
		jobRuntime.setVmThreadId(String.valueOf(currentThread.getId()));
		jobRuntime.setVmThreadName(currentThread.getName());
	}

	private JobRuntimeEntity newJobRuntime(JobCoreProperties properties, String jobName) {
		String id = UUID.randomUUID().toString().replace("-", "");
		return newJobRuntime(properties, jobName, id);
	}

	private JobRuntimeEntity newJobRuntime(JobCoreProperties properties, String jobName, String id) {
		JobRuntimeEntity jobRuntime = JobRuntimeEntity.newEntity(properties);
		jobRuntime.setJobName(jobName);
		jobRuntime.setId(id);
		fillJobRuntimeWithEnv(jobRuntime);
		return jobRuntime;
	}

	/**
	 * 清理异常的在线状态
	 */
	private void doDeleteOfflineJobRuntime() {
		// 移除不存在的流水,避免影响其他进程
		List<String> registerNodes = null;
		// Reading the live nodes must succeed. Otherwise startup fails.
		try {
			registerNodes = getAllRegisterInstanceNodes();
		} catch (Exception e) {
			throw new JobException("获取执行端注册节点信息失败", e);
		}
		log.info("删除本执行端以及所有离线执行端的作业运行信息. 当前在线: {}", registerNodes);
		// Example: live nodes {A,B,C} with this process as B keep the rows of A and C. B's stale
		// rows, and the rows of any process no longer online, are deleted.
		Set<String> uids = new HashSet<>();
		uids.addAll(registerNodes);
		uids.remove(vmProcessUid);
		jobRuntimeRepository.deleteJobRuntimeExcept(jobEnv.getProfile(), jobEnv.getSysId(), uids);
	}

	private void doPersistJobRuntime() {
		// Inserts a row for every entry, using the ids assigned in initElasticJob.
		Collection<JobRuntimeEntity> jobRuntimeList = jobs.values();
		jobRuntimeRepository.insertJobRuntimeList(jobRuntimeList);
	}

	/**
	 * Changes the shared entry in place, then writes its state, message and update date through
	 * the runtime repository.
	 */
	private void doUpdateJobState(JobRuntimeEntity jobRuntime, JobState jobState, String message) {
		jobRuntime.setJobState(jobState);
		jobRuntime.setMessage(message);
		jobRuntime.setUpdateDate(new Date());
		jobRuntimeRepository.updateJobState(jobRuntime);
	}

	/**
	 * Records ERROR. The stack trace is capped at 2000 characters and the message at 500; for
	 * example, a 2600-character trace keeps its first 2000. A null exception leaves the previous
	 * stack trace on the entry.
	 */
	private void doUpdateJobState(JobRuntimeEntity jobRuntime, String message, Exception e) {
		jobRuntime.setJobState(JobState.ERROR);
		if (e != null) {
			String stackTrace = Exceptions.getStackTrace(e);
			jobRuntime.setStackTrace(stackTrace != null && stackTrace.length() > 2000 ? stackTrace.substring(0, 2000)
					: stackTrace);
		}
		jobRuntime.setMessage(
				message != null && message.length() > 500 ? message.substring(0, 500) : message);
		jobRuntime.setUpdateDate(new Date());
		jobRuntimeRepository.updateJobErrorState(jobRuntime);
	}

	@SuppressWarnings("unchecked")
	private void scheduleJob(JobRuntimeEntity jobRuntime) {
		try {
			// Validated before either branch, so a bad cron fails as a JobException carrying the
			// parse message.
			CronExpression.validateExpression(jobRuntime.getJobCron());
		} catch (ParseException e) {
			throw new JobException("触发器时间表达式有误! " + e.getMessage(), e);
		}
		boolean shardingEnabled = Boolean.TRUE.equals(jobRuntime.getShardingEnabled());
		if (!shardingEnabled) {
			log.info("生成本地调度作业: {}", jobRuntime.getJobName());
			try {
				JobKey jobKey = defaultInstance.jobKey(jobRuntime.getJobName());
				// storeDurably keeps the JobDetail in the scheduler even when it has no trigger.
				JobBuilder jobBuilder = JobBuilder.newJob().ofType(QuartzJobDelegate.class).withIdentity(jobKey)
						.withDescription(jobRuntime.getDescription()).storeDurably();
				// jobAttrs is a JSON object whose entries become job data as strings, with null
				// values kept as null. Unparsable JSON is only logged, and the job is scheduled
				// without those entries.
				if (Strings.isNotBlank(jobRuntime.getJobAttrs())) {
					try {
						JSONObject attrs = JSON.parseObject(jobRuntime.getJobAttrs());
						attrs.forEach((k, v) -> {
							jobBuilder.usingJobData(k, Objects.toString(v, null));
						});
					} catch (Exception e) {
						log.warn(e.getMessage(), e);
					}
				}
				// These two keys are put after the jobAttrs entries, so they replace any
				// same-named keys from jobAttrs.
				JobDetail jobDetail = jobBuilder.usingJobData("delegateClassname", jobRuntime.getJobExecutor())
						.usingJobData("jobRuntimeId", jobRuntime.getId())
						.build();
				CronTrigger trigger = TriggerBuilder.newTrigger().forJob(jobKey)
						.withSchedule(CronScheduleBuilder.cronSchedule(jobRuntime.getJobCron()))
						.build();
				// Quartz rejects a job key that already exists, which is why reload shuts the old
				// job down first.
				defaultInstance.getScheduler().scheduleJob(jobDetail, trigger);
			} catch (JobException e) {
				throw e;
			} catch (Exception e) {
				throw new JobException(e.getMessage(), e);
			}
		} else {
			log.info("生成分片调度作业: {}", jobRuntime.getJobName());
			try {
				// The listener gets the live entry so it can track runs of this job.
				ElasticJobListenerImpl elasticJobListener = new ElasticJobListenerImpl(jobRuntimeRepository,
						jobRuntime);

				// 定义作业核心配置
				JobCoreConfiguration.Builder coreBuilder = JobCoreConfiguration
						.newBuilder(jobRuntime.getJobName(), jobRuntime.getJobCron(),
								(jobRuntime.getShardingTotalCount() != null
										&& jobRuntime.getShardingTotalCount() >= 1)
												? jobRuntime.getShardingTotalCount() : 1)
						.shardingItemParameters(jobRuntime.getShardingItemParameters())
						.jobParameter(jobRuntime.getJobParameter())
						.failover(Objs.defaultIfNull(jobRuntime.getFailover(), false))
						.misfire(Objs.defaultIfNull(jobRuntime.getMisfire(), true))
						.description(jobRuntime.getDescription())
						.jobProperties(JobProperties.JobPropertiesEnum.EXECUTOR_SERVICE_HANDLER.getKey(),
								Objs.defaultIfNull(jobRuntime.getExecutorServiceHandlerClass(),
										DynamicExecutorServiceHandler.class).getCanonicalName())
						.jobProperties(JobProperties.JobPropertiesEnum.JOB_EXCEPTION_HANDLER.getKey(),
								Objs.defaultIfNull(jobRuntime.getJobExceptionHandlerClass(),
										DefaultJobExceptionHandler.class)
										.getCanonicalName());
				// jobAttrs entries are passed as extra job properties after the two handler
				// properties. Unparsable JSON is only logged.
				if (Strings.isNotBlank(jobRuntime.getJobAttrs())) {
					try {
						JSONObject attrs = JSON.parseObject(jobRuntime.getJobAttrs());
						attrs.forEach((k, v) -> {
							coreBuilder.jobProperties(k, Objects.toString(v, null));
						});
					} catch (Exception e) {
						log.warn(e.getMessage(), e);
					}
				}
				// The sharding total falls back to 1 when unset or below 1 (0 gives 1, 4 stays 4).
				// Failover defaults to false and misfire to true.
				JobCoreConfiguration coreConfig = coreBuilder.build();

				JobTypeConfiguration typeConfig = null;
				Class<? extends ElasticJob> jobClass = null;

				// SCRIPT leaves jobClass null, so it always takes the plain JobScheduler path
				// below.
				if (JobType.SIMPLE.equals(jobRuntime.getJobType())) {
					jobClass = (Class<? extends ElasticJob>) jobRuntime.getJobExecutorClass();
					typeConfig = new SimpleJobConfiguration(coreConfig, jobRuntime.getJobExecutor());
				} else if (JobType.DATAFLOW.equals(jobRuntime.getJobType())) {
					jobClass = (Class<? extends ElasticJob>) jobRuntime.getJobExecutorClass();
					typeConfig = new DataflowJobConfiguration(coreConfig, jobRuntime.getJobExecutor(),
							Boolean.TRUE.equals(jobRuntime.getStreamingProcess()));
				} else if (JobType.SCRIPT.equals(jobRuntime.getJobType())) {
					typeConfig = new ScriptJobConfiguration(coreConfig, jobRuntime.getJobExecutor());
				} else {
					throw new JobException("作业类型配置有误");
				}

				// Defaults when unset: disabled false, overwrite true, monitorExecution true,
				// maxTimeDiffSeconds and monitorPort -1, and a reconcile interval of 10 minutes.
				LiteJobConfiguration liteJobConfig = LiteJobConfiguration.newBuilder(typeConfig)
						.disabled(Objs.defaultIfNull(jobRuntime.getDisabled(), false))
						.overwrite(Objs.defaultIfNull(jobRuntime.getOverwrite(), true))
						// 未指定时使用默认的分片策略
						.jobShardingStrategyClass(Objs.defaultIfNull(jobRuntime.getJobShardingStrategyClass(),
								DEFAULT_JOB_SHARDING_STRATEGY).getCanonicalName())
						.monitorExecution(
								Objs.defaultIfNull(jobRuntime.getMonitorExecution(), true))
						.maxTimeDiffSeconds(Objs.defaultIfNull(jobRuntime.getMaxTimeDiffSeconds(), -1))
						.monitorPort(Objs.defaultIfNull(jobRuntime.getMonitorPort(), -1))
						.reconcileIntervalMinutes(
								Objs.defaultIfNull(jobRuntime.getReconcileIntervalMinutes(), 10))
						.build();

				JobScheduler jobScheduler;
				// When the executor class resolves to a Spring bean, that bean is run through
				// SpringJobScheduler. If the lookup throws, for example because there is no bean
				// or more than one, the plain JobScheduler is used instead.
				if (jobClass != null) {
					try {
						ElasticJob bean = context.getBean(jobClass);
						jobScheduler = new SpringJobScheduler(bean, elasticInstance.getRegCenter(), liteJobConfig,
								jobEventConfig, elasticJobListener);
					} catch (Throwable e) {
						log.debug(e.getMessage(), e);
						jobScheduler = new JobScheduler(elasticInstance.getRegCenter(), liteJobConfig, jobEventConfig,
								elasticJobListener);
					}
				} else {
					jobScheduler = new JobScheduler(elasticInstance.getRegCenter(), liteJobConfig, jobEventConfig,
							elasticJobListener);
				}
				// On failure, the full settings derived here are written to the registry through
				// the settings API, and init is tried once more. A second failure propagates and
				// is wrapped below.
				try {
					jobScheduler.init();
				} catch (Exception e) {
					// 有可能此处会出现时间表达式不对应的情形
					// 强制配置覆盖
					log.warn("添加作业调度失败.尝试重新配置.错误信息:{}", e.getMessage());
					JobSettings jobSettings = new JobSettings();

					// fill job info
					jobSettings.setJobName(liteJobConfig.getJobName());
					jobSettings.setJobType(liteJobConfig.getTypeConfig().getJobType().name());
					jobSettings.setJobClass(liteJobConfig.getTypeConfig().getJobClass());
					jobSettings.setCron(coreConfig.getCron());
					jobSettings.setShardingTotalCount(coreConfig.getShardingTotalCount());
					jobSettings.setShardingItemParameters(coreConfig.getShardingItemParameters());
					jobSettings.setJobParameter(coreConfig.getJobParameter());
					jobSettings.setMonitorExecution(liteJobConfig.isMonitorExecution());
					if (typeConfig instanceof DataflowJobConfiguration) {
						jobSettings.setStreamingProcess(((DataflowJobConfiguration) typeConfig).isStreamingProcess());
					} else {
						jobSettings.setStreamingProcess(false);
					}
					jobSettings.setMaxTimeDiffSeconds(liteJobConfig.getMaxTimeDiffSeconds());
					jobSettings.setMonitorPort(liteJobConfig.getMonitorPort());
					jobSettings.setFailover(coreConfig.isFailover());
					jobSettings.setMisfire(coreConfig.isMisfire());
					jobSettings.setJobShardingStrategyClass(liteJobConfig.getJobShardingStrategyClass());
					jobSettings.setDescription(coreConfig.getDescription());
					// Only job properties held under a known enum key are copied into the
					// settings.
					for (JobProperties.JobPropertiesEnum jobPropertiesEnum : JobProperties.JobPropertiesEnum.values()) {
						String val = coreConfig.getJobProperties().get(jobPropertiesEnum);
						if (val != null) {
							jobSettings.getJobProperties().put(jobPropertiesEnum.getKey(), val);
						}
					}
					if (typeConfig instanceof ScriptJobConfiguration) {
						jobSettings.setScriptCommandLine(((ScriptJobConfiguration) typeConfig).getScriptCommandLine());
					}
					jobSettings.setReconcileIntervalMinutes(liteJobConfig.getReconcileIntervalMinutes());
					elasticInstance.getJobApi().getJobSettingsApi().updateJobSettings(jobSettings);
					jobScheduler.init();
				}
			} catch (JobException e) {
				throw e;
			} catch (Exception e) {
				throw new JobException(e.getMessage(), e);
			}
		}
	}

	/**
	 * An unknown name throws. Sharded jobs are shut down on this server at once, so a job scheduled
	 * next under the name is not taken out later by elastic-job's own listener, then through the
	 * operator API with no server filter. Local jobs are deleted from Quartz together with their
	 * trigger. The entry stays in jobs, marked TERMINATED.
	 */
	public void shutdownJob(String jobName) {
		JobRuntimeEntity jobRuntime = jobs.get(jobName);
		if (jobRuntime == null) {
			throw new JobException("作业调度不存在: " + jobName);
		}
		boolean shardingEnabled = Boolean.TRUE.equals(jobRuntime.getShardingEnabled());
		if (shardingEnabled) {
			JobRegistry.getInstance().shutdown(jobName);
			getJobApi().getJobOperatorApi().shutdown(Optional.of(jobName), Optional.absent());
		} else {
			try {
				defaultInstance.getScheduler().deleteJob(defaultInstance.jobKey(jobName));
			} catch (SchedulerException e) {
				throw new JobException("作业调度停止失败: " + jobName, e);
			}
		}
		doUpdateJobState(jobRuntime, JobState.TERMINATED, "关闭作业调度");
	}

	/**
	 * Sharded jobs are triggered through the operator API with no server filter. Local jobs fire
	 * once right away through Quartz under their stored key. The state is set to RUNNING as soon
	 * as the request is made.
	 */
	public void triggerJob(String jobName) {
		JobRuntimeEntity jobRuntime = jobs.get(jobName);
		if (jobRuntime == null) {
			throw new JobException("作业调度不存在: " + jobName);
		}
		boolean shardingEnabled = Boolean.TRUE.equals(jobRuntime.getShardingEnabled());
		if (shardingEnabled) {
			getJobApi().getJobOperatorApi().trigger(Optional.of(jobName), Optional.absent());
		} else {
			try {
				defaultInstance.getScheduler().triggerJob(defaultInstance.jobKey(jobName));
			} catch (SchedulerException e) {
				throw new JobException("作业调度停止失败: " + jobName, e);
			}
		}
		doUpdateJobState(jobRuntime, JobState.RUNNING, "触发作业立刻执行");
	}

	/**
	 * Local jobs are removed from Quartz, and enableJob schedules them again. Sharded jobs are
	 * disabled in the registry and stay registered. Both paths record TERMINATED.
	 */
	public void disableJob(String jobName) {
		JobRuntimeEntity jobRuntime = jobs.get(jobName);
		if (jobRuntime == null) {
			throw new JobException("作业调度不存在: " + jobName);
		}
		boolean shardingEnabled = Boolean.TRUE.equals(jobRuntime.getShardingEnabled());
		if (shardingEnabled) {
			getJobApi().getJobOperatorApi().disable(Optional.of(jobName), Optional.absent());
		} else {
			try {
				defaultInstance.getScheduler().deleteJob(defaultInstance.jobKey(jobName));
			} catch (SchedulerException e) {
				throw new JobException("作业调度停止失败: " + jobName, e);
			}
		}
		doUpdateJobState(jobRuntime, JobState.TERMINATED, "禁用作业");
	}

	/**
	 * The current state is kept unless it is TERMINATED, which becomes RUNNING; for example, after
	 * disableJob the state goes from TERMINATED to RUNNING.
	 */
	public void enableJob(String jobName) {
		JobRuntimeEntity jobRuntime = jobs.get(jobName);
		if (jobRuntime == null) {
			throw new JobException("作业调度不存在: " + jobName);
		}
		boolean shardingEnabled = Boolean.TRUE.equals(jobRuntime.getShardingEnabled());
		if (shardingEnabled) {
			getJobApi().getJobOperatorApi().enable(Optional.of(jobName), Optional.absent());
		} else {
			scheduleJob(jobRuntime);
		}
		doUpdateJobState(jobRuntime,
				jobRuntime.getJobState() != JobState.TERMINATED ? jobRuntime.getJobState() : JobState.RUNNING,
				"启用作业");
	}

	/**
	 * Reads elastic-job's process-wide registry, where this class registers only sharded jobs.
	 */
	public JobScheduleController getJobScheduleController(String jobName) {
		return JobRegistry.getInstance().getJobScheduleController(jobName);
	}

	/**
	 * Valid only while the elastic holder exists, that is, between its creation and shutdown.
	 */
	public JobApi getJobApi() {
		return elasticInstance.getJobApi();
	}

	/**
	 * Valid only while the Quartz holder exists, from initEnv during startup until shutdown.
	 */
	public Scheduler getDefaultScheduler() {
		return defaultInstance.getScheduler();
	}

	public boolean isEnabledRdbEvent() {
		return enabledRdbEvent;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public JobRepository getJobRepository() {
		return jobRepository;
	}

	public JobRuntimeRepository getJobRuntimeRepository() {
		return jobRuntimeRepository;
	}

	public String getProfile() {
		return profile;
	}

	public String getSysId() {
		return sysId;
	}

	public String getVmProcessUid() {
		return vmProcessUid;
	}

	public long getVmStartTime() {
		return vmStartTime;
	}
}
