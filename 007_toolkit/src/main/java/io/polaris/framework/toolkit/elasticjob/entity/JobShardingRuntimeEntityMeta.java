/*
 * Describes, as fixed static metadata, how a persisted entity maps onto the
 * CRM_JOB_SHARDING_RUNTIME table: the table identifiers and, for each of seventeen fields, its
 * Java type, column name and flags for key, insert, update and timestamp handling. A static
 * initializer builds the field-to-column map once, when the class loads, and then freezes it. Two
 * nested classes expose the same field keys and column names as string constants, so callers can
 * name a field or column without a literal. Those constants repeat values from the map and must be
 * edited in step with it.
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
 * Holds no instance state; all metadata is static, so every reader sees the same map and
 * constants.
 */
public class JobShardingRuntimeEntityMeta implements IEntityMeta {
    /**
     * SCHEMA and CATALOG repeat the values passed to schema() and catalog() in every column entry
     * below, so a change here must also be made in each entry.
     */
    public static final String SCHEMA = "";

    public static final String CATALOG = "";

    /**
     * Repeats the tableName() argument of all seventeen column entries, so renaming the table
     * means changing eighteen places in this class.
     */
    public static final String TABLE = "CRM_JOB_SHARDING_RUNTIME";

    /**
     * No column entry refers to ALIAS; in this class it exists only as a constant.
     */
    public static final String ALIAS = "";

    /**
     * Keyed by the Java field name, which always equals the fieldName() of its entry. Iteration
     * follows insertion order, from id first to updateDate last, because the backing map is a
     * LinkedHashMap. After class initialization the map is read-only: put or remove throws
     * UnsupportedOperationException.
     */
    public static final Map<String, ColumnMeta> COLUMNS;

    static {
        // A local map is filled first and wrapped only at the end, so the final static field is
        // assigned exactly once and is never visible while still mutable.
        Map<String, ColumnMeta> map = new LinkedHashMap<>();
        // The only entry with primaryKey true, so id alone forms the key; it is not marked
        // auto-increment.
        map.put("id", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        // Every entry shares these settings unless its own comment says otherwise: nullable,
        // insertable and updatable, with no version, logical-delete, create-time or update-time
        // role, an empty jdbcType with jdbcTypeValue 0, and empty insert and update defaults.
        map.put("profile", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        map.put("sysId", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        map.put("jobName", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        // shardingItem is the only Integer-typed field; the boxed type lets the value be null,
        // matching nullable(true).
        map.put("shardingItem", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        // Every column name here is its field name in upper snake case: for example, vmProcessUid
        // splits at each capital into vm, Process and Uid, which are joined with underscores and
        // uppercased to give VM_PROCESS_UID.
        map.put("vmProcessUid", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        // One of five Date-typed fields, with beginTime, endTime, createDate and updateDate; only
        // the last two carry a timestamp flag.
        map.put("vmStartTime", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        // vmThreadId is typed String in this mapping, not a number.
        map.put("vmThreadId", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        map.put("vmThreadName", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        // jobState is declared with the JobState type from the context package rather than String,
        // so whatever converts values for this column has to handle that type.
        map.put("jobState", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        // beginTime and endTime carry neither the createTime nor the updateTime flag, unlike
        // createDate and updateDate, and stay updatable like ordinary fields.
        map.put("beginTime", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        map.put("endTime", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        // message and stackTrace are plain nullable strings; no jdbcType or default is set for
        // them.
        map.put("message", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        map.put("stackTrace", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        // deleted is a Boolean field, but its entry sets logicDeleted(false), so this metadata
        // does not mark it as a logical-delete column.
        map.put("deleted", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        // Differs from the shared settings in two flags: createTime is true and updatable is
        // false. The column is therefore marked as the creation timestamp and excluded from
        // updates, while still being insertable.
        map.put("createDate", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        // The only entry with updateTime true; unlike createDate, it remains updatable.
        map.put("updateDate", ColumnMeta.builder().schema("")
            .catalog("")
            .tableName("CRM_JOB_SHARDING_RUNTIME")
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
            .build());
        // Collections.unmodifiableMap returns a read-only view of the local map. No other
        // reference to that map leaves the initializer, so the view cannot change afterwards.
        COLUMNS = Collections.unmodifiableMap(map);
    }

    /**
     * Constants equal to the map keys, so callers can look up COLUMNS entries without literals;
     * for example, COLUMNS.get(FieldName.shardingItem) yields the Integer-typed entry for
     * SHARDING_ITEM.
     */
    public static class FieldName {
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

        public static final String deleted = "deleted";

        public static final String createDate = "createDate";

        public static final String updateDate = "updateDate";
    }

    /**
     * Constants equal to each entry's columnName() value; for example, ColumnName.jobState is
     * "JOB_STATE", as in the jobState entry. Nothing ties these constants to the map, so a column
     * rename must be made in both places.
     */
    public static class ColumnName {
        public static final String id = "ID";

        public static final String profile = "PROFILE";

        public static final String sysId = "SYS_ID";

        public static final String jobName = "JOB_NAME";

        public static final String shardingItem = "SHARDING_ITEM";

        public static final String vmProcessUid = "VM_PROCESS_UID";

        public static final String vmStartTime = "VM_START_TIME";

        public static final String vmThreadId = "VM_THREAD_ID";

        public static final String vmThreadName = "VM_THREAD_NAME";

        public static final String jobState = "JOB_STATE";

        public static final String beginTime = "BEGIN_TIME";

        public static final String endTime = "END_TIME";

        public static final String message = "MESSAGE";

        public static final String stackTrace = "STACK_TRACE";

        public static final String deleted = "DELETED";

        public static final String createDate = "CREATE_DATE";

        /**
         * The last constant; the seventeen constants here and in FieldName each match one map
         * entry, in the same order.
         */
        public static final String updateDate = "UPDATE_DATE";
    }
}
