/*
 * Starts a ZooKeeper test server, a database for this test, and a full application context whose
 * app id and profile match one inserted cfg row. It then checks that the row's Quartz job lands on
 * the context's default scheduler, not under an elastic-job schedule controller. The counting job
 * records its runs and job data in static maps keyed by job name. The test polls those maps and
 * the runtime table, each with a 5000 ms limit.
 */
package io.polaris.framework.toolkit.elasticjob;

import io.polaris.framework.toolkit.elasticjob.context.JobCtx;
import io.polaris.framework.toolkit.elasticjob.context.JobCtxHolder;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.springframework.context.ConfigurableApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A cfg row with sharding off runs its org.quartz.Job class through QuartzJobDelegate on the local
 * scheduler, with the job attributes as job data.
 */
class QuartzJobDelegateTest {
    private static final String JOB = "local-quartz-job";
    private static TestingServer zk;
    private static String db;
    private static ConfigurableApplicationContext ctx;

    @BeforeAll
    static void start() throws Exception {
        zk = JobTestHosts.startZookeeper();
        db = JobTestHosts.createDatabase("quartz");
        // The every-second cron gives at least one run within the 5000 ms the test waits, and the
        // JSON attributes become the job data checked below.
        JobTestHosts.update(db, JobCtxStartupTest.CFG_INSERT, "cfg-q", "dev", "quartz-app", JOB, "SIMPLE",
                CountingQuartzJob.class.getName(), "* * * * * ?", false, null, "{\"greeting\":\"hi\"}", false);
        // The app id and profile match the row's sys id and profile so this row is the one loaded,
        // and the rdb-event flag turns on the runtime table rows the test reads.
        ctx = JobTestHosts.start(db, "--platform.app-id=quartz-app", "--spring.profiles.active=dev",
                "--platform.elasticjob.enabled=true",
                "--platform.elasticjob.enabled-rdb-event=true",
                "--platform.elasticjob.zookeeper.server-lists=" + JobTestHosts.zkAddress(zk));
    }

    @AfterAll
    static void stop() throws Exception {
        // The holder is static and outlives the context, so it is cleared for the test classes
        // that run after this one in the same JVM.
        JobTestHosts.stop(ctx);
        JobCtxHolder.set(null);
        zk.close();
    }

    @Test
    void cfgRowWithoutShardingRunsOnTheLocalScheduler() throws Exception {
        JobCtx jobCtx = ctx.getBean(JobCtx.class);
        // The Quartz job key is the job name in the DEFAULT group, and no elastic-job controller
        // exists under that name.
        assertTrue(jobCtx.getDefaultScheduler().checkExists(JobKey.jobKey(JOB, "DEFAULT")));
        assertNull(jobCtx.getJobScheduleController(JOB));
        assertTrue(JobTestHosts.await(() -> CountingQuartzJob.runs(JOB) > 0, 5000), "quartz job did not run");
        assertEquals("hi", CountingQuartzJob.DATA.get(JOB).get("greeting"));
        assertTrue(JobTestHosts.await(() -> JobTestHosts.query(db,
                "SELECT JOB_STATE FROM CRM_JOB_RUNTIME WHERE JOB_NAME = ? AND END_TIME IS NOT NULL", JOB).contains("SUCCESS"), 5000),
                "runtime row not updated");
    }
}
