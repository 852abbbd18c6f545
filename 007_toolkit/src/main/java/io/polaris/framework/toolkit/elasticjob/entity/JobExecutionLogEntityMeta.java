/*
 * Builds fixed mapping metadata for the job execution log entity: one ColumnMeta per Java
 * property, keyed by property name. Entries are inserted in declaration order and published as a
 * read-only map. The FieldName and ColumnName constant sets pair each property with its column;
 * for example, FieldName.shardingItem "shardingItem" pairs with ColumnName.shardingItem
 * "SHARDING_ITEM". Every entry copies the shared SCHEMA, CATALOG and TABLE constants. Only the id
 * entry is flagged as primary key. Every entry is insertable, updatable and nullable, and none is
 * flagged as auto-increment, version, logical delete, create time or update time.
 */
package io.polaris.framework.toolkit.elasticjob.entity;

import io.polaris.core.jdbc.ColumnMeta;
import io.polaris.core.jdbc.IEntityMeta;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All members are static and fixed during class initialization. The JVM's class-init guarantee
 * means any thread that touches COLUMNS sees the fully built map.
 */
public class JobExecutionLogEntityMeta implements IEntityMeta {

    /**
     * Copied into the schema and catalog of every ColumnMeta below, so a change here applies to
     * all eleven entries at once.
     */
    public static final String SCHEMA = "";
    public static final String CATALOG = "";
    /**
     * Same literal as JobExecutionLogEntity.TABLE. Each ColumnMeta stores it as its tableName, so
     * the two must be kept equal by hand.
     */
    public static final String TABLE = "CRM_JOB_EXECUTION_LOG";
    public static final String ALIAS = "";

    /**
     * These strings are the keys of COLUMNS and match JobExecutionLogEntity.Fields one for one. A
     * lookup such as COLUMNS.get(FieldName.ip) works only while the strings stay identical to the
     * entity's property names.
     */
    public static class FieldName {
        public static final String id = "id";
        public static final String jobName = "jobName";
        public static final String taskId = "taskId";
        public static final String hostname = "hostname";
        public static final String ip = "ip";
        /**
         * shardingItem is the only Integer-typed entry. Its ColumnMeta records Integer.class as
         * the field type, matching the entity's Integer field.
         */
        public static final String shardingItem = "shardingItem";
        public static final String executionSource = "executionSource";
        public static final String failureCause = "failureCause";
        /**
         * Keeps the "isSuccess" spelling of the entity field, so the key is "isSuccess" and not
         * "success". Its ColumnMeta records Boolean.class, the wrapper type declared on the
         * entity.
         */
        public static final String isSuccess = "isSuccess";
        public static final String startTime = "startTime";
        public static final String completeTime = "completeTime";
    }

    public static class ColumnName {
        /**
         * ID is the one column whose ColumnMeta has primaryKey(true), so it is the only key column
         * in this metadata.
         */
        public static final String id = "ID";
        public static final String jobName = "JOB_NAME";
        public static final String taskId = "TASK_ID";
        public static final String hostname = "HOSTNAME";
        public static final String ip = "IP";
        public static final String shardingItem = "SHARDING_ITEM";
        public static final String executionSource = "EXECUTION_SOURCE";
        public static final String failureCause = "FAILURE_CAUSE";
        /**
         * Pairs with FieldName.isSuccess. Looking up "isSuccess" in COLUMNS gives an entry whose
         * columnName is "IS_SUCCESS".
         */
        public static final String isSuccess = "IS_SUCCESS";
        public static final String startTime = "START_TIME";
        public static final String completeTime = "COMPLETE_TIME";
    }

    /**
     * Assigned exactly once, at the end of the static block. Being final, it cannot be reassigned,
     * and the wrapping below stops its contents from being changed. For example,
     * COLUMNS.get("completeTime") returns the entry with column "COMPLETE_TIME" and type
     * Date.class, while a name not listed here returns null.
     */
    public static final Map<String, ColumnMeta> COLUMNS;

    static {
        // A LinkedHashMap keeps insertion order, so iterating COLUMNS yields id first and
        // completeTime last, the same order as the entity's fields. A plain HashMap would give an
        // unspecified order. Each put uses a distinct key, so no entry overwrites another; a
        // repeated key would silently replace the earlier ColumnMeta.
        Map<String, ColumnMeta> map = new LinkedHashMap<>();

        /**
         * ID
         */
        map.put(FieldName.id, ColumnMeta.builder()
                .schema(SCHEMA)
                .catalog(CATALOG)
                .tableName(TABLE)
                .fieldName(FieldName.id)
                .fieldType(String.class)
                .columnName(ColumnName.id)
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
                .build());

        /**
         * JOB_NAME
         */
        map.put(FieldName.jobName, ColumnMeta.builder()
                .schema(SCHEMA)
                .catalog(CATALOG)
                .tableName(TABLE)
                .fieldName(FieldName.jobName)
                .fieldType(String.class)
                .columnName(ColumnName.jobName)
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
                .build());

        /**
         * TASK_ID
         */
        map.put(FieldName.taskId, ColumnMeta.builder()
                .schema(SCHEMA)
                .catalog(CATALOG)
                .tableName(TABLE)
                .fieldName(FieldName.taskId)
                .fieldType(String.class)
                .columnName(ColumnName.taskId)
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
                .build());

        /**
         * HOSTNAME
         */
        map.put(FieldName.hostname, ColumnMeta.builder()
                .schema(SCHEMA)
                .catalog(CATALOG)
                .tableName(TABLE)
                .fieldName(FieldName.hostname)
                .fieldType(String.class)
                .columnName(ColumnName.hostname)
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
                .build());

        /**
         * IP
         */
        map.put(FieldName.ip, ColumnMeta.builder()
                .schema(SCHEMA)
                .catalog(CATALOG)
                .tableName(TABLE)
                .fieldName(FieldName.ip)
                .fieldType(String.class)
                .columnName(ColumnName.ip)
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
                .build());

        /**
         * SHARDING_ITEM
         */
        map.put(FieldName.shardingItem, ColumnMeta.builder()
                .schema(SCHEMA)
                .catalog(CATALOG)
                .tableName(TABLE)
                .fieldName(FieldName.shardingItem)
                .fieldType(Integer.class)
                .columnName(ColumnName.shardingItem)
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
                .build());

        /**
         * EXECUTION_SOURCE
         */
        map.put(FieldName.executionSource, ColumnMeta.builder()
                .schema(SCHEMA)
                .catalog(CATALOG)
                .tableName(TABLE)
                .fieldName(FieldName.executionSource)
                .fieldType(String.class)
                .columnName(ColumnName.executionSource)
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
                .build());

        /**
         * FAILURE_CAUSE
         */
        map.put(FieldName.failureCause, ColumnMeta.builder()
                .schema(SCHEMA)
                .catalog(CATALOG)
                .tableName(TABLE)
                .fieldName(FieldName.failureCause)
                .fieldType(String.class)
                .columnName(ColumnName.failureCause)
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
                .build());

        /**
         * IS_SUCCESS
         */
        map.put(FieldName.isSuccess, ColumnMeta.builder()
                .schema(SCHEMA)
                .catalog(CATALOG)
                .tableName(TABLE)
                .fieldName(FieldName.isSuccess)
                .fieldType(Boolean.class)
                .columnName(ColumnName.isSuccess)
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
                .build());

        /**
         * START_TIME
         */
        map.put(FieldName.startTime, ColumnMeta.builder()
                .schema(SCHEMA)
                .catalog(CATALOG)
                .tableName(TABLE)
                .fieldName(FieldName.startTime)
                .fieldType(Date.class)
                .columnName(ColumnName.startTime)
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
                .build());

        /**
         * COMPLETE_TIME
         */
        map.put(FieldName.completeTime, ColumnMeta.builder()
                .schema(SCHEMA)
                .catalog(CATALOG)
                .tableName(TABLE)
                .fieldName(FieldName.completeTime)
                .fieldType(Date.class)
                .columnName(ColumnName.completeTime)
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
                .build());

        // The only reference to the backing map is the local variable, so after this wrap no code
        // can change the contents. Any put or remove on COLUMNS throws
        // UnsupportedOperationException.
        COLUMNS = Collections.unmodifiableMap(map);
    }
}
