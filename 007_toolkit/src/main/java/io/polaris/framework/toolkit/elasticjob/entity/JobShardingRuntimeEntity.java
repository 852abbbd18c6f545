/*
 * Maps one row of the sharding runtime table named by TABLE to a serializable bean, recording
 * which process and thread ran a job's sharding item, its JobState, timing, message and stack
 * trace. The annotations carry the table and column mapping, the validation groups and the schema
 * descriptions. Lombok generates the accessors, builder and constructors. Its equals, hashCode and
 * toString read fields directly rather than through getters. The nested Fields class repeats each
 * property name as a string constant.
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

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 分片运行信息表 entity
 */
@Data
@EqualsAndHashCode(doNotUseGetters = true)
@ToString(doNotUseGetters = true)
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Table(JobShardingRuntimeEntity.TABLE)
public class JobShardingRuntimeEntity implements Serializable {
	public static final String TABLE = "CRM_JOB_SHARDING_RUNTIME";
	// columns START
	/**
	 * ID
	 */
	@Schema(description = "ID")
	@Id
	@Column("ID")
	@NotNull(groups = { Create.class, Update.class, Delete.class, Retrieve.class,
			UpdateEntire.class }, message = "ID[id]不能为空")
	private String id;
	/**
	 * 环境
	 */
	@Schema(description = "环境")
	@Column("PROFILE")
	@NotNull(groups = { Create.class, UpdateEntire.class }, message = "环境[profile]不能为空")
	private String profile;
	/**
	 * 应用标识
	 */
	@Schema(description = "应用标识")
	@Column("SYS_ID")
	@NotNull(groups = { Create.class, UpdateEntire.class }, message = "应用标识[sysId]不能为空")
	private String sysId;
	/**
	 * 作业任务名
	 */
	@Schema(description = "作业任务名")
	@Column("JOB_NAME")
	@NotNull(groups = { Create.class, UpdateEntire.class }, message = "作业任务名[jobName]不能为空")
	private String jobName;
	/**
	 * 分片号
	 */
	@Schema(description = "分片号")
	@Column("SHARDING_ITEM")
	@NotNull(groups = { Create.class, UpdateEntire.class }, message = "分片号[shardingItem]不能为空")
	private Integer shardingItem;
	/**
	 * 主机IP+进程号
	 */
	@Schema(description = "主机IP+进程号")
	@Column("VM_PROCESS_UID")
	@NotNull(groups = { Create.class, UpdateEntire.class }, message = "主机IP+进程号[vmProcessUid]不能为空")
	private String vmProcessUid;
	/**
	 * 虚拟机启动时间
	 */
	@Schema(description = "虚拟机启动时间")
	@Column("VM_START_TIME")
	@NotNull(groups = { Create.class, UpdateEntire.class }, message = "虚拟机启动时间[vmStartTime]不能为空")
	private java.util.Date vmStartTime;
	/**
	 * 线程号
	 */
	@Schema(description = "线程号")
	@Column("VM_THREAD_ID")
	private String vmThreadId;
	/**
	 * 线程名
	 */
	@Schema(description = "线程名")
	@Column("VM_THREAD_NAME")
	private String vmThreadName;
	/**
	 * 作业状态
	 */
	@Schema(description = "作业状态")
	@Column("JOB_STATE")
	@NotNull(groups = { Create.class, UpdateEntire.class }, message = "作业状态[jobState]不能为空")
	private JobState jobState;
	/**
	 * 开始时间
	 */
	@Schema(description = "开始时间")
	@Column("BEGIN_TIME")
	private java.util.Date beginTime;
	/**
	 * 结束时间
	 */
	@Schema(description = "结束时间")
	@Column("END_TIME")
	private java.util.Date endTime;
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
	 * 是否删除
	 */
	@Schema(description = "是否删除")
	@Column("DELETED")
	@NotNull(groups = { Create.class, UpdateEntire.class }, message = "是否删除[deleted]不能为空")
	private Boolean deleted;
	/**
	 * 创建时间
	 */
	@Schema(description = "创建时间")
	@Column(value = "CREATE_DATE", updatable = false, createTime = true)
	@NotNull(groups = { Create.class, UpdateEntire.class }, message = "创建时间[createDate]不能为空")
	private java.util.Date createDate;
	/**
	 * 修改时间
	 */
	@Schema(description = "修改时间")
	@Column(value = "UPDATE_DATE", updateTime = true)
	@NotNull(groups = { Create.class, UpdateEntire.class }, message = "修改时间[updateDate]不能为空")
	private java.util.Date updateDate;
	// columns END

	public String getStackTrace() {
		// Because this getter is written by hand, Lombok does not generate one. Callers get the
		// stored value passed through Strings.trimToEmpty. With doNotUseGetters set, equals,
		// hashCode and toString still use the raw field, so two entities whose traces differ only
		// in padding are not equal even if this getter returns the same text for both.
		return Strings.trimToEmpty(stackTrace);
	}

	/**
	 * Holds one constant per mapped property, with each value spelled exactly like the Java field
	 * name, so a field rename must be mirrored here by hand.
	 */
	public static final class Fields {

		/**
		 * Values are property names, not column names: for example jobName maps to the column
		 * JOB_NAME and shardingItem to SHARDING_ITEM.
		 */
		public static final String id = "id";
		public static final String profile = "profile";
		public static final String sysId = "sysId";
		public static final String jobName = "jobName";
		public static final String shardingItem = "shardingItem";
		public static final String vmProcessUid = "vmProcessUid";
		public static final String vmStartTime = "vmStartTime";
		public static final String vmThreadId = "vmThreadId";
		public static final String vmThreadName = "vmThreadName";
		public static final String jobState = "jobState";
		public static final String beginTime = "beginTime";
		public static final String endTime = "endTime";
		public static final String message = "message";
		public static final String stackTrace = "stackTrace";

		/**
		 * Bookkeeping properties. Their columns are marked createTime and updatable=false for
		 * createDate, and updateTime for updateDate.
		 */
		public static final String deleted = "deleted";
		public static final String createDate = "createDate";
		public static final String updateDate = "updateDate";

		/**
		 * The private constructor prevents instances, since the class exists only for its
		 * constants.
		 */
		private Fields() {

		}

	}

	/**
	 * Kept fixed so that serialized instances stay readable. Changing it makes Java serialization
	 * reject previously written data with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

}
