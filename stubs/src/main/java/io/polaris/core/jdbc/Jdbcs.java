// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc;

import io.polaris.core.jdbc.annotation.EntitySelect;
import io.polaris.core.jdbc.annotation.Key;
import io.polaris.core.jdbc.sql.PreparedSql;
import io.polaris.core.jdbc.sql.node.SqlNode;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.ClassUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.convert.support.DefaultConversionService;

/**
 * Plain JDBC helpers: statements with `?` bindings, rows mapped to entities (by {@link TableMeta})
 * or to single values, and executors for interfaces whose methods carry {@link EntitySelect}.
 * Bindings: an enum is bound by its name, any java.util.Date as a Timestamp, a Boolean with
 * setBoolean.
 */
public class Jdbcs {
    private static final Logger log = LoggerFactory.getLogger(Jdbcs.class);

    /** Closes the connection quietly; null is allowed. */
    public static void close(Connection conn) {
        if (conn == null) {
            return;
        }
        try {
            conn.close();
        } catch (SQLException e) {
            log.debug(e.getMessage(), e);
        }
    }

    public static int update(Connection conn, SqlNode sqlNode) throws SQLException {
        PreparedSql sql = sqlNode.asPreparedSql();
        return update(conn, sql.getText(), sql.getBindings());
    }

    public static int update(Connection conn, String sql, Object... bindings) throws SQLException {
        log.debug("update: {} {}", sql, bindings);
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, bindings);
            return ps.executeUpdate();
        }
    }

    /** Every row mapped to type; the list is mutable. */
    public static <T> List<T> queryForList(Connection conn, String sql, Object[] bindings, Class<T> type) throws SQLException {
        log.debug("query: {} {}", sql, bindings);
        List<T> list = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, bindings);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    list.add(mapRow(rs, type));
                }
            }
        }
        return list;
    }

    /** The first row mapped to type, or null when there is no row. */
    public static <T> T queryForObject(Connection conn, String sql, Object[] bindings, Class<T> type) throws SQLException {
        log.debug("query: {} {}", sql, bindings);
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, bindings);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? mapRow(rs, type) : null;
            }
        }
    }

    /**
     * A proxy of the interface: default methods run as written; a method with
     * {@link EntitySelect}(table = E) and parameters (Connection, @Key("_e") E example) selects
     * the rows of E's table whose columns equal the example's non-null column fields, and returns
     * them as a mutable List, or the first one (null when none) for a single-entity return type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createExecutor(Class<T> interfaceClass) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return interfaceClass.getName() + "@executor";
                }
            }
            EntitySelect select = method.getAnnotation(EntitySelect.class);
            if (select == null) {
                throw new UnsupportedOperationException("no executor for " + method);
            }
            return entitySelect(method, select.table(), args);
        };
        return (T) Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class<?>[]{interfaceClass}, handler);
    }

    private static Object entitySelect(Method method, Class<?> table, Object[] args) throws SQLException {
        Connection conn = null;
        Object example = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Connection) {
                conn = (Connection) args[i];
                continue;
            }
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Key && "_e".equals(((Key) annotation).value())) {
                    example = args[i];
                }
            }
        }
        TableMeta meta = TableMeta.of(table);
        StringJoiner columns = new StringJoiner(", ");
        StringJoiner where = new StringJoiner(" AND ", " WHERE ", "").setEmptyValue("");
        List<Object> bindings = new ArrayList<>();
        for (Map.Entry<String, ColumnMeta> entry : meta.getColumns().entrySet()) {
            String column = entry.getValue().getColumnName();
            columns.add(column);
            Object value = example == null ? null : meta.getValue(example, entry.getKey());
            if (value != null) {
                where.add(column + " = ?");
                bindings.add(value);
            }
        }
        String sql = "SELECT " + columns + " FROM " + meta.getTableName() + where;
        if (Collection.class.isAssignableFrom(method.getReturnType())) {
            return queryForList(conn, sql, bindings.toArray(), table);
        }
        return queryForObject(conn, sql, bindings.toArray(), table);
    }

    private static void bind(PreparedStatement ps, Object[] bindings) throws SQLException {
        if (bindings == null) {
            return;
        }
        for (int i = 0; i < bindings.length; i++) {
            Object value = bindings[i];
            if (value instanceof Enum) {
                ps.setString(i + 1, ((Enum<?>) value).name());
            } else if (value instanceof Date) {
                ps.setTimestamp(i + 1, new Timestamp(((Date) value).getTime()));
            } else if (value instanceof Boolean) {
                ps.setBoolean(i + 1, (Boolean) value);
            } else {
                ps.setObject(i + 1, value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T mapRow(ResultSet rs, Class<T> type) throws SQLException {
        if (!TableMeta.isEntity(type)) {
            return (T) convert(rs.getObject(1), type);
        }
        TableMeta meta = TableMeta.of(type);
        T entity;
        try {
            entity = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            String fieldName = meta.getFieldNameByLabel(md.getColumnLabel(i));
            if (fieldName != null) {
                meta.setValue(entity, fieldName, rs.getObject(i));
            }
        }
        return entity;
    }

    /** A column value converted to a field type: enums by name, dates as java.util.Date, numbers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        Class<?> target = ClassUtils.primitiveToWrapper(type);
        try {
            if (value instanceof Clob) {
                Clob clob = (Clob) value;
                value = clob.getSubString(1, (int) clob.length());
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        if (target == Date.class && value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (target.isInstance(value)) {
            return value;
        }
        if (target.isEnum()) {
            return Enum.valueOf((Class<? extends Enum>) target, value.toString().trim());
        }
        if (target == Boolean.class && value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return DefaultConversionService.getSharedInstance().convert(value, target);
    }
}
