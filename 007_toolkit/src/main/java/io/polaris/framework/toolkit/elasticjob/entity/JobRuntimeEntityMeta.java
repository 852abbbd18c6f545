/*
 * Describes, as static data, how an entity with 39 fields maps onto the CRM_JOB_RUNTIME table. For
 * each field it records the Java type, the column name and a set of flags for insert, update, key
 * and timestamp handling. A static initializer builds one ColumnMeta per field into an
 * insertion-ordered map, then publishes it read-only as COLUMNS, so callers see the columns in
 * declaration order with id first. Two nested holders, FieldName and ColumnName, repeat the same
 * field keys and column names as constants for code that works by name. The three lists agree only
 * because they are kept in step by hand; nothing here checks that they match.
 */
package io.polaris.framework.toolkit.elasticjob.entity;

import com.dangdang.ddframe.job.api.JobType;

import io.polaris.core.jdbc.ColumnMeta;
import io.polaris.core.jdbc.IEntityMeta;
import io.polaris.framework.toolkit.elasticjob.context.JobState;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds no instance state. Everything is static and fixed once the class is initialized, so
 * callers read the metadata without constructing an instance.
 */
public class JobRuntimeEntityMeta implements IEntityMeta {
	/**
	 * Copied into the schema of every ColumnMeta entry below, so a change here changes all 39
	 * columns at once.
	 */
	public final static String SCHEMA = "";
	/**
	 * Copied into the catalog of every entry, in the same way as SCHEMA.
	 */
	public final static String CATALOG = "";
	/**
	 * The table name is stored both here and in each entry's tableName, so code holding a single
	 * ColumnMeta can still tell which table it belongs to.
	 */
	public final static String TABLE = "CRM_JOB_RUNTIME";
	public final static String ALIAS = "";

	/**
	 * Keyed by Java field name: COLUMNS.get("jobCron") returns the entry whose columnName is
	 * JOB_CRON and whose fieldType is String, while a lookup by a column name such as "JOB_CRON"
	 * returns null. The field is assigned exactly once, at the end of the static block, as a
	 * static final field requires.
	 */
	public final static Map<String, ColumnMeta> COLUMNS;

	static {
		// LinkedHashMap keeps the order of the put calls, so iterating COLUMNS yields id, profile,
		// sysId and so on down to updateDate. A second put with a key already present would
		// silently replace the earlier entry and keep its original position, so each key must
		// appear only once.
		Map<String, ColumnMeta> map = new LinkedHashMap<>();
		// The id entry is the only one with primaryKey(true). It is also the only one whose
		// seqName is an empty string rather than null. Like every other entry, it still has
		// nullable(true) and autoIncrement(false), and its value is carried as a String.
		map.put(
			"id", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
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
		// From here on seqName is null, while id passed an empty string, so code that reads
		// seqName across COLUMNS meets both forms. The remaining builder calls repeat id's schema,
		// catalog, table, empty jdbcType, jdbcTypeValue 0 and empty defaults. Entries differ only
		// in field name, field type, column name and the key and timestamp flags.
		map.put(
			"profile", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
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
		map.put(
			"sysId", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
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
		map.put(
			"jobName", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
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
		// This is the first entry whose fieldType is not a JDK type. It is the JobType class from
		// the elastic-job API package, so the entity holds that type rather than a String. No
		// conversion to the JOB_TYPE column is defined in this class.
		map.put(
			"jobType", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("jobType")
				.fieldType(JobType.class)
				.columnName("JOB_TYPE")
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
		map.put(
			"description", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("description")
				.fieldType(String.class)
				.columnName("DESCRIPTION")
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
		map.put(
			"jobParameter", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("jobParameter")
				.fieldType(String.class)
				.columnName("JOB_PARAMETER")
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
		// Sharding items are declared as one String, not a collection, so a list of items is
		// carried as text in the SHARDING_ITEMS column.
		map.put(
			"shardingItems", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("shardingItems")
				.fieldType(String.class)
				.columnName("SHARDING_ITEMS")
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
		// vmProcessUid, vmStartTime, vmThreadId and vmThreadName are four separate columns.
		// vmThreadId is typed String here, so a numeric thread id is held as text, while
		// vmStartTime is the only one of the four typed Date.
		map.put(
			"vmProcessUid", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("vmProcessUid")
				.fieldType(String.class)
				.columnName("VM_PROCESS_UID")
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
		// Date.class refers to java.util.Date from the imports, not java.sql.Date. The same type
		// is used for beginTime, endTime, createDate and updateDate.
		map.put(
			"vmStartTime", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("vmStartTime")
				.fieldType(Date.class)
				.columnName("VM_START_TIME")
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
		map.put(
			"vmThreadId", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("vmThreadId")
				.fieldType(String.class)
				.columnName("VM_THREAD_ID")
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
		map.put(
			"vmThreadName", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("vmThreadName")
				.fieldType(String.class)
				.columnName("VM_THREAD_NAME")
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
		// JobState comes from the toolkit's own context package, unlike JobType, which comes from
		// elastic-job. Both are carried as their own types rather than as text.
		map.put(
			"jobState", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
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
		map.put(
			"beginTime", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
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
		map.put(
			"endTime", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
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
		map.put(
			"message", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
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
		// The stack trace is kept as a single String column next to message, with the same flags
		// as every other plain text column.
		map.put(
			"stackTrace", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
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
		// jobExecutor and jobCron are plain String columns. A cron expression is recorded
		// verbatim, and this metadata applies no format check to it.
		map.put(
			"jobExecutor", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("jobExecutor")
				.fieldType(String.class)
				.columnName("JOB_EXECUTOR")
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
		map.put(
			"jobCron", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("jobCron")
				.fieldType(String.class)
				.columnName("JOB_CRON")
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
		// The Boolean wrapper is used for every true/false field in the map: shardingEnabled,
		// failover, misfire, streamingProcess, monitorExecution, disabled, overwrite and deleted.
		// A field may therefore hold null as well as true or false, which fits the nullable(true)
		// on each of these entries.
		map.put(
			"shardingEnabled", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("shardingEnabled")
				.fieldType(Boolean.class)
				.columnName("SHARDING_ENABLED")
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
		// Counts, sizes, seconds, minutes and port numbers are all declared as Integer rather than
		// int, so a missing value can stay null instead of becoming 0.
		map.put(
			"shardingTotalCount", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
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
		map.put(
			"shardingItemParameters", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("shardingItemParameters")
				.fieldType(String.class)
				.columnName("SHARDING_ITEM_PARAMETERS")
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
		map.put(
			"failover", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("failover")
				.fieldType(Boolean.class)
				.columnName("FAILOVER")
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
		map.put(
			"misfire", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("misfire")
				.fieldType(Boolean.class)
				.columnName("MISFIRE")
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
		map.put(
			"streamingProcess", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("streamingProcess")
				.fieldType(Boolean.class)
				.columnName("STREAMING_PROCESS")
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
		map.put(
			"monitorExecution", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("monitorExecution")
				.fieldType(Boolean.class)
				.columnName("MONITOR_EXECUTION")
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
		// The unit appears only in the field and column names: seconds here, minutes for
		// reconcileIntervalMinutes. The metadata itself records just Integer, so any unit
		// conversion is up to the caller.
		map.put(
			"maxTimeDiffSeconds", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("maxTimeDiffSeconds")
				.fieldType(Integer.class)
				.columnName("MAX_TIME_DIFF_SECONDS")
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
		map.put(
			"monitorPort", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("monitorPort")
				.fieldType(Integer.class)
				.columnName("MONITOR_PORT")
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
		map.put(
			"jobShardingStrategy", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("jobShardingStrategy")
				.fieldType(String.class)
				.columnName("JOB_SHARDING_STRATEGY")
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
		map.put(
			"disabled", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("disabled")
				.fieldType(Boolean.class)
				.columnName("DISABLED")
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
		map.put(
			"overwrite", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("overwrite")
				.fieldType(Boolean.class)
				.columnName("OVERWRITE")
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
		map.put(
			"reconcileIntervalMinutes", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("reconcileIntervalMinutes")
				.fieldType(Integer.class)
				.columnName("RECONCILE_INTERVAL_MINUTES")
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
		// jobAttrs is a single String column, so any structured attributes are stored together as
		// one text value.
		map.put(
			"jobAttrs", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("jobAttrs")
				.fieldType(String.class)
				.columnName("JOB_ATTRS")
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
		map.put(
			"jobExceptionHandler", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("jobExceptionHandler")
				.fieldType(String.class)
				.columnName("JOB_EXCEPTION_HANDLER")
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
		// The handler entries, jobExceptionHandler and executorServiceHandler, are typed String,
		// so they carry text rather than handler objects.
		map.put(
			"executorServiceHandler", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("executorServiceHandler")
				.fieldType(String.class)
				.columnName("EXECUTOR_SERVICE_HANDLER")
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
		map.put(
			"executorPoolSize", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
				.fieldName("executorPoolSize")
				.fieldType(Integer.class)
				.columnName("EXECUTOR_POOL_SIZE")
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
		// No entry in the map sets logicDeleted or version to true, so deleted is described as an
		// ordinary Boolean column with the same flags as disabled or overwrite.
		map.put(
			"deleted", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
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
		// createDate is the only entry with createTime(true) and the only one with
		// updatable(false). It stays insertable, so the column is marked as written when a row is
		// first stored but not as part of updates.
		map.put(
			"createDate", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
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
		// updateDate is the only entry with updateTime(true). Unlike createDate, it stays both
		// insertable and updatable.
		map.put(
			"updateDate", ColumnMeta.builder()
				.schema(SCHEMA)
				.catalog(CATALOG)
				.tableName(TABLE)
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


		// Wrapping the local map makes COLUMNS throw UnsupportedOperationException on put or
		// remove. The backing map is a local variable that goes out of scope here, so no other
		// reference can change it after class initialization. If any builder call above threw,
		// class initialization would fail and COLUMNS would never be assigned.
		COLUMNS = Collections.unmodifiableMap(map);
	}

	/**
	 * Constants equal to the keys of COLUMNS and to each entry's fieldName, so
	 * COLUMNS.get(FieldName.jobCron) finds the JOB_CRON entry. Renaming a field means changing the
	 * map key, the fieldName call and the constant here together, because nothing ties them at
	 * compile time.
	 */
	public static class FieldName {
		public final static String id = "id";
		public final static String profile = "profile";
		public final static String sysId = "sysId";
		public final static String jobName = "jobName";
		public final static String jobType = "jobType";
		public final static String description = "description";
		public final static String jobParameter = "jobParameter";
		public final static String shardingItems = "shardingItems";
		public final static String vmProcessUid = "vmProcessUid";
		public final static String vmStartTime = "vmStartTime";
		public final static String vmThreadId = "vmThreadId";
		public final static String vmThreadName = "vmThreadName";
		public final static String jobState = "jobState";
		public final static String beginTime = "beginTime";
		public final static String endTime = "endTime";
		public final static String message = "message";
		public final static String stackTrace = "stackTrace";
		public final static String jobExecutor = "jobExecutor";
		public final static String jobCron = "jobCron";
		public final static String shardingEnabled = "shardingEnabled";
		public final static String shardingTotalCount = "shardingTotalCount";
		public final static String shardingItemParameters = "shardingItemParameters";
		public final static String failover = "failover";
		public final static String misfire = "misfire";
		public final static String streamingProcess = "streamingProcess";
		public final static String monitorExecution = "monitorExecution";
		public final static String maxTimeDiffSeconds = "maxTimeDiffSeconds";
		public final static String monitorPort = "monitorPort";
		public final static String jobShardingStrategy = "jobShardingStrategy";
		public final static String disabled = "disabled";
		public final static String overwrite = "overwrite";
		public final static String reconcileIntervalMinutes = "reconcileIntervalMinutes";
		public final static String jobAttrs = "jobAttrs";
		public final static String jobExceptionHandler = "jobExceptionHandler";
		public final static String executorServiceHandler = "executorServiceHandler";
		public final static String executorPoolSize = "executorPoolSize";
		public final static String deleted = "deleted";
		public final static String createDate = "createDate";
		/**
		 * The last constant matches the last map entry. Both nested classes list the 39 names in
		 * the same order as the static block.
		 */
		public final static String updateDate = "updateDate";

	}

	/**
	 * Constants equal to each entry's columnName. Each is formed by upper-casing the field name
	 * and inserting an underscore before each inner capital: shardingItemParameters becomes
	 * SHARDING_ITEM_PARAMETERS, and vmProcessUid becomes VM_PROCESS_UID. These strings are not
	 * derived from COLUMNS, so a column rename must also be made in the matching builder call.
	 */
	public static class ColumnName {
		public final static String id = "ID";
		public final static String profile = "PROFILE";
		public final static String sysId = "SYS_ID";
		public final static String jobName = "JOB_NAME";
		public final static String jobType = "JOB_TYPE";
		public final static String description = "DESCRIPTION";
		public final static String jobParameter = "JOB_PARAMETER";
		public final static String shardingItems = "SHARDING_ITEMS";
		public final static String vmProcessUid = "VM_PROCESS_UID";
		public final static String vmStartTime = "VM_START_TIME";
		public final static String vmThreadId = "VM_THREAD_ID";
		public final static String vmThreadName = "VM_THREAD_NAME";
		public final static String jobState = "JOB_STATE";
		public final static String beginTime = "BEGIN_TIME";
		public final static String endTime = "END_TIME";
		public final static String message = "MESSAGE";
		public final static String stackTrace = "STACK_TRACE";
		public final static String jobExecutor = "JOB_EXECUTOR";
		public final static String jobCron = "JOB_CRON";
		public final static String shardingEnabled = "SHARDING_ENABLED";
		public final static String shardingTotalCount = "SHARDING_TOTAL_COUNT";
		public final static String shardingItemParameters = "SHARDING_ITEM_PARAMETERS";
		public final static String failover = "FAILOVER";
		public final static String misfire = "MISFIRE";
		public final static String streamingProcess = "STREAMING_PROCESS";
		public final static String monitorExecution = "MONITOR_EXECUTION";
		public final static String maxTimeDiffSeconds = "MAX_TIME_DIFF_SECONDS";
		public final static String monitorPort = "MONITOR_PORT";
		public final static String jobShardingStrategy = "JOB_SHARDING_STRATEGY";
		public final static String disabled = "DISABLED";
		public final static String overwrite = "OVERWRITE";
		public final static String reconcileIntervalMinutes = "RECONCILE_INTERVAL_MINUTES";
		public final static String jobAttrs = "JOB_ATTRS";
		public final static String jobExceptionHandler = "JOB_EXCEPTION_HANDLER";
		public final static String executorServiceHandler = "EXECUTOR_SERVICE_HANDLER";
		public final static String executorPoolSize = "EXECUTOR_POOL_SIZE";
		public final static String deleted = "DELETED";
		public final static String createDate = "CREATE_DATE";
		/**
		 * As in FieldName, the order follows the static block, so the n-th constant here names the
		 * column of the n-th FieldName constant.
		 */
		public final static String updateDate = "UPDATE_DATE";

	}
}
