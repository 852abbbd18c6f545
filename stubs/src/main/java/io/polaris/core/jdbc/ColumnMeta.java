// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

/** Mapping of one entity field to its column. */
@Getter
@Builder
@ToString
public class ColumnMeta {
    private final String schema;
    private final String catalog;
    private final String tableName;
    private final String fieldName;
    private final Class<?> fieldType;
    private final String columnName;
    private final String jdbcType;
    private final int jdbcTypeValue;
    private final String updateDefault;
    private final String insertDefault;
    private final boolean nullable;
    private final boolean insertable;
    private final boolean updatable;
    private final boolean version;
    private final boolean logicDeleted;
    private final boolean createTime;
    private final boolean updateTime;
    private final boolean primaryKey;
    private final boolean autoIncrement;
    private final String seqName;
}
