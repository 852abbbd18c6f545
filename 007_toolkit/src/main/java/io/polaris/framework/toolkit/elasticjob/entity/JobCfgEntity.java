/*
 * Maps one row of the job configuration table onto a Lombok bean with builder, all-args and
 * no-args constructors; @Table and @Column give the table and column of each field to the
 * platform's JDBC layer. Validation groups decide which fields must be present for each operation.
 * id is required for every operation, while the identifying fields and deleted are required only
 * when a row is created or replaced whole, so a partial Update needs only the id. The nested
 * Fields class gives the field names as constants.
 */
package io.polaris.framework.toolkit.elasticjob.entity;

import com.dangdang.ddframe.job.api.JobType;

import io.polaris.core.jdbc.annotation.Column;
import io.polaris.core.jdbc.annotation.Id;
import io.polaris.core.jdbc.annotation.Table;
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

/**
 * 作业配置表 entity. Rows of one profile win over rows of the "default" profile by job name; see
 * RdbJobRepository. Fields left unset stay null, so a builder-made instance serves as a query
 * example that filters on the set fields only.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Table(JobCfgEntity.TABLE)
public class JobCfgEntity implements Serializable {
    /**
     * Changing this value stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;

    public static final String TABLE = "CRM_JOB_CFG";

    /**
     * The only field required in all five groups, Retrieve and Delete included, since those act on
     * a single row by key.
     */
    @Schema(description = "ID")
    @Id
    @Column("ID")
    @NotNull(message = "ID[id]不能为空",groups = {Create.class, Update.class, Delete.class, Retrieve.class, UpdateEntire.class})
    private String id;

    /**
     * Required for Create and UpdateEntire only; a partial Update passes validation with it null.
     * The same holds for sysId, jobName and jobType below.
     */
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

    @Schema(description = "作业类型")
    @Column("JOB_TYPE")
    @NotNull(message = "作业类型[jobType]不能为空",groups = {Create.class, UpdateEntire.class})
    private JobType jobType;

    @Schema(description = "作业描述信息")
    @Column("DESCRIPTION")
    private String description;

    @Schema(description = "作业自定义参数")
    @Column("JOB_PARAMETER")
    private String jobParameter;

    @Schema(description = "作业执行器")
    @Column("JOB_EXECUTOR")
    private String jobExecutor;

    /**
     * Schedule as cron expression text, held as a plain string.
     */
    @Schema(description = "作业执行时间表达式")
    @Column("JOB_CRON")
    private String jobCron;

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

    @Schema(description = "是否流式处理数据")
    @Column("STREAMING_PROCESS")
    private Boolean streamingProcess;

    @Schema(description = "是否监控作业执行状态")
    @Column("MONITOR_EXECUTION")
    private Boolean monitorExecution;

    /**
     * In seconds, per its schema description.
     */
    @Schema(description = "最大允许时间差（秒）")
    @Column("MAX_TIME_DIFF_SECONDS")
    private Integer maxTimeDiffSeconds;

    /**
     * Port number for job monitoring; null when unset.
     */
    @Schema(description = "作业监控端口")
    @Column("MONITOR_PORT")
    private Integer monitorPort;

    @Schema(description = "分片策略类")
    @Column("JOB_SHARDING_STRATEGY")
    private String jobShardingStrategy;

    @Schema(description = "作业是否禁用")
    @Column("DISABLED")
    private Boolean disabled;

    @Schema(description = "本地配置是否可覆盖注册中心配置")
    @Column("OVERWRITE")
    private Boolean overwrite;

    /**
     * In minutes, per its schema description, unlike maxTimeDiffSeconds above.
     */
    @Schema(description = "作业状态修复的间隔时间（分钟）")
    @Column("RECONCILE_INTERVAL_MINUTES")
    private Integer reconcileIntervalMinutes;

    /**
     * Extension attributes kept as one text column; their format is not fixed by this class.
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
     * A Long, while the other counts and sizes here are Integer.
     */
    @Schema(description = "作业线程池大小")
    @Column("EXECUTOR_POOL_SIZE")
    private Long executorPoolSize;

    /**
     * Required for Create and UpdateEntire, so a new or wholly replaced row always states its
     * deleted flag.
     */
    @Schema(description = "是否删除")
    @Column("DELETED")
    @NotNull(message = "是否删除[deleted]不能为空",groups = {Create.class, UpdateEntire.class})
    private Boolean deleted;

    /**
     * updatable false keeps the creator columns out of updates, so a changed value on the entity
     * is not written after insert.
     */
    @Schema(description = "创建用户")
    @Column(value = "CREATE_USER",updatable = false)
    private Long createUser;

    @Schema(description = "创建用户")
    @Column(value = "CREATE_USER_NAME",updatable = false)
    private String createUserName;

    /**
     * Written once: not updatable, and flagged to the persistence layer as the row's creation
     * time.
     */
    @Schema(description = "创建时间")
    @Column(value = "CREATE_DATE",updatable = false,createTime = true)
    private Date createDate;

    @Schema(description = "更新用户")
    @Column("UPDATE_USER")
    private Long updateUser;

    @Schema(description = "更新用户")
    @Column("UPDATE_USER_NAME")
    private String updateUserName;

    /**
     * Flagged as the row's update time and, unlike the create columns, updatable.
     */
    @Schema(description = "更新时间")
    @Column(value = "UPDATE_DATE",updateTime = true)
    private Date updateDate;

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

        public static final String createUser = "createUser";

        public static final String createUserName = "createUserName";

        public static final String createDate = "createDate";

        public static final String updateUser = "updateUser";

        public static final String updateUserName = "updateUserName";

        public static final String updateDate = "updateDate";

        /**
         * Holder of constants only; the private constructor blocks instances.
         */
        private Fields() {

        }
    }
}
