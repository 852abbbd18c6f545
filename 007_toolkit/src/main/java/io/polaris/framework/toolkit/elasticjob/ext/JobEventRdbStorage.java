/*
 * Persists job execution and status-trace events into two relational tables and reads trace events
 * back by task id. The constructor checks once, through checkRdbTables, whether each table exists
 * and which database product is behind the DataSource; every later write or read is silently
 * skipped for a table found missing. All writes go through insert or update, which wrap
 * doWithConnection: one transaction per statement, errors logged and rolled back, never thrown.
 * Execution events are written as a start row and then completed by an update keyed on the event
 * id, with an insert fallback when that update touches no row.
 */
package io.polaris.framework.toolkit.elasticjob.ext;

import com.dangdang.ddframe.job.context.ExecutionType;
import com.dangdang.ddframe.job.event.rdb.DatabaseType;
import com.dangdang.ddframe.job.event.type.JobExecutionEvent;
import com.dangdang.ddframe.job.event.type.JobStatusTraceEvent;

import io.polaris.core.function.ExecutableWithArgs1;
import io.polaris.core.jdbc.Jdbcs;
import io.polaris.core.string.Strings;
import io.polaris.framework.toolkit.elasticjob.repository.BaseRepository;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores job execution and job status trace events in relational database tables.
 */
public class JobEventRdbStorage extends BaseRepository {

    private static final Logger log = LoggerFactory.getLogger(JobEventRdbStorage.class);

    /**
     * Used only in existsTable and the String.format queries; the insert and update statements
     * spell the table name literally, so changing this constant alone does not redirect writes.
     */
    private static final String TABLE_JOB_EXECUTION_LOG = "CRM_JOB_EXECUTION_LOG";

    private static final String TABLE_JOB_STATUS_TRACE_LOG = "CRM_JOB_STATUS_TRACE_LOG";

    /**
     * Null when the product name is not recognised or detection failed; isDuplicateRecord then
     * matches no database and every insert error gets logged.
     */
    private DatabaseType databaseType;

    /**
     * Stays false if the startup check throws, which disables all execution-log writes for the
     * life of this object.
     */
    private boolean tableJobExecutionLogExists = false;

    private boolean tableJobStatusTraceLogExists = false;

    /**
     * Table existence is read only here, so a table created after construction is ignored until a
     * new instance is built.
     */
    JobEventRdbStorage(final DataSource dataSource) {
        super(dataSource);
        checkRdbTables();
    }

    private void checkRdbTables() {
        Connection conn = null;
        try {
            conn = dataSource.getConnection();
            DatabaseMetaData dbMetaData = conn.getMetaData();
            try {
                // A failed lookup is caught on its own so that the table checks below still run.
                databaseType = DatabaseType.valueFrom(dbMetaData.getDatabaseProductName());
            } catch (final Exception ex) {
                log.error(ex.getMessage(), ex);
                databaseType = null;
            }
            tableJobExecutionLogExists = existsTable(conn, TABLE_JOB_EXECUTION_LOG);
            tableJobStatusTraceLogExists = existsTable(conn, TABLE_JOB_STATUS_TRACE_LOG);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            // Runs whether or not detection succeeded, so the connection opened for metadata is
            // never kept.
            Jdbcs.close(conn);
        }
    }

    private boolean isDuplicateRecord(final SQLException ex) {
        // Compares the SQL error code against one expected value for the detected database type; a
        // matching code for a different type, or any code when databaseType is null, gives false.
        return DatabaseType.MySQL.equals(databaseType) && 1062 == ex.getErrorCode()
                || DatabaseType.H2.equals(databaseType) && 23505 == ex.getErrorCode()
                || DatabaseType.SQLServer.equals(databaseType) && 1 == ex.getErrorCode()
                || DatabaseType.DB2.equals(databaseType) && -803 == ex.getErrorCode()
                || DatabaseType.PostgreSQL.equals(databaseType) && 0 == ex.getErrorCode()
                || DatabaseType.Oracle.equals(databaseType) && 1 == ex.getErrorCode();
    }

    /**
     * Runs the consumer in its own transaction on a fresh connection. Failures are logged and
     * rolled back here and never reach the caller, so callers learn of a failure only through a
     * row count that stayed 0.
     */
    private void doWithConnection(boolean insert, ExecutableWithArgs1<Connection> consumer) {
        Connection conn = null;
        boolean autoCommit = true;
        try {
            conn = dataSource.getConnection();
            autoCommit = conn.getAutoCommit();
            // Turning auto-commit off makes commit and rollback below meaningful for the
            // consumer's statements.
            conn.setAutoCommit(false);
            consumer.execute(conn);
            conn.commit();
        } catch (SQLException ex) {
            // For inserts, an error that isDuplicateRecord accepts is rolled back without a log
            // entry; every other SQLException is logged.
            if (insert){
                if (!isDuplicateRecord(ex)) {
                    log.error("", ex);
                }
            } else {
                log.error("", ex);
            }
            try {
                if (conn != null) {
                    conn.rollback();
                }
            } catch (SQLException ignore) {
                log.error("", ignore);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            try {
                if (conn != null) {
                    conn.rollback();
                }
            } catch (SQLException ex) {
                log.error("", ex);
            }
        } finally {
            // Puts back the auto-commit mode read before the transaction, so the connection is
            // closed in the state it was obtained in.
            try {
                if (conn != null) {
                    conn.setAutoCommit(autoCommit);
                }
            } catch (SQLException ex) {
                // restoring auto-commit is best effort
            }
            Jdbcs.close(conn);
        }
    }

    private int insert(String sql,Object... params) {
        // A one-element array lets the lambda hand the affected-row count back; it stays 0 when
        // the statement fails, which callers read the same as "no row matched".
        final int[] rows = new int[]{0};
        doWithConnection(true, conn -> rows[0] = Jdbcs.update(conn, sql, params));
        return rows[0];
    }

    private int update(String sql,Object... params) {
        final int[] rows = new int[]{0};
        doWithConnection(false, conn -> rows[0] = Jdbcs.update(conn, sql, params));
        return rows[0];
    }

    /**
     * A missing complete time marks a start event and is inserted as a new row; otherwise the
     * existing row is finished along the success or failure path chosen by isSuccess.
     */
    void addJobExecutionEvent(final JobExecutionEvent jobExecutionEvent) {
        if (null == jobExecutionEvent.getCompleteTime()) {
            insertJobExecutionEvent(jobExecutionEvent);
        } else {
            if (jobExecutionEvent.isSuccess()) {
                updateJobExecutionEventWhenSuccess(jobExecutionEvent);
            } else {
                updateJobExecutionEventFailure(jobExecutionEvent);
            }
        }
    }

    private void insertJobExecutionEvent(final JobExecutionEvent jobExecutionEvent) {
        if (tableJobExecutionLogExists) {
            // No complete_time is written here; the later completion event supplies it by id.
            String sql = "insert into CRM_JOB_EXECUTION_LOG (id, job_name, task_id, hostname, ip, sharding_item, execution_source, is_success, start_time) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            insert(sql,
                    jobExecutionEvent.getId(),
                    jobExecutionEvent.getJobName(),
                    jobExecutionEvent.getTaskId(),
                    jobExecutionEvent.getHostname(),
                    jobExecutionEvent.getIp(),
                    jobExecutionEvent.getShardingItem(),
                    jobExecutionEvent.getSource().toString(),
                    jobExecutionEvent.isSuccess(),
                    new Timestamp(jobExecutionEvent.getStartTime().getTime())
            );
        }
    }

    /**
     * If no row with this id exists, a complete row is inserted instead, like the failure path.
     */
    private void updateJobExecutionEventWhenSuccess(final JobExecutionEvent jobExecutionEvent) {
        if (tableJobExecutionLogExists) {
            String sql = "UPDATE CRM_JOB_EXECUTION_LOG SET is_success = ?, complete_time = ? WHERE id = ?";
            int rows = update(sql,
                    jobExecutionEvent.isSuccess(),
                    new Timestamp(jobExecutionEvent.getCompleteTime().getTime()),
                    jobExecutionEvent.getId()
            );
            // Zero rows means no start row with this id, or that the update itself failed and was
            // logged.
            if (rows == 0) {
                insertJobExecutionEventWhenSuccess(jobExecutionEvent);
            }
        }
    }

    private void insertJobExecutionEventWhenSuccess(final JobExecutionEvent jobExecutionEvent) {
        if (tableJobExecutionLogExists) {
            // Unlike the start insert, this row carries both start_time and complete_time in one
            // statement.
            String sql = "insert into CRM_JOB_EXECUTION_LOG (id, job_name, task_id, hostname, ip, sharding_item, execution_source, is_success, start_time, complete_time) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            insert(sql,
                    jobExecutionEvent.getId(),
                    jobExecutionEvent.getJobName(),
                    jobExecutionEvent.getTaskId(),
                    jobExecutionEvent.getHostname(),
                    jobExecutionEvent.getIp(),
                    jobExecutionEvent.getShardingItem(),
                    jobExecutionEvent.getSource().toString(),
                    jobExecutionEvent.isSuccess(),
                    new Timestamp(jobExecutionEvent.getStartTime().getTime()),
                    new Timestamp(jobExecutionEvent.getCompleteTime().getTime())
            );
        }
    }

    /**
     * Writes complete time and failure cause onto the row with the event id; the cause passes
     * through Strings.truncate with a limit of 2000 in both the update and the fallback insert.
     */
    private void updateJobExecutionEventFailure(final JobExecutionEvent jobExecutionEvent) {
        if (tableJobExecutionLogExists) {
            String sqlUpdate = "update CRM_JOB_EXECUTION_LOG set is_success = ?, complete_time = ?, failure_cause = ? where id = ?";
            int rows = update(sqlUpdate,
                    jobExecutionEvent.isSuccess(),
                    new Timestamp(jobExecutionEvent.getCompleteTime().getTime()),
                    Strings.truncate(jobExecutionEvent.getFailureCause(), 2000),
                    jobExecutionEvent.getId());

            // no existing record was updated, so insert one
            if (rows == 0) {
                // This fallback insert lists failure_cause and start_time but no complete_time
                // column, so the inserted row has no completion time.
                String sql = "insert into CRM_JOB_EXECUTION_LOG (id, job_name, task_id, hostname, ip, sharding_item, execution_source, failure_cause, is_success, start_time) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                insert(sql,
                        jobExecutionEvent.getId(),
                        jobExecutionEvent.getJobName(),
                        jobExecutionEvent.getTaskId(),
                        jobExecutionEvent.getHostname(),
                        jobExecutionEvent.getIp(),
                        jobExecutionEvent.getShardingItem(),
                        jobExecutionEvent.getSource().toString(),
                        Strings.truncate(jobExecutionEvent.getFailureCause(), 2000),
                        jobExecutionEvent.isSuccess(),
                        new Timestamp(jobExecutionEvent.getStartTime().getTime())
                );
            }
        }
    }

    /**
     * Appends one trace row per call under a fresh random UUID, so repeated events for one task
     * never collide on id.
     */
    void addJobStatusTraceEvent(final JobStatusTraceEvent jobStatusTraceEvent) {
        if (tableJobStatusTraceLogExists) {
            String sql = "insert into CRM_JOB_STATUS_TRACE_LOG (id, job_name, original_task_id, task_id, slave_id, source, execution_type, sharding_item,  state, message, creation_time) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            String originalTaskId = jobStatusTraceEvent.getOriginalTaskId();
            // Only the staging event keeps its own original task id; every other state copies the
            // one stored on that task's staging row, or an empty string if none is found.
            if (JobStatusTraceEvent.State.TASK_STAGING != jobStatusTraceEvent.getState()) {
                originalTaskId = getOriginalTaskId(jobStatusTraceEvent.getTaskId());
            }
            insert(sql,
                    UUID.randomUUID().toString(),
                    jobStatusTraceEvent.getJobName(),
                    originalTaskId,
                    jobStatusTraceEvent.getTaskId(),
                    jobStatusTraceEvent.getSlaveId(),
                    jobStatusTraceEvent.getSource().toString(),
                    jobStatusTraceEvent.getExecutionType().name(),
                    jobStatusTraceEvent.getShardingItems(),
                    jobStatusTraceEvent.getState().toString(),
                    Strings.truncate(jobStatusTraceEvent.getMessage(), 2000),
                    new Timestamp(jobStatusTraceEvent.getCreationTime().getTime())
            );
        }
    }

    /**
     * Returns the original_task_id of the first staging row for the task, or an empty string when
     * there is none or the query fails; the error is logged without its stack trace.
     */
    private String getOriginalTaskId(final String taskId) {
        String sql = String.format("SELECT original_task_id FROM %s WHERE task_id = ? and state = ?", TABLE_JOB_STATUS_TRACE_LOG);
        String result = "";
        try (
                Connection conn = dataSource.getConnection();
                PreparedStatement preparedStatement = conn.prepareStatement(sql)
        ) {
            preparedStatement.setString(1, taskId);
            preparedStatement.setString(2, JobStatusTraceEvent.State.TASK_STAGING.toString());
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                if (resultSet.next()) {
                    return resultSet.getString("original_task_id");
                }
            }
        } catch (final SQLException ex) {
            log.error(ex.getMessage());
        }
        return result;
    }

    /**
     * Returns every trace row for the task as events, or an empty list when the table was not
     * found at startup.
     */
    List<JobStatusTraceEvent> getJobStatusTraceEvents(final String taskId) {
        List<JobStatusTraceEvent> result = new ArrayList<>();
        if (tableJobStatusTraceLogExists) {
            String sql = String.format("SELECT * FROM %s WHERE task_id = ?", TABLE_JOB_STATUS_TRACE_LOG);
            try (
                    Connection conn = dataSource.getConnection();
                    PreparedStatement preparedStatement = conn.prepareStatement(sql)
            ) {
                preparedStatement.setString(1, taskId);
                try (ResultSet resultSet = preparedStatement.executeQuery()) {
                    while (resultSet.next()) {
                        // Columns are read by position, so this depends on the table's column
                        // order matching id, job_name, original_task_id, task_id, slave_id,
                        // source, execution_type, sharding_item, state, message, creation_time as
                        // used by the insert.
                        JobStatusTraceEvent jobStatusTraceEvent = new JobStatusTraceEvent(
                                resultSet.getString(1),
                                resultSet.getString(2),
                                resultSet.getString(3),
                                resultSet.getString(4),
                                resultSet.getString(5),
                                JobStatusTraceEvent.Source.valueOf(resultSet.getString(6)),
                                ExecutionType.valueOf(resultSet.getString(7)),
                                resultSet.getString(8),
                                JobStatusTraceEvent.State.valueOf(resultSet.getString(9)),
                                resultSet.getString(10),
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(resultSet.getString(11)));
                        result.add(jobStatusTraceEvent);
                    }
                }
            } catch (final SQLException | ParseException ex) {
                log.error(ex.getMessage());
            }
        }
        return result;
    }

}
