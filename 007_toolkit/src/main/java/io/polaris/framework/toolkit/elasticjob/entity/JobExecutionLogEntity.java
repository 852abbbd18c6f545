/*
 * Describes one row of the CRM_JOB_EXECUTION_LOG table, recording a single job run: job and task
 * name, host name and IP, sharding item, execution source, success flag, optional failure cause,
 * and start and completion times. Lombok generates accessors, equals/hashCode/toString, a builder
 * and both constructors from the annotated fields. The @Column values tie each field to a table
 * column, and @Id marks id as the key. Validation groups set which fields may be null. id must be
 * present in every group, while the other annotated fields are required only for Create and
 * UpdateEntire. failureCause, startTime and completeTime are never checked.
 */
package io.polaris.framework.toolkit.elasticjob.entity;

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
 * 任务执行日志
 *
 */
@Table(JobExecutionLogEntity.TABLE)
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class JobExecutionLogEntity implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable. Changing it makes earlier serialized forms
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Holds the Java property names, not the column names, so callers can refer to fields as
     * constants instead of literal strings. Nothing checks these strings against the fields, so
     * renaming a field means editing its constant by hand.
     */
    public static final class Fields {
        public static final String id = "id";
        public static final String jobName = "jobName";
        public static final String taskId = "taskId";
        public static final String hostname = "hostname";
        public static final String ip = "ip";
        public static final String shardingItem = "shardingItem";
        public static final String executionSource = "executionSource";
        public static final String failureCause = "failureCause";
        /**
         * The property name keeps its "is" prefix. Because the field is a Boolean wrapper and not
         * a primitive, Lombok generates getIsSuccess/setIsSuccess, not isSuccess().
         */
        public static final String isSuccess = "isSuccess";
        public static final String startTime = "startTime";
        public static final String completeTime = "completeTime";

        /**
         * Private so the constants holder cannot be instantiated.
         */
        private Fields() {}
    }

    public static final String TABLE = "CRM_JOB_EXECUTION_LOG";

    /**
     * ID
     */
    @Id
    @Column(value = "ID")
    @NotNull(groups = {Create.class, Update.class, Delete.class, Retrieve.class, UpdateEntire.class}, message = "ID[id]不能为空")
    @Schema(description = "ID")
    private String id;

    /**
     * JOB_NAME
     */
    @Column(value = "JOB_NAME")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "JOB_NAME[jobName]不能为空")
    @Schema(description = "JOB_NAME")
    private String jobName;

    /**
     * TASK_ID
     */
    @Column(value = "TASK_ID")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "TASK_ID[taskId]不能为空")
    @Schema(description = "TASK_ID")
    private String taskId;

    /**
     * HOSTNAME
     */
    @Column(value = "HOSTNAME")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "HOSTNAME[hostname]不能为空")
    @Schema(description = "HOSTNAME")
    private String hostname;

    /**
     * IP
     */
    @Column(value = "IP")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "IP[ip]不能为空")
    @Schema(description = "IP")
    private String ip;

    /**
     * SHARDING_ITEM
     */
    @Column(value = "SHARDING_ITEM")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "SHARDING_ITEM[shardingItem]不能为空")
    @Schema(description = "SHARDING_ITEM")
    private Integer shardingItem;

    /**
     * EXECUTION_SOURCE
     */
    @Column(value = "EXECUTION_SOURCE")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "EXECUTION_SOURCE[executionSource]不能为空")
    @Schema(description = "EXECUTION_SOURCE")
    private String executionSource;

    /**
     * FAILURE_CAUSE
     */
    @Column(value = "FAILURE_CAUSE")
    @Schema(description = "FAILURE_CAUSE")
    private String failureCause;

    /**
     * IS_SUCCESS
     */
    @Column(value = "IS_SUCCESS")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "IS_SUCCESS[isSuccess]不能为空")
    @Schema(description = "IS_SUCCESS")
    private Boolean isSuccess;

    /**
     * START_TIME
     */
    @Column(value = "START_TIME")
    @Schema(description = "START_TIME")
    private Date startTime;

    /**
     * COMPLETE_TIME
     */
    @Column(value = "COMPLETE_TIME")
    @Schema(description = "COMPLETE_TIME")
    private Date completeTime;

}
