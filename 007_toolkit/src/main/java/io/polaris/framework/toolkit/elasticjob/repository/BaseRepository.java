/*
 * Shared JDBC helpers for the repositories. Each connection helper borrows a connection from the
 * DataSource, runs a callback, logs and swallows any exception, and closes the connection in
 * finally. The transaction helpers switch a caller-owned connection to manual commit, then commit
 * or roll back, and restore its earlier auto-commit flag; the retry variant repeats that whole
 * transaction. Subclasses such as RdbJobRepository combine existsTable with these helpers so that
 * failures give empty results instead of exceptions.
 */
package io.polaris.framework.toolkit.elasticjob.repository;

import io.polaris.core.annotation.Internal;
import io.polaris.core.function.CallableWithArgs1;
import io.polaris.core.function.Executable;
import io.polaris.core.function.ExecutableWithArgs1;
import io.polaris.core.jdbc.Jdbcs;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.function.Supplier;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Internal
public class BaseRepository {
    private static final Logger log = LoggerFactory.getLogger(BaseRepository.class);
    /**
     * Default retry count for doRetryWithTransaction: 10 means up to 11 attempts, the first try
     * plus ten retries.
     */
    public static final int RETRY = 10;
    /**
     * Fallback profile name that RdbJobRepository queries when the requested profile has no
     * matching rows.
     */
    public static final String PROFILE_DEFAULT = "default";
    protected final DataSource dataSource;

    public BaseRepository(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Looks the table up through JDBC metadata in the connection's current catalog and schema,
     * limited to type TABLE; any returned row means the table exists.
     */
    protected boolean existsTable(Connection conn, String tableName) throws SQLException {
        String catalog = conn.getCatalog();
        String schema = conn.getSchema();
        DatabaseMetaData dbMetaData = conn.getMetaData();
        try (ResultSet resultSet = dbMetaData.getTables(catalog, schema, tableName,
                new String[]{"TABLE"})) {
            return resultSet.next();
        }
    }

    protected boolean existsTable(String tableName) {
        // The cast selects the value-returning overload. Boolean.TRUE.equals turns the null
        // returned after a failed connection or query into false.
        return Boolean.TRUE.equals(doWithConnection((CallableWithArgs1<Boolean, Connection>) conn -> existsTable(conn, tableName)));
    }

    /**
     * Errors from getting the connection or from the callback are logged but not rethrown, so
     * callers cannot tell failure from success.
     */
    protected void doWithConnection(ExecutableWithArgs1<Connection> consumer) {
        Connection conn = null;
        try {
            conn = dataSource.getConnection();
            consumer.execute(conn);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            Jdbcs.close(conn);
        }
    }

    protected <V> V doWithConnection(CallableWithArgs1<V, Connection> consumer) {
        Connection conn = null;
        try {
            conn = dataSource.getConnection();
            return consumer.call(conn);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        } finally {
            Jdbcs.close(conn);
        }
    }

    protected <V> V doWithConnection(CallableWithArgs1<V, Connection> consumer, Supplier<V> defaultSupplier) {
        Connection conn = null;
        try {
            conn = dataSource.getConnection();
            return consumer.call(conn);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return defaultSupplier.get();
        } finally {
            Jdbcs.close(conn);
        }
    }

    /**
     * The caller owns the connection and this method does not close it. On failure it rolls back
     * and rethrows the original exception; a rollback error is only logged.
     */
    protected void doTransaction(Connection conn, Executable runnable) throws Exception {
        boolean autoCommit = conn.getAutoCommit();
        try {
            conn.setAutoCommit(false);
            runnable.execute();
            conn.commit();
        } catch (Exception e) {
            try {
                conn.rollback();
            } catch (SQLException ex) {
                log.error("", ex);
            }
            throw e;
        } finally {
            try {
                // Restores the caller's auto-commit mode whether the work committed or failed.
                conn.setAutoCommit(autoCommit);
            } catch (SQLException e) {
                // ignored...
            }
        }
    }

    protected void doRetryWithTransaction(Connection conn, Executable runnable) {
        doRetryWithTransaction(conn, runnable, RETRY);
    }

    /**
     * The loop runs retry + 1 times; with retry = 2 the attempts are i = 0, 1, 2. Each attempt
     * reruns the whole runnable on the same connection after its rollback. Only the last failure
     * is logged, and nothing is rethrown.
     */
    protected void doRetryWithTransaction(Connection conn, Executable runnable, int retry) {
        for (int i = 0; i <= retry; i++) {
            if (i > 0) {
                log.warn("事务操作失败，第{}次重试", i);
            }
            try {
                doTransaction(conn, runnable);
                break;
            } catch (Exception e) {
                if (i == retry) {
                    log.error(e.getMessage(), e);
                }
            }
        }
    }

}
