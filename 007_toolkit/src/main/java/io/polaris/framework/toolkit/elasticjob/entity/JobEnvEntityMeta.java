/*
 * Describes the twenty columns of the CRM_JOB_ENV table as constants and a single read-only map.
 * The FieldName and ColumnName holders give string constants for the Java-side property names and
 * for the table's column names. The static block builds one ColumnMeta per property, keyed by the
 * property name and carrying the matching column name, Java type and flags. The map is filled once
 * during class initialization, in declaration order, and is then published through COLUMNS. Each
 * name is written out separately in a holder constant and in its builder call, so renaming a
 * column means changing all of these places together.
 */
package io.polaris.framework.toolkit.elasticjob.entity;

import io.polaris.core.jdbc.ColumnMeta;
import io.polaris.core.jdbc.IEntityMeta;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Column metadata of the CRM_JOB_ENV table.
 */
public class JobEnvEntityMeta implements IEntityMeta {

	/**
	 * Database schema name for storing the entity
	 */
	public static final String SCHEMA = "";

	/**
	 * Database catalog name for storing the entity
	 */
	public static final String CATALOG = "";

	/**
	 * Table name for entity storage
	 */
	public static final String TABLE = "CRM_JOB_ENV";

	/**
	 * Entity alias in statements
	 */
	public static final String ALIAS = "";

	/**
	 * Assigned only in the static block below. Its keys are the FieldName values, so
	 * COLUMNS.get(FieldName.sysId) returns the metadata whose column name is ColumnName.sysId
	 * ("SYS_ID"). Iteration runs from id to updateDate because the backing map is a LinkedHashMap.
	 * The unmodifiable wrapper throws UnsupportedOperationException on put or remove.
	 */
	public static final Map<String,ColumnMeta> COLUMNS;

	/**
	 * Property-name constants, one per entry in COLUMNS. Each value is spelled exactly like the
	 * matching map key and the fieldName passed in the static block, so callers can look up
	 * entries without typing literal keys.
	 */
	public static class FieldName {

		/**
		 * Key of the only entry built with primaryKey(true).
		 */
		public static final String id = "id";
		public static final String profile = "profile";
		public static final String sysId = "sysId";
		public static final String zkAddress = "zkAddress";
		public static final String zkJobNamespace = "zkJobNamespace";
		public static final String zkRegPath = "zkRegPath";
		public static final String baseSleepTime = "baseSleepTime";
		public static final String maxSleepTime = "maxSleepTime";
		public static final String maxRetries = "maxRetries";
		public static final String sessionTimeout = "sessionTimeout";
		public static final String connectionTimeout = "connectionTimeout";
		public static final String digest = "digest";
		public static final String ctxAttrs = "ctxAttrs";
		/**
		 * Key of the only entry built with logicDeleted(true), typed Boolean.
		 */
		public static final String deleted = "deleted";
		public static final String createUser = "createUser";
		public static final String createUserName = "createUserName";
		/**
		 * Key of the entry flagged createTime(true). Like createUser and createUserName, this
		 * entry is built with updatable(false).
		 */
		public static final String createDate = "createDate";
		public static final String updateUser = "updateUser";
		public static final String updateUserName = "updateUserName";
		/**
		 * Key of the entry flagged updateTime(true), which stays updatable, unlike the create-side
		 * fields.
		 */
		public static final String updateDate = "updateDate";
	}

	/**
	 * Upper-case column names of the table. Each constant's value matches the columnName passed
	 * for the same property in the static block; for example, zkRegPath maps to "ZK_REG_PATH".
	 */
	public static class ColumnName {

		/**
		 * ID
		 */
		public static final String id = "ID";
		/**
		 * PROFILE
		 */
		public static final String profile = "PROFILE";
		/**
		 * SYS_ID
		 */
		public static final String sysId = "SYS_ID";
		/**
		 * ZK_ADDRESS
		 */
		public static final String zkAddress = "ZK_ADDRESS";
		/**
		 * ZK_JOB_NAMESPACE
		 */
		public static final String zkJobNamespace = "ZK_JOB_NAMESPACE";
		/**
		 * ZK_REG_PATH
		 */
		public static final String zkRegPath = "ZK_REG_PATH";
		/**
		 * BASE_SLEEP_TIME
		 */
		public static final String baseSleepTime = "BASE_SLEEP_TIME";
		/**
		 * MAX_SLEEP_TIME
		 */
		public static final String maxSleepTime = "MAX_SLEEP_TIME";
		/**
		 * MAX_RETRIES
		 */
		public static final String maxRetries = "MAX_RETRIES";
		/**
		 * SESSION_TIMEOUT
		 */
		public static final String sessionTimeout = "SESSION_TIMEOUT";
		/**
		 * CONNECTION_TIMEOUT
		 */
		public static final String connectionTimeout = "CONNECTION_TIMEOUT";
		/**
		 * DIGEST
		 */
		public static final String digest = "DIGEST";
		/**
		 * CTX_ATTRS
		 */
		public static final String ctxAttrs = "CTX_ATTRS";
		/**
		 * Column behind the logical-delete flag, the one whose entry is built with
		 * logicDeleted(true).
		 */
		public static final String deleted = "DELETED";
		/**
		 * Creator ID
		 */
		public static final String createUser = "CREATE_USER";
		/**
		 * Creator name
		 */
		public static final String createUserName = "CREATE_USER_NAME";
		/**
		 * Creation time
		 */
		public static final String createDate = "CREATE_DATE";
		/**
		 * Modifier ID
		 */
		public static final String updateUser = "UPDATE_USER";
		/**
		 * Modifier name
		 */
		public static final String updateUserName = "UPDATE_USER_NAME";
		/**
		 * Modification time
		 */
		public static final String updateDate = "UPDATE_DATE";
	}

	static {

		// LinkedHashMap keeps the put order, so anything iterating COLUMNS sees the columns in the
		// same order as the FieldName declarations. Every entry below takes its schema, catalog
		// and table name from the constants above. Each also sets an empty jdbcType, jdbcTypeValue
		// 0, empty insert and update defaults, nullable(true), insertable(true), version(false)
		// and autoIncrement(false). Entries differ only in Java type and the remaining flags.
		Map<String,ColumnMeta> map = new LinkedHashMap<>();
		// Primary key of type String, the one entry with primaryKey(true). Its
		// autoIncrement(false) means no auto-increment is declared for it here.
		map.put("id", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("id").fieldType(String.class).columnName("ID").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(true).autoIncrement(false).seqName("").build());
		map.put("profile", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("profile").fieldType(String.class).columnName("PROFILE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		map.put("sysId", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("sysId").fieldType(String.class).columnName("SYS_ID").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		map.put("zkAddress", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("zkAddress").fieldType(String.class).columnName("ZK_ADDRESS").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		map.put("zkJobNamespace", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("zkJobNamespace").fieldType(String.class).columnName("ZK_JOB_NAMESPACE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		map.put("zkRegPath", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("zkRegPath").fieldType(String.class).columnName("ZK_REG_PATH").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		// The five numeric settings, baseSleepTime, maxSleepTime, maxRetries, sessionTimeout and
		// connectionTimeout, use the wrapper type Integer and are nullable(true). A row can
		// therefore leave any of them null, and code that unboxes them to int would throw
		// NullPointerException on such a row.
		map.put("baseSleepTime", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("baseSleepTime").fieldType(Integer.class).columnName("BASE_SLEEP_TIME").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		map.put("maxSleepTime", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("maxSleepTime").fieldType(Integer.class).columnName("MAX_SLEEP_TIME").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		map.put("maxRetries", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("maxRetries").fieldType(Integer.class).columnName("MAX_RETRIES").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		map.put("sessionTimeout", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("sessionTimeout").fieldType(Integer.class).columnName("SESSION_TIMEOUT").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		map.put("connectionTimeout", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("connectionTimeout").fieldType(Integer.class).columnName("CONNECTION_TIMEOUT").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		// digest and ctxAttrs are String columns with every special flag off. They differ from
		// profile or sysId only in name.
		map.put("digest", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("digest").fieldType(String.class).columnName("DIGEST").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		map.put("ctxAttrs", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("ctxAttrs").fieldType(String.class).columnName("CTX_ATTRS").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		// The one entry with logicDeleted(true). Code that reads COLUMNS can find the soft-delete
		// column by this flag rather than by the literal name DELETED.
		map.put("deleted", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("deleted").fieldType(Boolean.class).columnName("DELETED").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(true).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		// Creator ID as Long. This entry and the next two are insertable(true) but
		// updatable(false), so the metadata allows writing them on insert and excludes them from
		// updates.
		map.put("createUser", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("createUser").fieldType(Long.class).columnName("CREATE_USER").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(false).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		map.put("createUserName", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("createUserName").fieldType(String.class).columnName("CREATE_USER_NAME").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(false).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		// createTime(true) marks this Date as the creation timestamp. Together with
		// updatable(false), the metadata allows setting it on insert only.
		map.put("createDate", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("createDate").fieldType(Date.class).columnName("CREATE_DATE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(false).version(false).logicDeleted(false).createTime(true).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		// The updater fields keep updatable(true), unlike the creator fields, so the metadata lets
		// each update change them.
		map.put("updateUser", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("updateUser").fieldType(Long.class).columnName("UPDATE_USER").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		map.put("updateUserName", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("updateUserName").fieldType(String.class).columnName("UPDATE_USER_NAME").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(false).primaryKey(false).autoIncrement(false).seqName(null).build());
		// updateTime(true) marks this Date as the modification timestamp. It is the only entry
		// with that flag.
		map.put("updateDate", ColumnMeta.builder().schema(SCHEMA).catalog(CATALOG).tableName(TABLE).fieldName("updateDate").fieldType(Date.class).columnName("UPDATE_DATE").jdbcType("").jdbcTypeValue(0).updateDefault("").insertDefault("").nullable(true).insertable(true).updatable(true).version(false).logicDeleted(false).createTime(false).updateTime(true).primaryKey(false).autoIncrement(false).seqName(null).build());
		// Wrapping the local map leaves no mutable reference reachable from outside this block.
		// This is the only assignment to the final COLUMNS field, and Java requires it to happen
		// before the static block ends.
		COLUMNS = Collections.unmodifiableMap(map);
	}

}
