/*
 * Holds static mapping metadata for the CRM_JOB_STATUS_TRACE_LOG table: the table name, two
 * constant classes that pair each entity property with its column, and a read-only map of
 * ColumnMeta entries keyed by property name. The map is filled once in the static initializer, in
 * the same order as the constants, and is then wrapped so callers can read it but not change it.
 * Each entry restates the table name, field name and column name as literals instead of reading
 * TABLE, FieldName or ColumnName. Renaming the table or a column therefore means editing both
 * places.
 */
package io.polaris.framework.toolkit.elasticjob.entity;

import io.polaris.core.jdbc.ColumnMeta;
import io.polaris.core.jdbc.IEntityMeta;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

// [[[fill: io.polaris.core.jdbc.IEntityMeta
public class JobStatusTraceLogEntityMeta implements IEntityMeta {
    /**
     * Schema, catalog and alias are empty strings, and the same empty schema and catalog literals
     * are repeated in every ColumnMeta entry below.
     */
    public static final String SCHEMA = "";
    public static final String CATALOG = "";
    /**
     * The same literal appears as tableName in each COLUMNS entry, so the two must be kept in
     * step.
     */
    public static final String TABLE = "CRM_JOB_STATUS_TRACE_LOG";
    public static final String ALIAS = "";
    /**
     * Assigned only in the static block, which runs during class initialization before any access.
     * It is keyed by the FieldName values and iterates in insertion order.
     */
    public static final Map<String, ColumnMeta> COLUMNS;
    /**
     * Java-side property names. Each value equals its constant's own name and is also the key of
     * that property's COLUMNS entry.
     */
    public static class FieldName {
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
    }
    /**
     * Column names for the same eleven properties in upper snake case. For example, originalTaskId
     * maps to ORIGINAL_TASK_ID, which matches the columnName in that property's COLUMNS entry.
     */
    public static class ColumnName {
        public static final String id = "ID";
        public static final String jobName = "JOB_NAME";
        public static final String originalTaskId = "ORIGINAL_TASK_ID";
        public static final String taskId = "TASK_ID";
        public static final String slaveId = "SLAVE_ID";
        public static final String source = "SOURCE";
        public static final String executionType = "EXECUTION_TYPE";
        public static final String shardingItem = "SHARDING_ITEM";
        public static final String state = "STATE";
        public static final String message = "MESSAGE";
        public static final String creationTime = "CREATION_TIME";
    }
    static {
        // A LinkedHashMap keeps entries in put order, so iterating COLUMNS yields id first and
        // creationTime last, matching the constant order above.
        Map<String,ColumnMeta> map = new LinkedHashMap<>();
        // id is the only entry flagged primaryKey and is not autoIncrement. Unlike every other
        // entry, its seqName is an empty string instead of null. Like all entries, it is still
        // nullable, insertable and updatable.
        map.put("id", ColumnMeta.builder()
                    .schema("").catalog("").tableName("CRM_JOB_STATUS_TRACE_LOG").fieldName("id").fieldType(String.class).columnName("ID").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("")
                    .nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(true).autoIncrement(false).seqName("")
                    .build());
        map.put("jobName", ColumnMeta.builder()
                    .schema("").catalog("").tableName("CRM_JOB_STATUS_TRACE_LOG").fieldName("jobName").fieldType(String.class).columnName("JOB_NAME").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("")
                    .nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null)
                    .build());
        map.put("originalTaskId", ColumnMeta.builder()
                    .schema("").catalog("").tableName("CRM_JOB_STATUS_TRACE_LOG").fieldName("originalTaskId").fieldType(String.class).columnName("ORIGINAL_TASK_ID").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("")
                    .nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null)
                    .build());
        map.put("taskId", ColumnMeta.builder()
                    .schema("").catalog("").tableName("CRM_JOB_STATUS_TRACE_LOG").fieldName("taskId").fieldType(String.class).columnName("TASK_ID").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("")
                    .nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null)
                    .build());
        map.put("slaveId", ColumnMeta.builder()
                    .schema("").catalog("").tableName("CRM_JOB_STATUS_TRACE_LOG").fieldName("slaveId").fieldType(String.class).columnName("SLAVE_ID").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("")
                    .nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null)
                    .build());
        map.put("source", ColumnMeta.builder()
                    .schema("").catalog("").tableName("CRM_JOB_STATUS_TRACE_LOG").fieldName("source").fieldType(String.class).columnName("SOURCE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("")
                    .nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null)
                    .build());
        map.put("executionType", ColumnMeta.builder()
                    .schema("").catalog("").tableName("CRM_JOB_STATUS_TRACE_LOG").fieldName("executionType").fieldType(String.class).columnName("EXECUTION_TYPE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("")
                    .nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null)
                    .build());
        // shardingItem is typed as String, as is every property except creationTime.
        map.put("shardingItem", ColumnMeta.builder()
                    .schema("").catalog("").tableName("CRM_JOB_STATUS_TRACE_LOG").fieldName("shardingItem").fieldType(String.class).columnName("SHARDING_ITEM").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("")
                    .nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null)
                    .build());
        map.put("state", ColumnMeta.builder()
                    .schema("").catalog("").tableName("CRM_JOB_STATUS_TRACE_LOG").fieldName("state").fieldType(String.class).columnName("STATE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("")
                    .nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null)
                    .build());
        map.put("message", ColumnMeta.builder()
                    .schema("").catalog("").tableName("CRM_JOB_STATUS_TRACE_LOG").fieldName("message").fieldType(String.class).columnName("MESSAGE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("")
                    .nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null)
                    .build());
        // creationTime is the only Date-typed property. Like every other entry, it has createTime,
        // updateTime, version and logicDeleted all set to false.
        map.put("creationTime", ColumnMeta.builder()
                    .schema("").catalog("").tableName("CRM_JOB_STATUS_TRACE_LOG").fieldName("creationTime").fieldType(Date.class).columnName("CREATION_TIME").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("")
                    .nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null)
                    .build());
        // The unmodifiable view makes put or remove on COLUMNS throw
        // UnsupportedOperationException. The backing map is a local variable that never escapes,
        // so the contents cannot change after initialization.
        COLUMNS = Collections.unmodifiableMap(map);
    }
}
// ]]]
