// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc;

import io.polaris.core.jdbc.annotation.Column;
import io.polaris.core.jdbc.annotation.Id;
import io.polaris.core.jdbc.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Table of an entity class, read once from its {@link Table}, {@link Column} and {@link Id}
 * annotations. Only fields carrying {@link Column} are mapped, in declaration order (superclass
 * fields first); values are read and written on the fields themselves.
 */
public class TableMeta {
    private static final Map<Class<?>, TableMeta> CACHE = new ConcurrentHashMap<>();
    private final Class<?> entityClass;
    private final String tableName;
    private final Map<String, ColumnMeta> columns;
    private final Map<String, Field> fields;
    private final Map<String, String> labels;

    private TableMeta(Class<?> entityClass) {
        Table table = entityClass.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException("not an entity (no @Table): " + entityClass.getName());
        }
        this.entityClass = entityClass;
        this.tableName = table.value();
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        Map<String, ColumnMeta> columns = new LinkedHashMap<>();
        Map<String, Field> fields = new LinkedHashMap<>();
        Map<String, String> labels = new LinkedHashMap<>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                ColumnMeta meta = ColumnMeta.builder().tableName(tableName).fieldName(field.getName())
                        .fieldType(field.getType()).columnName(column.value()).nullable(true).insertable(true)
                        .updatable(column.updatable()).logicDeleted(column.logicDeleted())
                        .createTime(column.createTime()).updateTime(column.updateTime())
                        .primaryKey(field.isAnnotationPresent(Id.class)).build();
                columns.put(field.getName(), meta);
                fields.put(field.getName(), field);
                labels.putIfAbsent(column.value().toUpperCase(Locale.ROOT), field.getName());
            }
        }
        for (String fieldName : fields.keySet()) {
            labels.putIfAbsent(fieldName.toUpperCase(Locale.ROOT), fieldName);
        }
        this.columns = Collections.unmodifiableMap(columns);
        this.fields = fields;
        this.labels = labels;
    }

    public static TableMeta of(Class<?> entityClass) {
        return CACHE.computeIfAbsent(entityClass, TableMeta::new);
    }

    public static boolean isEntity(Class<?> type) {
        return type.isAnnotationPresent(Table.class);
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    public String getTableName() {
        return tableName;
    }

    /** Mapped columns keyed by field name. */
    public Map<String, ColumnMeta> getColumns() {
        return columns;
    }

    public ColumnMeta getColumn(String fieldName) {
        ColumnMeta meta = columns.get(fieldName);
        if (meta == null) {
            throw new IllegalArgumentException("no @Column field " + fieldName + " in " + entityClass.getName());
        }
        return meta;
    }

    /** The field a result column label names: its column name or its field name, any case. */
    public String getFieldNameByLabel(String label) {
        return labels.get(label.toUpperCase(Locale.ROOT));
    }

    public Object getValue(Object entity, String fieldName) {
        try {
            return fields.get(fieldName).get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setValue(Object entity, String fieldName, Object value) {
        Field field = fields.get(fieldName);
        Object converted = Jdbcs.convert(value, field.getType());
        if (converted == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.set(entity, converted);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
