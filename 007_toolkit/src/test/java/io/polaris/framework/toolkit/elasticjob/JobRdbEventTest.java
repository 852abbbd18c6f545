/*
 * Seeds a runtime row for a process uid that no started instance has, then boots with rdb events
 * on. The test checks the runtime, execution log, status trace and sharding runtime tables around
 * one triggered run of a single simple job.
 */
package io.polaris.framework.toolkit.elasticjob;

import io.polaris.framework.toolkit.elasticjob.context.JobCtx;
import io.polaris.framework.toolkit.elasticjob.context.JobCtxHolder;

import java.util.Collections;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * With enabled-rdb-event, runtime rows follow the jobs of this process, rows of dead processes go,
 * and execution and status-trace events are stored.
 */
class JobRdbEventTest {
    private static final String JOB = "rdb-simple-job";
    private static TestingServer zk;
    private static String db;
    private static ConfigurableApplicationContext ctx;

    @BeforeAll
    static void start() throws Exception {
        zk = JobTestHosts.startZookeeper();
        db = JobTestHosts.createDatabase("rdbevent");
        // Marked RUNNING under the uid of no started process; the test expects startup to remove
        // it.
        JobTestHosts.update(db, "INSERT INTO CRM_JOB_RUNTIME (ID, PROFILE, SYS_ID, JOB_NAME, VM_PROCESS_UID, JOB_STATE, DELETED)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", "dead-1", "dev", "rdb-app", JOB, "dead-host#1", "RUNNING", false);
        String prefix = "--platform.elasticjob.";
        ctx = JobTestHosts.start(db, "--platform.app-id=rdb-app", "--spring.profiles.active=dev",
                prefix + "enabled=true",
                prefix + "enabled-rdb-event=true",
                prefix + "zookeeper.server-lists=" + JobTestHosts.zkAddress(zk),
                prefix + "jobs.simple-jobs." + JOB + ".job-class=" + ItemsSimpleJob.class.getName(),
                prefix + "jobs.simple-jobs." + JOB + ".cron=" + JobCtxStartupTest.FUTURE_CRON);
    }

    @AfterAll
    static void stop() throws Exception {
        JobTestHosts.stop(ctx, JOB);
        JobCtxHolder.set(null);
        zk.close();
    }

    @Test
    void runtimeRowsAndEventsAreStored() throws Exception {
        JobCtx jobCtx = ctx.getBean(JobCtx.class);
        String uid = jobCtx.getVmProcessUid();
        // Runs right after boot: the seeded row must already be gone and this process's row must
        // read INITIAL.
        assertEquals(Collections.emptyList(), JobTestHosts.query(db, "SELECT ID FROM CRM_JOB_RUNTIME WHERE VM_PROCESS_UID = ?", "dead-host#1"));
        assertEquals(Collections.singletonList("INITIAL"), JobTestHosts.query(db,
                "SELECT JOB_STATE FROM CRM_JOB_RUNTIME WHERE JOB_NAME = ? AND VM_PROCESS_UID = ?", JOB, uid));

        jobCtx.triggerJob(JOB);
        // The query expects the run's sharding items stored as the text '[0]'.
        assertTrue(JobTestHosts.await(() -> JobTestHosts.query(db,
                "SELECT JOB_STATE FROM CRM_JOB_RUNTIME WHERE JOB_NAME = ? AND SHARDING_ITEMS = '[0]'", JOB).contains("SUCCESS"), 10000),
                "runtime row not updated");
        // Only a finished execution has complete_time set, so this waits for the end of the run,
        // not its start.
        assertTrue(JobTestHosts.await(() -> !JobTestHosts.query(db,
                "SELECT is_success FROM CRM_JOB_EXECUTION_LOG WHERE job_name = ? AND complete_time IS NOT NULL", JOB).isEmpty(), 5000),
                "no execution event");
        assertTrue(JobTestHosts.await(() -> JobTestHosts.query(db,
                "SELECT state FROM CRM_JOB_STATUS_TRACE_LOG WHERE job_name = ?", JOB).contains("TASK_FINISHED"), 5000),
                "no status trace event");
        assertTrue(JobTestHosts.await(() -> !JobTestHosts.query(db,
                "SELECT ID FROM CRM_JOB_SHARDING_RUNTIME WHERE JOB_NAME = ? AND VM_PROCESS_UID = ?", JOB, uid).isEmpty(), 5000),
                "no sharding runtime row");
        // One row for the job: the dead process's row is gone and the run updated this process's
        // row instead of adding one.
        assertEquals(1, JobTestHosts.query(db, "SELECT ID FROM CRM_JOB_RUNTIME WHERE JOB_NAME = ?", JOB).size());
    }
}
