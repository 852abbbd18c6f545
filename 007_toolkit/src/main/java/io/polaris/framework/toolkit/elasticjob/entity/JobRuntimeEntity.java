/*
 * Maps one row of CRM_JOB_RUNTIME, with each field bound to its column by @Column and the required
 * ones checked by @NotNull per validation group. The two newEntity factories fill the
 * configuration columns, either from a JobCfgEntity row or from JobCoreProperties. Neither factory
 * sets the process, thread, state, time, message and stack-trace columns, so the caller fills
 * them. Handler, strategy and executor classes are stored as name strings. The get...Class
 * accessors load them again through classOf, which throws JobException when a class can't be
 * loaded. Fields holds each property name as a constant.
 */
package io.polaris.framework.toolkit.elasticjob.entity;

import com.dangdang.ddframe.job.api.JobType;
import com.dangdang.ddframe.job.executor.handler.ExecutorServiceHandler;
import com.dangdang.ddframe.job.executor.handler.JobExceptionHandler;
import com.dangdang.ddframe.job.lite.api.strategy.JobShardingStrategy;

import io.polaris.core.jdbc.annotation.Column;
import io.polaris.core.jdbc.annotation.Id;
import io.polaris.core.jdbc.annotation.Table;
import io.polaris.core.string.Strings;
import io.polaris.framework.toolkit.elasticjob.context.JobState;
import io.polaris.framework.toolkit.elasticjob.err.JobException;
import io.polaris.framework.toolkit.elasticjob.properties.DataflowJobProperties;
import io.polaris.framework.toolkit.elasticjob.properties.JobCoreProperties;
import io.polaris.framework.toolkit.elasticjob.properties.ScriptJobProperties;
import io.polaris.framework.toolkit.elasticjob.properties.SimpleJobProperties;
import io.polaris.validation.group.Create;
import io.polaris.validation.group.Delete;
import io.polaris.validation.group.Retrieve;
import io.polaris.validation.group.Update;
import io.polaris.validation.group.UpdateEntire;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.springframework.util.ClassUtils;

/**
 * 作业运行信息表 entity: one row per scheduled job of a process, built from a configured job or
 * a CRM_JOB_CFG row. Handler and strategy classes are stored by name.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Table(JobRuntimeEntity.TABLE)
public class JobRuntimeEntity implements Serializable, Cloneable {
    /**
     * Changing this value stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;

    public static final String TABLE = "CRM_JOB_RUNTIME";

    @Schema(description = "ID")
    @Id
    @Column("ID")
    @NotNull(message = "ID[id]不能为空",groups = {Create.class, Update.class, Delete.class, Retrieve.class, UpdateEntire.class})
    private String id;

    @Schema(description = "环境")
    @Column("PROFILE")
    @NotNull(message = "环境[profile]不能为空",groups = {Create.class, UpdateEntire.class})
    private String profile;

    @Schema(description = "应用标识")
    @Column("SYS_ID")
    @NotNull(message = "应用标识[sysId]不能为空",groups = {Create.class, UpdateEntire.class})
    private String sysId;

    @Schema(description = "作业任务名")
    @Column("JOB_NAME")
    @NotNull(message = "作业任务名[jobName]不能为空",groups = {Create.class, UpdateEntire.class})
    private String jobName;

    /**
     * The properties factory picks this from the subtype of the properties. It stays null when the
     * properties are none of the three handled subtypes.
     */
    @Schema(description = "作业类型")
    @Column("JOB_TYPE")
    private JobType jobType;

    @Schema(description = "作业描述信息")
    @Column("DESCRIPTION")
    private String description;

    @Schema(description = "作业自定义参数")
    @Column("JOB_PARAMETER")
    private String jobParameter;

    /**
     * Neither factory fills this field or the VM, thread, state, time, message and stack-trace
     * fields below.
     */
    @Schema(description = "分片项")
    @Column("SHARDING_ITEMS")
    private String shardingItems;

    @Schema(description = "主机IP+进程号")
    @Column("VM_PROCESS_UID")
    private String vmProcessUid;

    @Schema(description = "虚拟机启动时间")
    @Column("VM_START_TIME")
    private Date vmStartTime;

    @Schema(description = "线程ID")
    @Column("VM_THREAD_ID")
    private String vmThreadId;

    @Schema(description = "线程名")
    @Column("VM_THREAD_NAME")
    private String vmThreadName;

    @Schema(description = "作业状态")
    @Column("JOB_STATE")
    private JobState jobState;

    @Schema(description = "开始时间")
    @Column("BEGIN_TIME")
    private Date beginTime;

    @Schema(description = "结束时间")
    @Column("END_TIME")
    private Date endTime;

    @Schema(description = "信息")
    @Column("MESSAGE")
    private String message;

    @Schema(description = "异常堆栈")
    @Column("STACK_TRACE")
    private String stackTrace;

    /**
     * Holds a class name for simple and dataflow jobs and the script command line for script jobs.
     * getJobExecutorClass tries to load it as a class name whatever the job type.
     */
    @Schema(description = "作业执行器")
    @Column("JOB_EXECUTOR")
    private String jobExecutor;

    @Schema(description = "作业执行时间表达式")
    @Column("JOB_CRON")
    private String jobCron;

    /**
     * The properties factory sets this to true. The config factory copies it from the row, where
     * it may be null.
     */
    @Schema(description = "是否分片调度")
    @Column("SHARDING_ENABLED")
    private Boolean shardingEnabled;

    @Schema(description = "分片总数")
    @Column("SHARDING_TOTAL_COUNT")
    private Integer shardingTotalCount;

    @Schema(description = "分片序列号和参数")
    @Column("SHARDING_ITEM_PARAMETERS")
    private String shardingItemParameters;

    @Schema(description = "是否开启失效转移")
    @Column("FAILOVER")
    private Boolean failover;

    @Schema(description = "是否开启错过任务重新执行")
    @Column("MISFIRE")
    private Boolean misfire;

    /**
     * From properties this is set only for dataflow jobs; it stays null for the others.
     */
    @Schema(description = "是否流式处理数据")
    @Column("STREAMING_PROCESS")
    private Boolean streamingProcess;

    @Schema(description = "是否监控作业执行状态")
    @Column("MONITOR_EXECUTION")
    private Boolean monitorExecution;

    @Schema(description = "最大允许时间差（秒）")
    @Column("MAX_TIME_DIFF_SECONDS")
    private Integer maxTimeDiffSeconds;

    @Schema(description = "作业监控端口")
    @Column("MONITOR_PORT")
    private Integer monitorPort;

    /**
     * Stored as a class name and loaded again by getJobShardingStrategyClass.
     */
    @Schema(description = "分片策略类")
    @Column("JOB_SHARDING_STRATEGY")
    private String jobShardingStrategy;

    @Schema(description = "作业是否禁用")
    @Column("DISABLED")
    private Boolean disabled;

    @Schema(description = "本地配置是否可覆盖注册中心配置")
    @Column("OVERWRITE")
    private Boolean overwrite;

    @Schema(description = "作业状态修复的间隔时间（分钟）")
    @Column("RECONCILE_INTERVAL_MINUTES")
    private Integer reconcileIntervalMinutes;

    /**
     * Only the config factory fills this; the properties factory leaves it null.
     */
    @Schema(description = "扩展属性表")
    @Column("JOB_ATTRS")
    private String jobAttrs;

    @Schema(description = "作业异常处理类")
    @Column("JOB_EXCEPTION_HANDLER")
    private String jobExceptionHandler;

    @Schema(description = "作业线程池处理类")
    @Column("EXECUTOR_SERVICE_HANDLER")
    private String executorServiceHandler;

    /**
     * The config factory narrows the row's value with intValue(), and a null in the row stays
     * null.
     */
    @Schema(description = "作业线程池大小")
    @Column("EXECUTOR_POOL_SIZE")
    private Integer executorPoolSize;

    /**
     * Required for Create and UpdateEntire. The properties factory leaves it null, so it must be
     * set before such a validation passes.
     */
    @Schema(description = "是否删除")
    @Column("DELETED")
    @NotNull(message = "是否删除[deleted]不能为空",groups = {Create.class, UpdateEntire.class})
    private Boolean deleted;

    @Schema(description = "创建时间")
    @Column(value = "CREATE_DATE",updatable = false,createTime = true)
    private Date createDate;

    @Schema(description = "更新时间")
    @Column(value = "UPDATE_DATE",updateTime = true)
    private Date updateDate;

    /**
     * A copy of the columns from the config row; id, job name and the runtime columns are left for
     * the caller.
     */
    public static JobRuntimeEntity newEntity(JobCfgEntity jobCfg) {
        // Starts from an empty entity, so id, shardingItems, the runtime columns and both
        // timestamps stay null.
        JobRuntimeEntity entity = new JobRuntimeEntity();
        entity.setProfile(jobCfg.getProfile());
        entity.setSysId(jobCfg.getSysId());
        // The job name is copied along with the other configuration columns.
        entity.setJobName(jobCfg.getJobName());
        entity.setJobType(jobCfg.getJobType());
        entity.setDescription(jobCfg.getDescription());
        entity.setJobParameter(jobCfg.getJobParameter());
        entity.setJobExecutor(jobCfg.getJobExecutor());
        entity.setJobCron(jobCfg.getJobCron());
        entity.setShardingEnabled(jobCfg.getShardingEnabled());
        entity.setShardingTotalCount(jobCfg.getShardingTotalCount());
        entity.setShardingItemParameters(jobCfg.getShardingItemParameters());
        entity.setFailover(jobCfg.getFailover());
        entity.setMisfire(jobCfg.getMisfire());
        entity.setStreamingProcess(jobCfg.getStreamingProcess());
        entity.setMonitorExecution(jobCfg.getMonitorExecution());
        entity.setMaxTimeDiffSeconds(jobCfg.getMaxTimeDiffSeconds());
        entity.setMonitorPort(jobCfg.getMonitorPort());
        entity.setJobShardingStrategy(jobCfg.getJobShardingStrategy());
        entity.setDisabled(jobCfg.getDisabled());
        entity.setOverwrite(jobCfg.getOverwrite());
        entity.setReconcileIntervalMinutes(jobCfg.getReconcileIntervalMinutes());
        entity.setJobAttrs(jobCfg.getJobAttrs());
        entity.setJobExceptionHandler(jobCfg.getJobExceptionHandler());
        entity.setExecutorServiceHandler(jobCfg.getExecutorServiceHandler());
        // The null check comes before intValue(), because calling it on a null value would throw
        // NullPointerException.
        entity.setExecutorPoolSize(jobCfg.getExecutorPoolSize() == null ? null : jobCfg.getExecutorPoolSize().intValue());
        // Copied as it is, so a null in the row gives an entity that fails Create validation.
        entity.setDeleted(jobCfg.getDeleted());
        return entity;
    }

    /**
     * A sharded job from the configured properties: the job class name is the executor of simple
     * and dataflow jobs, the command line that of script jobs.
     */
    public static JobRuntimeEntity newEntity(JobCoreProperties properties) {
        // Starts empty, so id, profile, sysId, jobName, deleted and all runtime columns stay null
        // for the caller to set.
        JobRuntimeEntity entity = new JobRuntimeEntity();
        // The subtype decides jobType and jobExecutor. An unknown subtype falls through all three
        // branches with both left null, yet the shared settings below are still copied.
        if (properties instanceof SimpleJobProperties) {
            SimpleJobProperties simple = (SimpleJobProperties) properties;
            entity.setJobType(JobType.SIMPLE);
            entity.setJobExecutor(nameOf(simple.getJobClass()));
        } else if (properties instanceof DataflowJobProperties) {
            DataflowJobProperties dataflow = (DataflowJobProperties) properties;
            entity.setJobType(JobType.DATAFLOW);
            entity.setJobExecutor(nameOf(dataflow.getJobClass()));
            // Only a dataflow job carries the streaming flag.
            entity.setStreamingProcess(dataflow.isStreamingProcess());
        } else if (properties instanceof ScriptJobProperties) {
            entity.setJobType(JobType.SCRIPT);
            // A script job keeps its command line, not a class name, in the executor column.
            entity.setJobExecutor(((ScriptJobProperties) properties).getScriptCommandLine());
        }
        // Set to true without looking at shardingTotalCount, so a job with a total count of 1 is
        // still marked sharded.
        entity.setShardingEnabled(true);
        // A null properties passes none of the instanceof checks above and then fails here with
        // NullPointerException.
        entity.setJobCron(properties.getCron());
        entity.setShardingTotalCount(properties.getShardingTotalCount());
        entity.setShardingItemParameters(properties.getShardingItemParameters());
        entity.setJobParameter(properties.getJobParameter());
        entity.setFailover(properties.isFailover());
        entity.setMisfire(properties.isMisfire());
        entity.setDescription(properties.getDescription());
        // nameOf turns an unset handler class into a null column value rather than failing.
        entity.setJobExceptionHandler(nameOf(properties.getJobExceptionHandler()));
        entity.setExecutorServiceHandler(nameOf(properties.getExecutorServiceHandler()));
        entity.setMonitorExecution(properties.isMonitorExecution());
        entity.setMaxTimeDiffSeconds(properties.getMaxTimeDiffSeconds());
        entity.setMonitorPort(properties.getMonitorPort());
        // Stored by name so that getJobShardingStrategyClass can load it back.
        entity.setJobShardingStrategy(nameOf(properties.getJobShardingStrategyClass()));
        entity.setDisabled(properties.isDisabled());
        entity.setOverwrite(properties.isOverwrite());
        entity.setReconcileIntervalMinutes(properties.getReconcileIntervalMinutes());
        return entity;
    }

    /**
     * Uses getName(), the binary name (with '$' for nested classes), which ClassUtils.forName in
     * classOf accepts, so storing and loading round-trip.
     */
    private static String nameOf(Class<?> c) {
        return c == null ? null : c.getName();
    }

    /**
     * The class named by the string, or null when it is blank; a class that can't be loaded
     * throws JobException.
     */
    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> classOf(String className) {
        // A blank or null name means "not configured" and gives null instead of an exception.
        if (Strings.isBlank(className)) {
            return null;
        }
        try {
            // The name is trimmed so stored names with spaces still load. A null loader makes
            // Spring's ClassUtils use its default class loader. The cast checks nothing at run
            // time, so a class of another type comes back unchanged and fails only where its
            // instances are used.
            return (Class<? extends T>) ClassUtils.forName(className.trim(), null);
        } catch (ClassNotFoundException | LinkageError e) {
            // LinkageError is caught as well, for example when a class's static initializer or one
            // of its dependencies fails. That way a load failure surfaces as JobException carrying
            // the name and the cause.
            throw new JobException("类加载失败: " + className, e);
        }
    }

    /**
     * Nothing is cached: each call loads the class again from the stored name.
     */
    public Class<?> getJobExecutorClass() {
        return classOf(jobExecutor);
    }

    /**
     * Returns null when no handler name is stored.
     */
    public Class<? extends ExecutorServiceHandler> getExecutorServiceHandlerClass() {
        return classOf(executorServiceHandler);
    }

    /**
     * Returns null when no handler name is stored.
     */
    public Class<? extends JobExceptionHandler> getJobExceptionHandlerClass() {
        return classOf(jobExceptionHandler);
    }

    /**
     * Returns null when no strategy name is stored.
     */
    public Class<? extends JobShardingStrategy> getJobShardingStrategyClass() {
        return classOf(jobShardingStrategy);
    }

    /**
     * A shallow copy: the Date fields are shared with this instance.
     */
    @Override
    public JobRuntimeEntity clone() {
        // The class implements Cloneable, so Object.clone copies every field. The catch below only
        // satisfies the checked exception.
        try {
            return (JobRuntimeEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            // Wraps the checked exception as unchecked, so callers of clone need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each constant must equal its field's name; renaming a field without updating its constant
     * breaks lookups by name.
     */
    public static final class Fields {

        public static final String id = "id";

        public static final String profile = "profile";

        public static final String sysId = "sysId";

        public static final String jobName = "jobName";

        public static final String jobType = "jobType";

        public static final String description = "description";

        public static final String jobParameter = "jobParameter";

        public static final String shardingItems = "shardingItems";

        public static final String vmProcessUid = "vmProcessUid";

        public static final String vmStartTime = "vmStartTime";

        public static final String vmThreadId = "vmThreadId";

        public static final String vmThreadName = "vmThreadName";

        public static final String jobState = "jobState";

        public static final String beginTime = "beginTime";

        public static final String endTime = "endTime";

        public static final String message = "message";

        public static final String stackTrace = "stackTrace";

        public static final String jobExecutor = "jobExecutor";

        public static final String jobCron = "jobCron";

        public static final String shardingEnabled = "shardingEnabled";

        public static final String shardingTotalCount = "shardingTotalCount";

        public static final String shardingItemParameters = "shardingItemParameters";

        public static final String failover = "failover";

        public static final String misfire = "misfire";

        public static final String streamingProcess = "streamingProcess";

        public static final String monitorExecution = "monitorExecution";

        public static final String maxTimeDiffSeconds = "maxTimeDiffSeconds";

        public static final String monitorPort = "monitorPort";

        public static final String jobShardingStrategy = "jobShardingStrategy";

        public static final String disabled = "disabled";

        public static final String overwrite = "overwrite";

        public static final String reconcileIntervalMinutes = "reconcileIntervalMinutes";

        public static final String jobAttrs = "jobAttrs";

        public static final String jobExceptionHandler = "jobExceptionHandler";

        public static final String executorServiceHandler = "executorServiceHandler";

        public static final String executorPoolSize = "executorPoolSize";

        public static final String deleted = "deleted";

        public static final String createDate = "createDate";

        public static final String updateDate = "updateDate";

        private Fields() {

        }
    }
}
