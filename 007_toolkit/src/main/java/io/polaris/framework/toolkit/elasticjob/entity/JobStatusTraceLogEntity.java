/*
 * Holds one row of the CRM_JOB_STATUS_TRACE_LOG table: eleven fields, all Strings except the Date
 * creationTime. The fields are mapped to columns through @Table, @Id and @Column and are checked
 * by bean-validation groups whose rules differ per operation. Instances come either from the
 * no-argument constructor plus setters, or from builder(), whose build() passes every collected
 * value to the all-arguments constructor. equals, hashCode and toString each cover all eleven
 * fields, so two entities are equal only when every value matches, nulls included. Fields exposes
 * the property names as constants.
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

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

/**
 * The TABLE constant repeats this annotation value as a separate literal, so the two must be kept
 * the same by hand.
 */
@Table("CRM_JOB_STATUS_TRACE_LOG")
public class JobStatusTraceLogEntity implements Serializable {
    /**
     * With the version id fixed, Java serialization does not derive one from the class shape.
     * Adding or removing a field therefore does not by itself make older serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 1;
    public static final String TABLE = "CRM_JOB_STATUS_TRACE_LOG";
    /**
     * The only field required in every validation group, including Update, Delete and Retrieve.
     * The other required fields are checked only for Create and UpdateEntire, so an Update may
     * leave them null.
     */
    @Schema(description = "ID")
    @Id
    @Column("ID")
    @NotNull(groups = {Create.class, Update.class, Delete.class, Retrieve.class, UpdateEntire.class}, message = "ID[id]不能为空")
    private String id;
    @Schema(description = "JOB_NAME")
    @Column("JOB_NAME")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "JOB_NAME[jobName]不能为空")
    private String jobName;
    @Schema(description = "ORIGINAL_TASK_ID")
    @Column("ORIGINAL_TASK_ID")
    private String originalTaskId;
    @Schema(description = "TASK_ID")
    @Column("TASK_ID")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "TASK_ID[taskId]不能为空")
    private String taskId;
    @Schema(description = "SLAVE_ID")
    @Column("SLAVE_ID")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "SLAVE_ID[slaveId]不能为空")
    private String slaveId;
    @Schema(description = "SOURCE")
    @Column("SOURCE")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "SOURCE[source]不能为空")
    private String source;
    @Schema(description = "EXECUTION_TYPE")
    @Column("EXECUTION_TYPE")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "EXECUTION_TYPE[executionType]不能为空")
    private String executionType;
    /**
     * Stored as a String here, not as a number.
     */
    @Schema(description = "SHARDING_ITEM")
    @Column("SHARDING_ITEM")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "SHARDING_ITEM[shardingItem]不能为空")
    private String shardingItem;
    @Schema(description = "STATE")
    @Column("STATE")
    @NotNull(groups = {Create.class, UpdateEntire.class}, message = "STATE[state]不能为空")
    private String state;
    @Schema(description = "MESSAGE")
    @Column("MESSAGE")
    private String message;
    /**
     * The getter returns this same Date object and the setter stores the caller's object, so
     * mutating it afterwards changes this entity's equality and hash.
     */
    @Schema(description = "CREATION_TIME")
    @Column("CREATION_TIME")
    private Date creationTime;

    /**
     * Starts an empty builder, so any field left unset is null in the built entity.
     */
    public static JobStatusTraceLogEntityBuilder builder() {
        return new JobStatusTraceLogEntityBuilder();
    }

    public String getId() {
        return this.id;
    }

    public String getJobName() {
        return this.jobName;
    }

    public String getOriginalTaskId() {
        return this.originalTaskId;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getSlaveId() {
        return this.slaveId;
    }

    public String getSource() {
        return this.source;
    }

    public String getExecutionType() {
        return this.executionType;
    }

    public String getShardingItem() {
        return this.shardingItem;
    }

    public String getState() {
        return this.state;
    }

    public String getMessage() {
        return this.message;
    }

    public Date getCreationTime() {
        return this.creationTime;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setJobName(final String jobName) {
        this.jobName = jobName;
    }

    public void setOriginalTaskId(final String originalTaskId) {
        this.originalTaskId = originalTaskId;
    }

    public void setTaskId(final String taskId) {
        this.taskId = taskId;
    }

    public void setSlaveId(final String slaveId) {
        this.slaveId = slaveId;
    }

    public void setSource(final String source) {
        this.source = source;
    }

    public void setExecutionType(final String executionType) {
        this.executionType = executionType;
    }

    public void setShardingItem(final String shardingItem) {
        this.shardingItem = shardingItem;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setCreationTime(final Date creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * Returns true for the same reference. Otherwise the other object must be a
     * JobStatusTraceLogEntity whose canEqual accepts this one; then fields are compared in
     * declaration order, and the first mismatch returns false.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof JobStatusTraceLogEntity)) {
            return false;
        } else {
            final JobStatusTraceLogEntity other = (JobStatusTraceLogEntity) o;
            // Asking the other side keeps equals symmetric when a subclass overrides canEqual to
            // accept only its own type.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Null-safe comparison: two nulls match, a null never matches a non-null, and
                // otherwise String.equals decides.
                Object this$id = this.id;
                Object other$id = other.id;
                if (this$id == null) {
                    if (other$id != null) {
                        return false;
                    }
                } else if (!this$id.equals(other$id)) {
                    return false;
                }

                Object this$jobName = this.jobName;
                Object other$jobName = other.jobName;
                if (this$jobName == null) {
                    if (other$jobName != null) {
                        return false;
                    }
                } else if (!this$jobName.equals(other$jobName)) {
                    return false;
                }

                Object this$originalTaskId = this.originalTaskId;
                Object other$originalTaskId = other.originalTaskId;
                if (this$originalTaskId == null) {
                    if (other$originalTaskId != null) {
                        return false;
                    }
                } else if (!this$originalTaskId.equals(other$originalTaskId)) {
                    return false;
                }

                Object this$taskId = this.taskId;
                Object other$taskId = other.taskId;
                if (this$taskId == null) {
                    if (other$taskId != null) {
                        return false;
                    }
                } else if (!this$taskId.equals(other$taskId)) {
                    return false;
                }

                // The labelled blocks run the same null-safe test inverted: a match breaks out of
                // the block to move on to the next field, and falling through to the end returns
                // false.
                slaveIdCheck:
                {
                    Object this$slaveId = this.slaveId;
                    Object other$slaveId = other.slaveId;
                    if (this$slaveId == null) {
                        if (other$slaveId == null) {
                            break slaveIdCheck;
                        }
                    } else if (this$slaveId.equals(other$slaveId)) {
                        break slaveIdCheck;
                    }

                    return false;
                }

                sourceCheck:
                {
                    Object this$source = this.source;
                    Object other$source = other.source;
                    if (this$source == null) {
                        if (other$source == null) {
                            break sourceCheck;
                        }
                    } else if (this$source.equals(other$source)) {
                        break sourceCheck;
                    }

                    return false;
                }

                Object this$executionType = this.executionType;
                Object other$executionType = other.executionType;
                if (this$executionType == null) {
                    if (other$executionType != null) {
                        return false;
                    }
                } else if (!this$executionType.equals(other$executionType)) {
                    return false;
                }

                shardingItemCheck:
                {
                    Object this$shardingItem = this.shardingItem;
                    Object other$shardingItem = other.shardingItem;
                    if (this$shardingItem == null) {
                        if (other$shardingItem == null) {
                            break shardingItemCheck;
                        }
                    } else if (this$shardingItem.equals(other$shardingItem)) {
                        break shardingItemCheck;
                    }

                    return false;
                }

                stateCheck:
                {
                    Object this$state = this.state;
                    Object other$state = other.state;
                    if (this$state == null) {
                        if (other$state == null) {
                            break stateCheck;
                        }
                    } else if (this$state.equals(other$state)) {
                        break stateCheck;
                    }

                    return false;
                }

                Object this$message = this.message;
                Object other$message = other.message;
                if (this$message == null) {
                    if (other$message != null) {
                        return false;
                    }
                } else if (!this$message.equals(other$message)) {
                    return false;
                }

                // Date.equals compares millisecond values, so two distinct Date objects for the
                // same instant count as equal.
                Object this$creationTime = this.creationTime;
                Object other$creationTime = other.creationTime;
                if (this$creationTime == null) {
                    if (other$creationTime != null) {
                        return false;
                    }
                } else if (!this$creationTime.equals(other$creationTime)) {
                    return false;
                }

                // Reached only when all eleven fields matched.
                return true;
            }
        }
    }

    /**
     * Lets subclasses narrow equality. This version accepts any instance of this class or of a
     * subclass.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof JobStatusTraceLogEntity;
    }

    /**
     * Folds the same eleven fields as equals, in the same order, so equal entities always get
     * equal hashes.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = this.id;
        // A null field contributes 43 in place of a hash. With every field null, the result runs
        // 1, then 1*59+43 = 102, then 102*59+43 = 6061, and so on, with int overflow wrapping
        // silently.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $jobName = this.jobName;
        result = result * PRIME + ($jobName == null ? 43 : $jobName.hashCode());
        Object $originalTaskId = this.originalTaskId;
        result = result * PRIME + ($originalTaskId == null ? 43 : $originalTaskId.hashCode());
        Object $taskId = this.taskId;
        result = result * PRIME + ($taskId == null ? 43 : $taskId.hashCode());
        Object $slaveId = this.slaveId;
        result = result * PRIME + ($slaveId == null ? 43 : $slaveId.hashCode());
        Object $source = this.source;
        result = result * PRIME + ($source == null ? 43 : $source.hashCode());
        Object $executionType = this.executionType;
        result = result * PRIME + ($executionType == null ? 43 : $executionType.hashCode());
        Object $shardingItem = this.shardingItem;
        result = result * PRIME + ($shardingItem == null ? 43 : $shardingItem.hashCode());
        Object $state = this.state;
        result = result * PRIME + ($state == null ? 43 : $state.hashCode());
        Object $message = this.message;
        result = result * PRIME + ($message == null ? 43 : $message.hashCode());
        Object $creationTime = this.creationTime;
        result = result * PRIME + ($creationTime == null ? 43 : $creationTime.hashCode());
        return result;
    }

    /**
     * Prints every field in full, message included, with nothing truncated or masked.
     */
    public String toString() {
        return "JobStatusTraceLogEntity(id=" + this.id + ", jobName=" + this.jobName + ", originalTaskId=" + this.originalTaskId + ", taskId=" + this.taskId + ", slaveId=" + this.slaveId + ", source=" + this.source + ", executionType=" + this.executionType + ", shardingItem=" + this.shardingItem + ", state=" + this.state + ", message=" + this.message + ", creationTime=" + this.creationTime + ")";
    }

    /**
     * Every parameter except the last is a String, in field declaration order, so swapping two
     * arguments still compiles. build() relies on this exact order.
     */
    public JobStatusTraceLogEntity(final String id, final String jobName, final String originalTaskId, final String taskId, final String slaveId, final String source, final String executionType, final String shardingItem, final String state, final String message, final Date creationTime) {
        this.id = id;
        this.jobName = jobName;
        this.originalTaskId = originalTaskId;
        this.taskId = taskId;
        this.slaveId = slaveId;
        this.source = source;
        this.executionType = executionType;
        this.shardingItem = shardingItem;
        this.state = state;
        this.message = message;
        this.creationTime = creationTime;
    }

    /**
     * Leaves every field null, for code that fills the entity through setters.
     */
    public JobStatusTraceLogEntity() {
    }

    public static final class Fields {
        public static final String id = "id";
        public static final String jobName = "jobName";
        public static final String originalTaskId = "originalTaskId";
        public static final String taskId = "taskId";
        public static final String slaveId = "slaveId";
        public static final String source = "source";
        public static final String executionType = "executionType";
        public static final String shardingItem = "shardingItem";
        public static final String state = "state";
        public static final String message = "message";
        public static final String creationTime = "creationTime";

        /**
         * Private, so this holder of constants cannot be instantiated.
         */
        private Fields() {
        }
    }

    /**
     * Collects values in its own fields and hands them to the entity only in build(). It can be
     * reused, and each build() returns a new entity from the current values.
     */
    public static class JobStatusTraceLogEntityBuilder {
        private String id;
        private String jobName;
        private String originalTaskId;
        private String taskId;
        private String slaveId;
        private String source;
        private String executionType;
        private String shardingItem;
        private String state;
        private String message;
        private Date creationTime;

        /**
         * Package-private, so code outside this package can obtain a builder only through
         * builder().
         */
        JobStatusTraceLogEntityBuilder() {
        }

        /**
         * Each of these methods stores its value, overwriting any earlier call for the same field,
         * and returns this so calls can be chained.
         */
        public JobStatusTraceLogEntityBuilder id(final String id) {
            this.id = id;
            return this;
        }

        public JobStatusTraceLogEntityBuilder jobName(final String jobName) {
            this.jobName = jobName;
            return this;
        }

        public JobStatusTraceLogEntityBuilder originalTaskId(final String originalTaskId) {
            this.originalTaskId = originalTaskId;
            return this;
        }

        public JobStatusTraceLogEntityBuilder taskId(final String taskId) {
            this.taskId = taskId;
            return this;
        }

        public JobStatusTraceLogEntityBuilder slaveId(final String slaveId) {
            this.slaveId = slaveId;
            return this;
        }

        public JobStatusTraceLogEntityBuilder source(final String source) {
            this.source = source;
            return this;
        }

        public JobStatusTraceLogEntityBuilder executionType(final String executionType) {
            this.executionType = executionType;
            return this;
        }

        public JobStatusTraceLogEntityBuilder shardingItem(final String shardingItem) {
            this.shardingItem = shardingItem;
            return this;
        }

        public JobStatusTraceLogEntityBuilder state(final String state) {
            this.state = state;
            return this;
        }

        public JobStatusTraceLogEntityBuilder message(final String message) {
            this.message = message;
            return this;
        }

        public JobStatusTraceLogEntityBuilder creationTime(final Date creationTime) {
            this.creationTime = creationTime;
            return this;
        }

        /**
         * Runs no validation, so required fields that were never set simply become null in the new
         * entity.
         */
        public JobStatusTraceLogEntity build() {
            return new JobStatusTraceLogEntity(this.id, this.jobName, this.originalTaskId, this.taskId, this.slaveId, this.source, this.executionType, this.shardingItem, this.state, this.message, this.creationTime);
        }

        /**
         * Shows the values collected so far, before build() is called.
         */
        public String toString() {
            return "JobStatusTraceLogEntity.JobStatusTraceLogEntityBuilder(id=" + this.id + ", jobName=" + this.jobName + ", originalTaskId=" + this.originalTaskId + ", taskId=" + this.taskId + ", slaveId=" + this.slaveId + ", source=" + this.source + ", executionType=" + this.executionType + ", shardingItem=" + this.shardingItem + ", state=" + this.state + ", message=" + this.message + ", creationTime=" + this.creationTime + ")";
        }
    }
}
