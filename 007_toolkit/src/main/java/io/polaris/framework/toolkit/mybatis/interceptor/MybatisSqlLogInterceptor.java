/*
 * MyBatis plugin on StatementHandler that logs each executed SQL statement with its elapsed time,
 * a short statement id and the row count. When the bound parameter values can be read, they are
 * inlined into the SQL text. The prepare call stores the handler, method and start time in a
 * per-instance ThreadLocal. The following query, queryCursor, update or batch call takes that
 * entry in its finally block, logs at debug on success or at error on failure, and reports the
 * time to ServerCheckCollector. Execution calls without a stored entry log nothing.
 */
package io.polaris.framework.toolkit.mybatis.interceptor;

import com.alibaba.druid.pool.DruidPooledPreparedStatement;
import com.alibaba.druid.proxy.jdbc.JdbcParameter;
import com.alibaba.druid.proxy.jdbc.PreparedStatementProxyImpl;

import io.polaris.core.regex.Patterns;
import io.polaris.core.tuple.Tuple3;
import io.polaris.framework.core.context.check.ServerCheckCollector;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.ibatis.executor.parameter.ParameterHandler;
import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.logging.jdbc.BaseJdbcLogger;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//sqlId 调用者.方法名
@Intercepts({@Signature(type = StatementHandler.class, method = "prepare", args = {Connection.class, Integer.class}),
        @Signature(
                type = StatementHandler.class,
                method = "query",
                args = {Statement.class, ResultHandler.class}
        ),
        @Signature(
                type = StatementHandler.class,
                method = "queryCursor",
                args = Statement.class
        ),
        @Signature(
                type = StatementHandler.class,
                method = "update",
                args = Statement.class
        ),
        @Signature(
                type = StatementHandler.class,
                method = "batch",
                args = Statement.class
        )
})
@SuppressWarnings("all")
public class MybatisSqlLogInterceptor implements Interceptor {

    private static final Logger log = LoggerFactory.getLogger("SQL");
    private final ThreadLocal<Tuple3<StatementHandler, Method, Long>> local = new ThreadLocal<>();
    // Reflective handle to BaseJdbcLogger's columnValues field. It stays null when the lookup
    // fails, which turns off the proxy path in getParamValuesByStatement.
    private static Field columnValuesField;
    // When false, parameter values are never read, and the log shows the raw SQL with the
    // parameter mappings and parameter object instead.
    private boolean showParameters = true;

    static {
        try {
            columnValuesField = BaseJdbcLogger.class.getDeclaredField("columnValues");
            columnValuesField.setAccessible(true);
        } catch (Exception e) {
        }
    }

    public MybatisSqlLogInterceptor() {

    }

    public MybatisSqlLogInterceptor(boolean showParameters) {
        this.showParameters = showParameters;
    }

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object target = invocation.getTarget();
        Method invocationMethod = invocation.getMethod();
        StatementHandler statementHandler = (StatementHandler) target;
        long startTime = System.currentTimeMillis();
        //prepare 阶段只记录开始时间，失败时才直接输出日志
        if ("prepare".equals(invocationMethod.getName())) {
            try {
                Object rs = invocation.proceed();
                // The tuple lets the later execution call measure time from prepare's start. It is
                // set only after proceed returns, and a failed prepare clears any stale entry.
                local.set(Tuple3.of(statementHandler, invocationMethod, startTime));
                return rs;
            } catch (Throwable e) {
                local.remove();
                BoundSql boundSql = statementHandler.getBoundSql();
                String sql = boundSql.getSql();
                sql = formatCrLf(sql);
                String sqlId = getSqlId(statementHandler);
                long elapsedTime = System.currentTimeMillis() - startTime;
                log.error("耗时:{}ms sqlId:{} 条数:{} 执行SQL:{}", elapsedTime, sqlId, 0, sql);
                // The collector key is the method name plus sql, for example preparesql or
                // querysql.
                ServerCheckCollector.collectChildTime(invocationMethod.getName() + "sql", sqlId, elapsedTime);
                throw e;
            }
        }
        String sqlId = getSqlId(statementHandler);
        List<Object> plist = null;
        if (showParameters) {
            // Parameters are captured before execution, from the Statement passed as the first
            // argument.
            plist = getParamValuesByStatement((Statement) invocation.getArgs()[0]);
        }
        boolean success = false;
        int rows = 0;
        try {
            Object result = invocation.proceed();
            success = true;
            // Integer is checked before the general Number case. A Collection result counts its
            // size, and any other result leaves rows at 0.
            if (result instanceof Integer) {
                rows = (Integer) result;
            } else if (result instanceof Collection) {
                rows = ((Collection<?>) result).size();
            } else if (result instanceof Number) {
                rows = ((Number) result).intValue();
            }
            ServerCheckCollector.collectMemory(invocationMethod.getName() + "sql", sqlId, result);
            return result;
        } finally {
            Tuple3<StatementHandler, Method, Long> tuple = local.get();
            if (tuple != null) {
                long endTime = System.currentTimeMillis();
                local.remove();
                // If the stored handler is this one, elapsed time starts at prepare and so covers
                // preparation plus execution; otherwise it starts at this call. The entry is
                // removed either way, so a second execution call without a new prepare is not
                // logged.
                if (tuple.getFirst() == statementHandler) {
                    startTime = tuple.getThird();
                }
                long elapsedTime = endTime - startTime;
                {
                    BoundSql boundSql = statementHandler.getBoundSql();
                    String sql = boundSql.getSql();
                    sql = formatCrLf(sql);
                    // A null list, which comes from showParameters being off or from an
                    // unrecognised statement, selects the second format. An empty list keeps the
                    // first format with the SQL left unchanged.
                    if (plist != null) {
                        sql = formatSqlWithParams(sql, plist);
                        if (success) {
                            log.debug("耗时:{}ms sqlId:{} 条数:{} 执行SQL:{}", elapsedTime, sqlId, rows, sql);
                        } else {
                            log.error("耗时:{}ms sqlId:{} 条数:{} 执行SQL:{}", elapsedTime, sqlId, rows, sql);
                        }

                    } else {
                        if (success) {
                            log.debug("耗时:{}ms sqlId:{} 条数:{} 执行SQL:{} 映射:{} 参数:{}", elapsedTime, sqlId, rows, sql, boundSql.getParameterMappings(), boundSql.getParameterObject());
                        } else {
                            log.error("耗时:{}ms sqlId:{} 条数:{} 执行SQL:{} 映射:{} 参数:{}", elapsedTime, sqlId, rows, sql, boundSql.getParameterMappings(), boundSql.getParameterObject());
                        }
                    }
                }
                ServerCheckCollector.collectChildTime(invocationMethod.getName() + "sql", sqlId, elapsedTime);
            }
        }
    }

    @Override
    public Object plugin(Object target) {
        // Uses MyBatis's own Plugin.wrap, and only for StatementHandler targets.
        if (target instanceof StatementHandler) {
            return Plugin.wrap(target, this);
        }
        return target;
    }

    // Reads the private mappedStatement field of the parameter handler and keeps the last two
    // segments of its id: org.demo.UserMapper.selectById becomes UserMapper.selectById, while a.b
    // stays as is. Any reflection or cast failure yields ERRORSQLID.
    private String getSqlId(StatementHandler statementHandler) {
        try {
            ParameterHandler ph = statementHandler.getParameterHandler();
            Field f = ph.getClass().getDeclaredField("mappedStatement");
            f.setAccessible(true);
            MappedStatement ms = (MappedStatement) f.get(ph);
            String id = ms.getId();
            if (id.contains(".")) {
                String pre = id.substring(0, id.lastIndexOf("."));
                if (pre.contains(".")) {
                    id = pre.substring(pre.lastIndexOf(".") + 1) + id.substring(id.lastIndexOf("."));
                }
            }
            return id;
        } catch (Exception e) {
            return "ERRORSQLID";
        }
    }

    private List<Object> getParamValuesByStatement(Statement sm) {
        try {
            // A JDK proxy statement is taken to carry a BaseJdbcLogger as its handler. Its
            // columnValues list is copied so that later changes by the logger don't alter the
            // captured values. Any failure, including a failed cast, returns null.
            if (Proxy.isProxyClass(sm.getClass()) && columnValuesField != null) {
                InvocationHandler handler = Proxy.getInvocationHandler(sm);
                BaseJdbcLogger blog = (BaseJdbcLogger) handler;
                List<Object> list = (List<Object>) columnValuesField.get(blog);
                if (list != null) {
                    list = new ArrayList<>(list);
                }
                return list;
            }
            return getParamValuesByDruidStatement(sm);
        } catch (Exception e) {
            return null;
        }
    }


    // Handles a Druid pooled statement that wraps a PreparedStatementProxyImpl, reading parameters
    // by index from 0 to size-1 and adding null for an unset index. Any other statement, or any
    // throwable, gives null.
    private List<Object> getParamValuesByDruidStatement(Statement sm) {
        try {
            if (sm instanceof DruidPooledPreparedStatement) {
                DruidPooledPreparedStatement dsm = (DruidPooledPreparedStatement) sm;
                if (dsm.getStatement() instanceof PreparedStatementProxyImpl) {
                    PreparedStatementProxyImpl pi = (PreparedStatementProxyImpl) dsm.getStatement();
                    List<Object> params = new ArrayList<Object>(pi.getParametersSize());
                    for (int i = 0; i < pi.getParametersSize(); i++) {
                        JdbcParameter jp = pi.getParameter(i);
                        if (jp == null) {
                            params.add(null);
                        } else {
                            params.add(jp.getValue());
                        }
                    }
                    return params;
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    // Each CR and each LF becomes one space, so a CR LF pair turns into two spaces.
    private String formatCrLf(String sql) {
        return sql.replace('\r', ' ').replace('\n', ' ');
    }

    private String formatSqlWithParams(String sql, List<Object> paramValue) {
        // 逐个替换 ?，参数值中的 ? 不会被再次替换
        if (paramValue == null || paramValue.isEmpty()) {
            return sql;
        }
        // Every ? in the text, including one inside a quoted literal, takes the next value in
        // order; for example, a = ? and b = ? with [x, 5] gives a = 'x' and b = 5. Backslash and $
        // are escaped because appendReplacement treats them as special. A ? beyond the number of
        // values stays as ?.
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Patterns.getPattern("\\?");
        Matcher matcher = pattern.matcher(sql);
        int i = 0;
        while (matcher.find()) {
            if (i < paramValue.size()) {
                Object value = paramValue.get(i);
                if (value instanceof String || value instanceof Character) {
                    matcher.appendReplacement(sb, ("'" + value + "'").replace("\\", "\\\\").replace("$", "\\$"));
                } else {
                    matcher.appendReplacement(sb, String.valueOf(value).replace("\\", "\\\\").replace("$", "\\$"));
                }
            } else {
                matcher.appendReplacement(sb, "?");
            }
            i++;
        }
        matcher.appendTail(sb);
        return sb.toString();
    }


}
