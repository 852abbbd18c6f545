/*
 * Drives the event storage against a fresh H2 database per test and reads the resulting rows back,
 * either with a JdbcTemplate or through the storage itself. An execution event is written first at
 * start and again when marked done. Both writes share the event's id, so rows are looked up by
 * that id to see the start row updated in place. Status trace events for one task id are written
 * and read back as a list. A database without the schema script checks that every call returns
 * quietly.
 */
package io.polaris.framework.toolkit.elasticjob.ext;

import java.util.List;
import java.util.Map;

import com.dangdang.ddframe.job.context.ExecutionType;
import com.dangdang.ddframe.job.event.type.JobExecutionEvent;
import com.dangdang.ddframe.job.event.type.JobStatusTraceEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * JobEventRdbStorage on H2 with the job schema: execution and status trace events.
 */
class JobEventRdbStorageTest {
    /**
     * Set by each test, so tearDown can shut down whichever database that test created.
     */
    private EmbeddedDatabase db;

    @AfterEach
    void tearDown() {
        db.shutdown();
    }

    /**
     * A unique name gives each test its own in-memory database, so rows never carry over between
     * tests.
     */
    private EmbeddedDatabase schemaDb() {
        return new EmbeddedDatabaseBuilder().generateUniqueName(true).setType(EmbeddedDatabaseType.H2)
                .addScript("classpath:elasticjob/schema.sql").build();
    }

    @Test
    void writesExecutionEvents() {
        db = schemaDb();
        JdbcTemplate jdbc = new JdbcTemplate(db);
        JobEventRdbStorage storage = new JobEventRdbStorage(db);
        // Item 0 from a normal trigger; the start event leaves the row unfinished.
        JobExecutionEvent start = new JobExecutionEvent("t1", "A", JobExecutionEvent.ExecutionSource.NORMAL_TRIGGER, 0);
        storage.addJobExecutionEvent(start);
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM CRM_JOB_EXECUTION_LOG WHERE ID = ?", start.getId());
        assertEquals("A", row.get("JOB_NAME"));
        assertEquals("NORMAL_TRIGGER", row.get("EXECUTION_SOURCE"));
        assertEquals(Boolean.FALSE, row.get("IS_SUCCESS"));
        assertNull(row.get("COMPLETE_TIME"));

        // executionSuccess marks the same event done, so the existing row with that id gets
        // IS_SUCCESS true and a completion time rather than a second row.
        storage.addJobExecutionEvent(start.executionSuccess());
        row = jdbc.queryForMap("SELECT * FROM CRM_JOB_EXECUTION_LOG WHERE ID = ?", start.getId());
        assertEquals(Boolean.TRUE, row.get("IS_SUCCESS"));
        assertNotNull(row.get("COMPLETE_TIME"));

        // a failure without its start row is inserted with the cause
        JobExecutionEvent other = new JobExecutionEvent("t2", "A", JobExecutionEvent.ExecutionSource.MISFIRE, 1);
        storage.addJobExecutionEvent(other.executionFailure(new IllegalStateException("boom")));
        row = jdbc.queryForMap("SELECT * FROM CRM_JOB_EXECUTION_LOG WHERE ID = ?", other.getId());
        assertTrue(((String) row.get("FAILURE_CAUSE")).contains("boom"));
        assertEquals(Boolean.FALSE, row.get("IS_SUCCESS"));

        // so is a success without its start row
        JobExecutionEvent third = new JobExecutionEvent("t3", "A", JobExecutionEvent.ExecutionSource.NORMAL_TRIGGER, 2);
        storage.addJobExecutionEvent(third.executionSuccess());
        row = jdbc.queryForMap("SELECT * FROM CRM_JOB_EXECUTION_LOG WHERE ID = ?", third.getId());
        assertEquals(Boolean.TRUE, row.get("IS_SUCCESS"));
        assertNotNull(row.get("COMPLETE_TIME"));
    }

    @Test
    void writesAndReadsStatusTraceEvents() {
        db = schemaDb();
        JobEventRdbStorage storage = new JobEventRdbStorage(db);
        // The staging and running events share task id task-1, and only the staging one carries an
        // original task id.
        JobStatusTraceEvent staging = new JobStatusTraceEvent("A", "task-1", "slave", JobStatusTraceEvent.Source.LITE_EXECUTOR,
                ExecutionType.READY, "0", JobStatusTraceEvent.State.TASK_STAGING, "staging");
        staging.setOriginalTaskId("origin-1");
        storage.addJobStatusTraceEvent(staging);
        storage.addJobStatusTraceEvent(new JobStatusTraceEvent("A", "task-1", "slave", JobStatusTraceEvent.Source.LITE_EXECUTOR,
                ExecutionType.READY, "0", JobStatusTraceEvent.State.TASK_RUNNING, "running"));

        // Both events come back for the task id; the running one is picked by state rather than by
        // position, so nothing depends on the order of the list.
        List<JobStatusTraceEvent> events = storage.getJobStatusTraceEvents("task-1");
        assertEquals(2, events.size());
        JobStatusTraceEvent running = events.stream()
                .filter(e -> e.getState() == JobStatusTraceEvent.State.TASK_RUNNING).findFirst().get();
        assertEquals("A", running.getJobName());
        assertEquals("running", running.getMessage());
        assertEquals(ExecutionType.READY, running.getExecutionType());
        // the running event takes the original task id of the staging event
        assertEquals("origin-1", running.getOriginalTaskId());
        assertNotNull(running.getCreationTime());
    }

    @Test
    void missingTablesMakeEachCallANoOp() {
        // No schema script, so none of the job tables exist.
        db = new EmbeddedDatabaseBuilder().generateUniqueName(true).setType(EmbeddedDatabaseType.H2).build();
        JobEventRdbStorage storage = new JobEventRdbStorage(db);
        storage.addJobExecutionEvent(new JobExecutionEvent("t1", "A", JobExecutionEvent.ExecutionSource.NORMAL_TRIGGER, 0));
        storage.addJobStatusTraceEvent(new JobStatusTraceEvent("A", "task-1", "slave", JobStatusTraceEvent.Source.LITE_EXECUTOR,
                ExecutionType.READY, "0", JobStatusTraceEvent.State.TASK_STAGING, "staging"));
        // Neither write throws, and the read gives an empty list rather than failing.
        assertTrue(storage.getJobStatusTraceEvents("task-1").isEmpty());
    }
}
