/*
 * Describes the CRM_JOB_SHARDING_STATUS table as fixed, read-only metadata for the polaris JDBC
 * layer. It records the table name and, for each of seventeen columns, the Java field name, the
 * SQL column name and one ColumnMeta. The static initializer builds every ColumnMeta into an
 * insertion-ordered map keyed by field name and publishes it through COLUMNS when the class loads.
 * FieldName, ColumnName, the map keys and the tableName passed to each builder all repeat the same
 * names as separate literals, so renaming a column means editing each of these places.
 */
package io.polaris.framework.toolkit.elasticjob.entity;

import io.polaris.core.jdbc.ColumnMeta;
import io.polaris.core.jdbc.IEntityMeta;
import io.polaris.framework.toolkit.elasticjob.context.JobState;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only static members and no instance state, so every value is fixed at class load and
 * shared by all users of the class.
 */
public class JobShardingStatusEntityMeta implements IEntityMeta {
	/**
	 * Schema, catalog and alias are empty strings. Each ColumnMeta below passes its own empty
	 * schema and catalog literals rather than referring to these constants.
	 */
	public static final String SCHEMA = "";
	public static final String CATALOG = "";
	/**
	 * Each builder call below passes this name as its own literal, so changing it here does not
	 * reach COLUMNS unless every tableName argument changes too.
	 */
	public static final String TABLE = "CRM_JOB_SHARDING_STATUS";
	public static final String ALIAS = "";
	/**
	 * Assigned exactly once, at the end of the static block. Its keys are the FieldName values,
	 * and it iterates in the order of the put calls, from id through updateDate.
	 */
	public static final Map<String, ColumnMeta> COLUMNS;
	/**
	 * Java property names, equal to the keys of COLUMNS, so callers can look up a ColumnMeta
	 * without typing the string by hand.
	 */
	public static class FieldName {
		public static final String id = "id";
		public static final String profile = "profile";
		public static final String sysId = "sysId";
		public static final String jobName = "jobName";
		public static final String shardingTotalCount = "shardingTotalCount";
		public static final String shardingItem = "shardingItem";
		public static final String jobState = "jobState";
		public static final String dealCount = "dealCount";
		public static final String successCount = "successCount";
		public static final String errorCount = "errorCount";
		public static final String beginTime = "beginTime";
		public static final String endTime = "endTime";
		public static final String message = "message";
		public static final String stackTrace = "stackTrace";
		public static final String deleted = "deleted";
		public static final String createDate = "createDate";
		public static final String updateDate = "updateDate";
	}
	/**
	 * SQL column names in upper case with underscores. Each constant holds the same text that the
	 * matching ColumnMeta carries as its columnName, for example shardingTotalCount maps to
	 * SHARDING_TOTAL_COUNT.
	 */
	public static class ColumnName {
		public static final String id = "ID";
		public static final String profile = "PROFILE";
		public static final String sysId = "SYS_ID";
		public static final String jobName = "JOB_NAME";
		public static final String shardingTotalCount = "SHARDING_TOTAL_COUNT";
		public static final String shardingItem = "SHARDING_ITEM";
		public static final String jobState = "JOB_STATE";
		public static final String dealCount = "DEAL_COUNT";
		public static final String successCount = "SUCCESS_COUNT";
		public static final String errorCount = "ERROR_COUNT";
		public static final String beginTime = "BEGIN_TIME";
		public static final String endTime = "END_TIME";
		public static final String message = "MESSAGE";
		public static final String stackTrace = "STACK_TRACE";
		public static final String deleted = "DELETED";
		public static final String createDate = "CREATE_DATE";
		public static final String updateDate = "UPDATE_DATE";
	}
	static {
		// A LinkedHashMap keeps the put order, so code that walks COLUMNS sees the columns in
		// declaration order rather than hash order. A duplicate key would silently replace the
		// earlier entry.
		Map<String, ColumnMeta> map = new LinkedHashMap<>();
		// The only column flagged primaryKey(true). It is a String with autoIncrement(false) and
		// no sequence, so nothing in this metadata marks its value as generated.
		map.put("id",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("id")
						.fieldType(String.class)
						.columnName("ID")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(true)
						.autoIncrement(false)
						.seqName("")
						.build()
		);
		// This and the following columns share one template: nullable, insertable and updatable,
		// with no version, logic-delete or timestamp role, jdbcTypeValue 0, empty jdbcType and
		// defaults, and a null seqName. Only the field name, Java type and column name vary until
		// createDate.
		map.put("profile",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("profile")
						.fieldType(String.class)
						.columnName("PROFILE")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		map.put("sysId",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("sysId")
						.fieldType(String.class)
						.columnName("SYS_ID")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		map.put("jobName",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("jobName")
						.fieldType(String.class)
						.columnName("JOB_NAME")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		// Both sharding columns are typed Integer, while the three counters further down are Long.
		map.put("shardingTotalCount",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("shardingTotalCount")
						.fieldType(Integer.class)
						.columnName("SHARDING_TOTAL_COUNT")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		map.put("shardingItem",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("shardingItem")
						.fieldType(Integer.class)
						.columnName("SHARDING_ITEM")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		// The only column whose Java type is not a JDK type; it uses JobState from the context
		// package.
		map.put("jobState",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("jobState")
						.fieldType(JobState.class)
						.columnName("JOB_STATE")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		// dealCount, successCount and errorCount are nullable Longs, so a row may hold null for
		// any of them rather than zero.
		map.put("dealCount",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("dealCount")
						.fieldType(Long.class)
						.columnName("DEAL_COUNT")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		map.put("successCount",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("successCount")
						.fieldType(Long.class)
						.columnName("SUCCESS_COUNT")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		map.put("errorCount",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("errorCount")
						.fieldType(Long.class)
						.columnName("ERROR_COUNT")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		// beginTime and endTime are Date columns with neither the createTime nor the updateTime
		// flag, so they hold whatever value the caller sets.
		map.put("beginTime",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("beginTime")
						.fieldType(Date.class)
						.columnName("BEGIN_TIME")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		map.put("endTime",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("endTime")
						.fieldType(Date.class)
						.columnName("END_TIME")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		map.put("message",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("message")
						.fieldType(String.class)
						.columnName("MESSAGE")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		map.put("stackTrace",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("stackTrace")
						.fieldType(String.class)
						.columnName("STACK_TRACE")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		// Typed Boolean and nullable, so it can hold true, false or null.
		map.put("deleted",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("deleted")
						.fieldType(Boolean.class)
						.columnName("DELETED")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		// Departs from the template: it is flagged not updatable and marked as the creation-time
		// column, while staying insertable.
		map.put("createDate",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("createDate")
						.fieldType(Date.class)
						.columnName("CREATE_DATE")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(false)
						.version(false)
						.logicDeleted(false)
						.createTime(true)
						.updateTime(false)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		// Stays updatable and carries updateTime(true), the only column with that flag.
		map.put("updateDate",
				ColumnMeta.builder()
						.schema("")
						.catalog("")
						.tableName("CRM_JOB_SHARDING_STATUS")
						.fieldName("updateDate")
						.fieldType(Date.class)
						.columnName("UPDATE_DATE")
						.jdbcType("")
						.jdbcTypeValue(0)
						.updateDefault("")
						.insertDefault("")
						.nullable(true)
						.insertable(true)
						.updatable(true)
						.version(false)
						.logicDeleted(false)
						.createTime(false)
						.updateTime(true)
						.primaryKey(false)
						.autoIncrement(false)
						.seqName(null)
						.build()
		);
		// The wrapper makes put or remove on COLUMNS throw UnsupportedOperationException. No other
		// reference to the backing map is kept, so COLUMNS cannot change after this point.
		COLUMNS = Collections.unmodifiableMap(map);
	}
}
