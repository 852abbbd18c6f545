/*
 * Builds, once when the class loads, a fixed description of how the fields of the job
 * configuration entity map onto the CRM_JOB_CFG table. A static initializer creates one ColumnMeta
 * per field, stores them keyed by Java field name in insertion order, and publishes them as the
 * read-only COLUMNS map. Two nested holder classes repeat the same 33 entries as plain string
 * constants, one with the database column names and one with the field names, so queries and
 * lookups can be written without literals. There is no instance state: everything lives in static
 * finals that are set before first use.
 */
package io.polaris.framework.toolkit.elasticjob.entity;

import io.polaris.core.jdbc.ColumnMeta;
import io.polaris.core.jdbc.IEntityMeta;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every member is static and no instance method is declared here, so callers read the metadata
 * through the constants and nested classes below rather than through an instance.
 */
public class JobCfgEntityMeta implements IEntityMeta {

    /**
     * SCHEMA and CATALOG hold the same values that every builder call below passes to schema and
     * catalog, but those calls use literals rather than these constants, so a change must be made
     * in both places.
     */
    public static final String SCHEMA = "";
    public static final String CATALOG = "";
    /**
     * The initializer does not reference TABLE: each of the 33 builder calls repeats the literal
     * table name, so renaming the table means editing this constant and every tableName call.
     */
    public static final String TABLE = "CRM_JOB_CFG";
    public static final String ALIAS = "";
    /**
     * Being final, it is assigned exactly once, at the end of the static block. The unmodifiable
     * wrapper installed there makes put, remove and clear throw UnsupportedOperationException.
     */
    public static final Map<String, ColumnMeta> COLUMNS;

    static {
        // A LinkedHashMap keeps the order in which entries are put, so iterating COLUMNS yields id
        // first and updateDate last. A HashMap would give an unspecified order and change what any
        // iterating code sees.
        Map<String, ColumnMeta> columns = new LinkedHashMap<>();
        // The key is the Java field name, while the ColumnMeta records the column name separately,
        // so COLUMNS.get("id") finds this entry but COLUMNS.get("ID") returns null. This is the
        // only entry with primaryKey(true). Because autoIncrement is false, the key is not marked
        // as generated by the database. Unlike every other entry, it passes an empty string rather
        // than null to seqName.
        columns.put("id", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("id").fieldType(String.class).columnName("ID").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(true).autoIncrement(false).seqName("").build());
        // Most of the remaining entries share this shape: nullable, insertable and updatable are
        // true, and version, logicDeleted, createTime, updateTime, primaryKey and autoIncrement
        // are false. Only the field name, the Java type and the column name vary. Each column name
        // is written out as the upper snake-case form of its field name, for example jobParameter
        // becomes JOB_PARAMETER. The exceptions are the create-audit entries near the end.
        columns.put("profile", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("profile").fieldType(String.class).columnName("PROFILE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("sysId", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("sysId").fieldType(String.class).columnName("SYS_ID").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("jobName", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("jobName").fieldType(String.class).columnName("JOB_NAME").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        // This is the only field whose recorded Java type comes from the job library (JobType)
        // instead of the JDK. Every other entry uses String, Boolean, Integer, Long or
        // java.util.Date.
        columns.put("jobType", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("jobType").fieldType(com.dangdang.ddframe.job.api.JobType.class).columnName("JOB_TYPE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("description", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("description").fieldType(String.class).columnName("DESCRIPTION").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("jobParameter", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("jobParameter").fieldType(String.class).columnName("JOB_PARAMETER").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("jobExecutor", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("jobExecutor").fieldType(String.class).columnName("JOB_EXECUTOR").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("jobCron", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("jobCron").fieldType(String.class).columnName("JOB_CRON").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        // Flags such as this one are recorded as the Boolean wrapper, not the boolean primitive,
        // and counts use Integer rather than int. Wrapper types can hold null, which matches the
        // nullable(true) set on every entry in this map.
        columns.put("shardingEnabled", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("shardingEnabled").fieldType(java.lang.Boolean.class).columnName("SHARDING_ENABLED").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        // The column name is the field name split at each capital and upper-cased:
        // shardingTotalCount becomes SHARDING_TOTAL_COUNT. The mapping is written out by hand, not
        // computed, so a renamed field needs its column name updated here too.
        columns.put("shardingTotalCount", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("shardingTotalCount").fieldType(java.lang.Integer.class).columnName("SHARDING_TOTAL_COUNT").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("shardingItemParameters", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("shardingItemParameters").fieldType(String.class).columnName("SHARDING_ITEM_PARAMETERS").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("failover", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("failover").fieldType(java.lang.Boolean.class).columnName("FAILOVER").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("misfire", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("misfire").fieldType(java.lang.Boolean.class).columnName("MISFIRE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("streamingProcess", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("streamingProcess").fieldType(java.lang.Boolean.class).columnName("STREAMING_PROCESS").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("monitorExecution", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("monitorExecution").fieldType(java.lang.Boolean.class).columnName("MONITOR_EXECUTION").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("maxTimeDiffSeconds", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("maxTimeDiffSeconds").fieldType(java.lang.Integer.class).columnName("MAX_TIME_DIFF_SECONDS").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("monitorPort", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("monitorPort").fieldType(java.lang.Integer.class).columnName("MONITOR_PORT").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("jobShardingStrategy", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("jobShardingStrategy").fieldType(String.class).columnName("JOB_SHARDING_STRATEGY").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("disabled", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("disabled").fieldType(java.lang.Boolean.class).columnName("DISABLED").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("overwrite", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("overwrite").fieldType(java.lang.Boolean.class).columnName("OVERWRITE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("reconcileIntervalMinutes", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("reconcileIntervalMinutes").fieldType(java.lang.Integer.class).columnName("RECONCILE_INTERVAL_MINUTES").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("jobAttrs", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("jobAttrs").fieldType(String.class).columnName("JOB_ATTRS").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("jobExceptionHandler", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("jobExceptionHandler").fieldType(String.class).columnName("JOB_EXCEPTION_HANDLER").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("executorServiceHandler", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("executorServiceHandler").fieldType(String.class).columnName("EXECUTOR_SERVICE_HANDLER").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        // executorPoolSize is recorded as Long, whereas the other numeric settings
        // (shardingTotalCount, maxTimeDiffSeconds, monitorPort, reconcileIntervalMinutes) are
        // Integer. Its metadata type therefore differs from theirs.
        columns.put("executorPoolSize", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("executorPoolSize").fieldType(java.lang.Long.class).columnName("EXECUTOR_POOL_SIZE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        // deleted sets logicDeleted(false), as does every other entry. In this metadata it is
        // therefore an ordinary Boolean column with no special role in inserts, updates or
        // queries.
        columns.put("deleted", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("deleted").fieldType(java.lang.Boolean.class).columnName("DELETED").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        // createUser, createUserName and createDate are the only three entries with
        // updatable(false). They stay insertable, so they are marked as written on insert and not
        // changed by later updates.
        columns.put("createUser", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("createUser").fieldType(java.lang.Long.class).columnName("CREATE_USER").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(false).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("createUserName", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("createUserName").fieldType(String.class).columnName("CREATE_USER_NAME").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(false).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        // createDate is the only entry flagged createTime(true), and updateDate the only one
        // flagged updateTime(true). Apart from those flags, the two differ only in name and in
        // createDate being not updatable.
        columns.put("createDate", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("createDate").fieldType(java.util.Date.class).columnName("CREATE_DATE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(false).version(false).logicDeleted(false).createTime(true).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        // Unlike their create counterparts, updateUser and updateUserName keep updatable(true), so
        // they are marked as changeable on every update. Like createUser, the user id is recorded
        // as Long and the name as String.
        columns.put("updateUser", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("updateUser").fieldType(java.lang.Long.class).columnName("UPDATE_USER").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("updateUserName", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("updateUserName").fieldType(String.class).columnName("UPDATE_USER_NAME").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
        columns.put("updateDate", ColumnMeta.builder().schema("").catalog("").tableName("CRM_JOB_CFG").fieldName("updateDate").fieldType(java.util.Date.class).columnName("UPDATE_DATE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(true).primaryKey(false).autoIncrement(false).seqName(null).build());

        // Wrapping the local map makes COLUMNS read-only. The local variable goes out of scope
        // here, so no other reference to the backing map is left that could alter it. The
        // assignment comes last, so COLUMNS is set only once all 33 entries are present. The
        // ColumnMeta values themselves are not wrapped; whether they can change depends on that
        // class.
        COLUMNS = Collections.unmodifiableMap(columns);
    }
    
    /**
     * ColumnName mirrors the columnName of each entry in COLUMNS, with one constant per field
     * named after the field, so ColumnName.jobCron is "JOB_CRON". These are independent literals,
     * not read from COLUMNS. Adding or renaming a column therefore means editing the map entry,
     * this class and FieldName together.
     */
    public static class ColumnName {
        /**
         * ColumnName.id names the column of the only entry in COLUMNS marked primaryKey(true).
         */
        public static final String id = "ID";
        public static final String profile = "PROFILE";
        public static final String sysId = "SYS_ID";
        public static final String jobName = "JOB_NAME";
        public static final String jobType = "JOB_TYPE";
        public static final String description = "DESCRIPTION";
        public static final String jobParameter = "JOB_PARAMETER";
        public static final String jobExecutor = "JOB_EXECUTOR";
        public static final String jobCron = "JOB_CRON";
        public static final String shardingEnabled = "SHARDING_ENABLED";
        public static final String shardingTotalCount = "SHARDING_TOTAL_COUNT";
        public static final String shardingItemParameters = "SHARDING_ITEM_PARAMETERS";
        public static final String failover = "FAILOVER";
        public static final String misfire = "MISFIRE";
        public static final String streamingProcess = "STREAMING_PROCESS";
        public static final String monitorExecution = "MONITOR_EXECUTION";
        public static final String maxTimeDiffSeconds = "MAX_TIME_DIFF_SECONDS";
        public static final String monitorPort = "MONITOR_PORT";
        public static final String jobShardingStrategy = "JOB_SHARDING_STRATEGY";
        public static final String disabled = "DISABLED";
        public static final String overwrite = "OVERWRITE";
        public static final String reconcileIntervalMinutes = "RECONCILE_INTERVAL_MINUTES";
        public static final String jobAttrs = "JOB_ATTRS";
        public static final String jobExceptionHandler = "JOB_EXCEPTION_HANDLER";
        public static final String executorServiceHandler = "EXECUTOR_SERVICE_HANDLER";
        public static final String executorPoolSize = "EXECUTOR_POOL_SIZE";
        /**
         * ColumnName.deleted is a plain column name here; the matching entry in COLUMNS carries no
         * logic-delete flag.
         */
        public static final String deleted = "DELETED";
        public static final String createUser = "CREATE_USER";
        public static final String createUserName = "CREATE_USER_NAME";
        /**
         * CREATE_DATE and UPDATE_DATE name the columns of the entries that COLUMNS flags as
         * createTime and updateTime.
         */
        public static final String createDate = "CREATE_DATE";
        public static final String updateUser = "UPDATE_USER";
        public static final String updateUserName = "UPDATE_USER_NAME";
        public static final String updateDate = "UPDATE_DATE";
    }

    /**
     * FieldName mirrors the keys of COLUMNS, and each constant's value equals its own identifier.
     * For example, COLUMNS.get(FieldName.shardingTotalCount) returns the entry whose column is
     * SHARDING_TOTAL_COUNT. Using these constants instead of string literals turns a misspelled
     * field into a compile error instead of a null lookup.
     */
    public static class FieldName {
        /**
         * FieldName.id is the key of the primary-key entry. Passing ColumnName.id ("ID") to
         * COLUMNS.get instead would return null, because the map is keyed by field name.
         */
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
        /**
         * createDate, createUser and createUserName are the keys of the three entries in COLUMNS
         * marked not updatable.
         */
        public static final String createDate = "createDate";
        public static final String updateUser = "updateUser";
        public static final String updateUserName = "updateUserName";
        /**
         * updateDate is the last key put into the LinkedHashMap, so it is also the last entry seen
         * when iterating COLUMNS.
         */
        public static final String updateDate = "updateDate";
    }
}
