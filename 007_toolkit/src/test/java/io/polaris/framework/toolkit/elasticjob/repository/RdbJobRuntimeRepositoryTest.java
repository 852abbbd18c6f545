/*
 * Runs the runtime and sharding status repositories against a fresh H2 database per test. Runtime
 * rows are built by one helper and inserted as a list, then read back by id after each kind of
 * update to see which columns that update writes. Sharding runtime rows are saved from elastic-job
 * execution events, so a later event of the same item lands on the same row. Status rows are set
 * up for an item count, then counted, incremented and moved to running. A schema-less database
 * shows each call returning without error.
 */
package io.polaris.framework.toolkit.elasticjob.repository;

import io.polaris.framework.toolkit.elasticjob.context.JobState;
import io.polaris.framework.toolkit.elasticjob.entity.JobRuntimeEntity;
import io.polaris.framework.toolkit.elasticjob.entity.JobShardingStatusCountVo;
import io.polaris.framework.toolkit.elasticjob.entity.JobShardingStatusEntity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.dangdang.ddframe.job.api.JobType;
import com.dangdang.ddframe.job.event.type.JobExecutionEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * RdbJobRuntimeRepository (and the sharding status repository) on H2 with the job schema.
 */
class RdbJobRuntimeRepositoryTest {
    private EmbeddedDatabase db;

    @AfterEach
    void tearDown() {
        db.shutdown();
    }

    private EmbeddedDatabase schemaDb() {
        return new EmbeddedDatabaseBuilder().generateUniqueName(true).setType(EmbeddedDatabaseType.H2)
                .addScript("classpath:elasticjob/schema.sql").build();
    }

    /**
     * Builds a complete prod/app row in state INITIAL with message created and pool size 2;
     * vmProcessUid ties the row to a process, which deleteJobRuntimeExcept filters on.
     */
    private JobRuntimeEntity runtime(String id, String jobName, String vmProcessUid) {
        return JobRuntimeEntity.builder().id(id).profile("prod").sysId("app").jobName(jobName).jobType(JobType.SIMPLE)
                .vmProcessUid(vmProcessUid).vmStartTime(new Date()).jobState(JobState.INITIAL).message("created")
                .shardingEnabled(true).executorPoolSize(2).deleted(false).createDate(new Date()).updateDate(new Date())
                .build();
    }

    @Test
    void insertsUpdatesAndDeletesRuntimeRows() {
        db = schemaDb();
        JdbcTemplate jdbc = new JdbcTemplate(db);
        RdbJobRuntimeRepository repository = new RdbJobRuntimeRepository(db);
        // Two rows on different processes, p1 and p2, so the later delete can keep one and drop
        // the other.
        repository.insertJobRuntimeList(Arrays.asList(runtime("r1", "A", "p1"), runtime("r2", "B", "p2")));

        JobRuntimeEntity r1 = repository.getJobRuntime("r1");
        assertEquals("A", r1.getJobName());
        assertEquals(JobType.SIMPLE, r1.getJobType());
        assertEquals(JobState.INITIAL, r1.getJobState());
        assertEquals(2, r1.getExecutorPoolSize());
        assertNotNull(r1.getVmStartTime());

        // the whole row is written by id, nulls included; the other row stays as it was
        r1.setMessage(null);
        r1.setJobState(JobState.RUNNING);
        repository.updateJobRuntime(r1);
        JobRuntimeEntity updated = repository.getJobRuntime("r1");
        assertNull(updated.getMessage());
        assertEquals(JobState.RUNNING, updated.getJobState());
        assertEquals("created", repository.getJobRuntime("r2").getMessage());

        // explicitly set columns are written even when null
        r1.setBeginTime(new Date());
        r1.setEndTime(new Date());
        r1.setShardingItems("[0, 1]");
        // The sharding items are stored as the text given, here [0, 1], and read back unchanged.
        repository.updateJobStateAndShardingItems(r1);
        assertEquals("[0, 1]", repository.getJobRuntime("r1").getShardingItems());
        r1.setEndTime(null);
        r1.setJobState(JobState.ERROR);
        r1.setStackTrace("trace");
        // The error update stores the stack trace, and the state update after it writes the
        // cleared end time, so reading back shows a null end time while ERROR and the trace
        // remain.
        repository.updateJobErrorState(r1);
        repository.updateJobStateAndShardingItems(r1);
        updated = repository.getJobRuntime("r1");
        assertNull(updated.getEndTime());
        assertEquals(JobState.ERROR, updated.getJobState());
        assertEquals("trace", updated.getStackTrace());

        // rows of processes that are not kept go, in both runtime tables
        repository.saveJobShardingRuntime("prod", "app", "p1",
                new JobExecutionEvent("t1", "A", JobExecutionEvent.ExecutionSource.NORMAL_TRIGGER, 0));
        // Keeps only rows whose process is in the set, so the runtime and sharding runtime rows of
        // p1 go while r2 of p2 stays.
        repository.deleteJobRuntimeExcept("prod", "app", Collections.singleton("p2"));
        assertNull(repository.getJobRuntime("r1"));
        assertEquals("B", repository.getJobRuntime("r2").getJobName());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM CRM_JOB_SHARDING_RUNTIME", Integer.class));
    }

    @Test
    void savesShardingRuntimeOncePerItem() {
        db = schemaDb();
        JdbcTemplate jdbc = new JdbcTemplate(db);
        RdbJobRuntimeRepository repository = new RdbJobRuntimeRepository(db);
        // Sharding item 1 of job A; the first save inserts a RUNNING row for that item.
        JobExecutionEvent start = new JobExecutionEvent("t1", "A", JobExecutionEvent.ExecutionSource.NORMAL_TRIGGER, 1);
        repository.saveJobShardingRuntime("prod", "app", "p1", start);
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM CRM_JOB_SHARDING_RUNTIME");
        assertEquals("RUNNING", row.get("JOB_STATE"));
        assertEquals(1, row.get("SHARDING_ITEM"));

        // 3000 characters, longer than both column limits checked below.
        char[] cause = new char[3000];
        Arrays.fill(cause, 'x');
        // The failure comes from the same event, so it updates the existing row instead of adding
        // one, taking over process p2 and the ERROR state.
        repository.saveJobShardingRuntime("prod", "app", "p2", start.executionFailure(new IllegalStateException(new String(cause))));
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT * FROM CRM_JOB_SHARDING_RUNTIME");
        assertEquals(1, rows.size());
        assertEquals(row.get("ID"), rows.get(0).get("ID"));
        assertEquals("ERROR", rows.get(0).get("JOB_STATE"));
        assertEquals("p2", rows.get(0).get("VM_PROCESS_UID"));
        // Worked truncation: the 3000-character cause is cut to 500 characters in MESSAGE and to
        // 2000 in STACK_TRACE.
        assertEquals(500, ((String) rows.get(0).get("MESSAGE")).length());
        assertEquals(2000, ((String) rows.get(0).get("STACK_TRACE")).length());
    }

    @Test
    void countsAndIncrementsShardingStatus() {
        db = schemaDb();
        RdbJobShardingStatusRepository repository = new RdbJobShardingStatusRepository(db);
        // Before setup the check is false, and setting up two items reports 2; the check then
        // holds only for that same total, so asking with 3 is false.
        assertFalse(repository.isInitializedAllShardingStatus("prod", "app", "A", 2));
        assertEquals(2, repository.doInitializeAllShardingStatus("prod", "app", "A", 2));
        assertTrue(repository.isInitializedAllShardingStatus("prod", "app", "A", 2));
        assertFalse(repository.isInitializedAllShardingStatus("prod", "app", "A", 3));

        JobShardingStatusCountVo count = new JobShardingStatusCountVo();
        count.setDealCount(5L);
        // A plain deal count sets item 1 to 5, and a later count carrying only the increment adds
        // 3, giving 8.
        repository.doUpdateShardingDealCount("prod", "app", "A", 2, 1, count);
        count = new JobShardingStatusCountVo();
        count.setDealCountInc(3L);
        repository.doUpdateShardingDealCount("prod", "app", "A", 2, 1, count);
        assertEquals(8L, repository.getJobShardingStatus("prod", "app", "A", 2, 1).getDealCount());

        // Beginning item 0 leaves exactly one running row, item 0, while the unfiltered read still
        // returns both rows.
        repository.doBeginShardingStatus("prod", "app", "A", 2, 0, "begin");
        List<JobShardingStatusEntity> running = repository.getAllShardingStatus("prod", "app", "A", JobState.RUNNING);
        assertEquals(1, running.size());
        assertEquals(0, running.get(0).getShardingItem());
        assertEquals(2, repository.getAllShardingStatus("prod", "app", "A").size());
    }

    @Test
    void missingTablesMakeEachCallANoOp() {
        // No schema script, so none of the job tables exist.
        db = new EmbeddedDatabaseBuilder().generateUniqueName(true).setType(EmbeddedDatabaseType.H2).build();
        RdbJobRuntimeRepository repository = new RdbJobRuntimeRepository(db);
        JobRuntimeEntity r1 = runtime("r1", "A", "p1");

        repository.insertJobRuntimeList(Collections.singletonList(r1));
        repository.updateJobRuntime(r1);
        repository.updateJobState(r1);
        repository.updateJobErrorState(r1);
        repository.updateJobStateAndShardingItems(r1);
        repository.deleteJobRuntimeExcept("prod", "app", Collections.emptySet());
        repository.saveJobShardingRuntime("prod", "app", "p1",
                new JobExecutionEvent("t1", "A", JobExecutionEvent.ExecutionSource.NORMAL_TRIGGER, 0));
        // Every call above returns without throwing, and the read then gives null.
        assertNull(repository.getJobRuntime("r1"));
    }
}
