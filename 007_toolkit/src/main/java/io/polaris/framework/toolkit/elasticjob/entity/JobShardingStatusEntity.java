/*
 * Maps one row of the CRM_JOB_SHARDING_STATUS table, holding the state, processed/success/error
 * counts, begin and end times, message and stack trace for one sharding item of a job in a given
 * profile and application. Lombok generates the constructors, builder, setters and most getters,
 * while equals, hashCode and toString read the fields directly rather than through getters.
 * Validation groups make id required for every operation group, while profile, sysId, jobName,
 * sharding numbers, state, deleted flag and both timestamps are required only for Create and
 * UpdateEntire. Fields mirrors the Java property names as string constants.
 */
package io.polaris.framework.toolkit.elasticjob.entity;

import io.polaris.core.jdbc.annotation.Column;
import io.polaris.core.jdbc.annotation.Id;
import io.polaris.core.jdbc.annotation.Table;
import io.polaris.core.string.Strings;
import io.polaris.framework.toolkit.elasticjob.context.JobState;
import io.polaris.validation.group.Create;
import io.polaris.validation.group.Delete;
import io.polaris.validation.group.Retrieve;
import io.polaris.validation.group.Update;
import io.polaris.validation.group.UpdateEntire;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

/**
 * 任务分片状态
 */
@Table(JobShardingStatusEntity.TABLE)
@Data
@ToString(doNotUseGetters = true)
@EqualsAndHashCode(doNotUseGetters = true)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class JobShardingStatusEntity implements Serializable {
    /**
     * Fixed at 1 so serialized instances stay readable while the field layout changes compatibly;
     * changing it makes earlier serialized forms fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 表名
     */
    public static final String TABLE = "CRM_JOB_SHARDING_STATUS";

    /**
     * ID
     */
    @Schema(description = "ID")
    @Id
    @Column("ID")
    @NotNull(groups = {Create.class, Update.class, Delete.class, Retrieve.class, UpdateEntire.class}, message = "ID[id]不能为空")
    private String id;

    /**
     * 环境
     */
    @Schema(description = "环境")
    @Column("PROFILE")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "环境[profile]不能为空")
    private String profile;

    /**
     * 应用标识
     */
    @Schema(description = "应用标识")
    @Column("SYS_ID")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "应用标识[sysId]不能为空")
    private String sysId;

    /**
     * 作业任务名
     */
    @Schema(description = "作业任务名")
    @Column("JOB_NAME")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "作业任务名[jobName]不能为空")
    private String jobName;

    /**
     * 作业分片总数
     */
    @Schema(description = "作业分片总数")
    @Column("SHARDING_TOTAL_COUNT")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "SHARDING_TOTAL_COUNT[shardingTotalCount]不能为空")
    private Integer shardingTotalCount;

    /**
     * 分片号
     */
    @Schema(description = "分片号")
    @Column("SHARDING_ITEM")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "分片号[shardingItem]不能为空")
    private Integer shardingItem;

    /**
     * 作业状态
     */
    @Schema(description = "作业状态")
    @Column("JOB_STATE")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "作业状态[jobState]不能为空")
    private JobState jobState;

    /**
     * 处理数
     */
    @Schema(description = "处理数")
    @Column("DEAL_COUNT")
    private Long dealCount;

    /**
     * 成功数
     */
    @Schema(description = "成功数")
    @Column("SUCCESS_COUNT")
    private Long successCount;

    /**
     * 失败数
     */
    @Schema(description = "失败数")
    @Column("ERROR_COUNT")
    private Long errorCount;

    /**
     * 开始时间
     */
    @Schema(description = "开始时间")
    @Column("BEGIN_TIME")
    private Date beginTime;

    /**
     * 结束时间
     */
    @Schema(description = "结束时间")
    @Column("END_TIME")
    private Date endTime;

    /**
     * 状态信息
     */
    @Schema(description = "状态信息")
    @Column("MESSAGE")
    private String message;

    /**
     * 异常堆栈
     */
    @Schema(description = "异常堆栈")
    @Column("STACK_TRACE")
    private String stackTrace;


    /**
     * Written by hand, so Lombok generates no getter of its own for stackTrace, while the
     * generated setter still stores the raw value.
     */
    public String getStackTrace() {
        // Whatever normalization Strings.trimToEmpty applies is seen only through this getter;
        // equals, hashCode and toString use the raw field because of doNotUseGetters, so a null
        // trace and one the getter reports identically can still make two entities compare
        // unequal.
        return Strings.trimToEmpty(stackTrace);
    }

    /**
     * 是否删除
     */
    @Schema(description = "是否删除")
    @Column("DELETED")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "是否删除[deleted]不能为空")
    private Boolean deleted;

    /**
     * 创建时间
     */
    @Schema(description = "创建时间")
    @Column(value = "CREATE_DATE", updatable = false, createTime = true)
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "创建时间[createDate]不能为空")
    private Date createDate;

    /**
     * 修改时间
     */
    @Schema(description = "修改时间")
    @Column(value = "UPDATE_DATE", updateTime = true)
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "修改时间[updateDate]不能为空")
    private Date updateDate;


    /**
     * 字段
     */
    public static final class Fields {
        public static final String id = "id";
        public static final String profile = "profile";
        public static final String sysId = "sysId";
        public static final String jobName = "jobName";
        public static final String shardingTotalCount = "shardingTotalCount";
        public static final String shardingItem = "shardingItem";
        /**
         * Names the JobState enum property, which is stored in the JOB_STATE column.
         */
        public static final String jobState = "jobState";
        public static final String dealCount = "dealCount";
        public static final String successCount = "successCount";
        public static final String errorCount = "errorCount";
        public static final String beginTime = "beginTime";
        public static final String endTime = "endTime";
        public static final String message = "message";
        public static final String stackTrace = "stackTrace";
        /**
         * Refers to the soft-delete flag, which is a separate required property rather than a
         * removal of the row.
         */
        public static final String deleted = "deleted";
        public static final String createDate = "createDate";
        public static final String updateDate = "updateDate";

        /**
         * A private constructor on a final class keeps Fields a pure holder of constants that can
         * never be instantiated.
         */
        private Fields() {

        }
    }
}
