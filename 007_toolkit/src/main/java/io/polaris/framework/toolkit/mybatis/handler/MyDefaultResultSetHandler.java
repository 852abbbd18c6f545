/*
 * Extends MyBatis's DefaultResultSetHandler to count rows being mapped and warn when a single
 * query's result grows past 50,000, again at each further 10,000. It can be built from an existing
 * DefaultResultSetHandler by reading that handler's private constructor state through reflection
 * and passing it to the superclass constructor. The Field handles are looked up once per class
 * load by walking the class hierarchy. The counter belongs to the handler instance and is never
 * reset.
 */
package io.polaris.framework.toolkit.mybatis.handler;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.parameter.ParameterHandler;
import org.apache.ibatis.executor.resultset.DefaultResultSetHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyDefaultResultSetHandler extends DefaultResultSetHandler {
    private final static Logger log = LoggerFactory.getLogger("SQL");

    /**
     * Resolved once in static initialization; each holds a superclass field the copy constructor
     * needs to rebuild an equivalent handler.
     */
    private final static Field executorField = getPrivateField(DefaultResultSetHandler.class, "executor");
    private final static Field mappedStatementField = getPrivateField(DefaultResultSetHandler.class, "mappedStatement");
    private final static Field parameterHandlerField = getPrivateField(DefaultResultSetHandler.class, "parameterHandler");
    private final static Field resultHandlerField = getPrivateField(DefaultResultSetHandler.class, "resultHandler");
    private final static Field boundSqlField = getPrivateField(DefaultResultSetHandler.class, "boundSql");
    private final static Field rowBoundsField = getPrivateField(DefaultResultSetHandler.class, "rowBounds");
    /**
     * Incremented once per resolveDiscriminatedResultMap call on this instance, which the
     * superclass makes while mapping result rows.
     */
    private int count = 0;
    private final MappedStatement mappedStatement;

    /**
     * Copies the six constructor arguments out of the given handler so the new instance behaves
     * like it apart from the added counting.
     */
    public MyDefaultResultSetHandler(DefaultResultSetHandler dh) {
        this((Executor) getFieldValue(executorField, dh),
                (MappedStatement) getFieldValue(mappedStatementField, dh),
                (ParameterHandler) getFieldValue(parameterHandlerField, dh),
                (ResultHandler<?>) getFieldValue(resultHandlerField, dh),
                (BoundSql) getFieldValue(boundSqlField, dh),
                (RowBounds) getFieldValue(rowBoundsField, dh)
        );
    }

    public MyDefaultResultSetHandler(Executor executor, MappedStatement mappedStatement, ParameterHandler parameterHandler, ResultHandler<?> resultHandler, BoundSql boundSql, RowBounds rowBounds) {
        super(executor, mappedStatement, parameterHandler, resultHandler, boundSql, rowBounds);
        this.mappedStatement = mappedStatement;
    }

    @Override
    public ResultMap resolveDiscriminatedResultMap(ResultSet rs, ResultMap resultMap, String columnPrefix) throws SQLException {
        // Counting happens before delegating, so the warning is logged even if resolving the
        // result map then throws.
        count++;
        // Same schedule as the result handler: 50,000, then 60,000, 70,000 and so on, each naming
        // the statement id when a MappedStatement is present.
        if (count >= 50000 && (count % 10000) == 0) {
            if (count == 50000) {
                log.warn("当前SQL查询结果集超过{}条，为防止OOM请尽快调整程序！！！  SQLID:{}", count, mappedStatement != null ? mappedStatement.getId() : "");
            } else {
                log.warn("当前SQL查询结果集超过{}条，为防止OOM请尽快调整程序！！！  SQLID:{}", count, mappedStatement != null ? mappedStatement.getId() : "");
            }
        }
        return super.resolveDiscriminatedResultMap(rs, resultMap, columnPrefix);
    }


    private static Object getFieldValue(Field field, Object o) {
        try {
            return field.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Searches the class and then each superclass for a declared field with the given name,
     * stopping at Object; if none is found, f stays null and the method returns null.
     */
    private static Field getPrivateField(@SuppressWarnings("rawtypes") Class clazz, String key) {
        try {
            Field f = null;
            // Each miss moves clazz to its superclass, so a field declared higher in the hierarchy
            // is still found.
            while (f == null) {
                if (clazz.equals(Object.class)) {
                    break;
                }
                try {
                    f = clazz.getDeclaredField(key);
                    break;
                } catch (Exception e) {
                    clazz = clazz.getSuperclass();
                }
            }
            // Opening access lets getFieldValue read the private field; if f is still null here,
            // the resulting exception is caught below and null is returned.
            f.setAccessible(true);
            return f;
        } catch (Exception e) {
            return null;
        }

    }
}
