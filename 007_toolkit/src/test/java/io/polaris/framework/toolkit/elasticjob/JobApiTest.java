/*
 * Boots the application once against a test ZooKeeper and an H2 database that holds one cfg row
 * with sharding off. It also configures two sharded jobs, one on a cron that never comes due
 * during the test and one firing every second. The tests drive JobCtx and check the effects
 * through the static run counters of the test jobs, the elastic-job status API and the default
 * Quartz scheduler. All tests share this one context and these counters.
 */
package io.polaris.framework.toolkit.elasticjob;

import com.dangdang.ddframe.job.lite.lifecycle.domain.JobBriefInfo.JobStatus;

import io.polaris.framework.toolkit.elasticjob.context.JobCtx;
import io.polaris.framework.toolkit.elasticjob.context.JobCtxHolder;
import io.polaris.framework.toolkit.elasticjob.context.JobState;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.SchedulerRepository;
import org.springframework.context.ConfigurableApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The job API of JobCtx on a sharded job and on a local Quartz job: trigger, disable, enable,
 * shutdown and reload.
 */
class JobApiTest {
    private static final String SHARDED = "api-sharded-job";
    private static final String LOCAL = "api-local-job";
    private static final String EVERY_SECOND = "api-cron-job";
    private static TestingServer zk;
    private static ConfigurableApplicationContext ctx;

    @BeforeAll
    static void start() throws Exception {
        zk = JobTestHosts.startZookeeper();
        String db = JobTestHosts.createDatabase("jobapi");
        // Arguments follow the columns of CFG_INSERT: SYS_ID matches the app id below and sharding
        // is off, and the test later finds this job in the default Quartz scheduler running
        // CountingQuartzJob.
        JobTestHosts.update(db, JobCtxStartupTest.CFG_INSERT, "cfg-l", "dev", "api-app", LOCAL, "SIMPLE",
                CountingQuartzJob.class.getName(), JobCtxStartupTest.FUTURE_CRON, false, null, null, false);
        ctx = JobTestHosts.start(db, "--platform.app-id=api-app", "--spring.profiles.active=dev",
                "--platform.elasticjob.enabled=true",
                "--platform.elasticjob.zookeeper.server-lists=" + JobTestHosts.zkAddress(zk),
                "--platform.elasticjob.jobs.simple-jobs." + SHARDED + ".job-class=" + ItemsSimpleJob.class.getName(),
                "--platform.elasticjob.jobs.simple-jobs." + SHARDED + ".cron=" + JobCtxStartupTest.FUTURE_CRON,
                "--platform.elasticjob.jobs.simple-jobs." + EVERY_SECOND + ".job-class=" + ItemsSimpleJob.class.getName(),
                "--platform.elasticjob.jobs.simple-jobs." + EVERY_SECOND + ".cron=* * * * * ?");
    }

    @AfterAll
    static void stop() throws Exception {
        JobTestHosts.stop(ctx, SHARDED, EVERY_SECOND);
        JobCtxHolder.set(null);
        zk.close();
    }

    @Test
    void triggerDisableEnableShutdownAndReload() throws Exception {
        JobCtx jobCtx = ctx.getBean(JobCtx.class);
        // The local job is looked up in Quartz's default group under its own name.
        JobKey localKey = JobKey.jobKey(LOCAL, "DEFAULT");

        jobCtx.triggerJob(SHARDED);
        jobCtx.triggerJob(LOCAL);
        // With the far-off cron, a count of one can only come from these triggers.
        assertTrue(JobTestHosts.await(() -> ItemsSimpleJob.runs(SHARDED) == 1, 10000), "sharded job not triggered");
        assertTrue(JobTestHosts.await(() -> CountingQuartzJob.runs(LOCAL) == 1, 5000), "local job not triggered");
        // Runs are counted in doAfter, so the state is awaited on its own rather than read at
        // once.
        assertTrue(JobTestHosts.await(() -> jobCtx.getJobRuntime(SHARDED).getJobState() == JobState.SUCCESS, 5000));

        jobCtx.disableJob(SHARDED);
        jobCtx.disableJob(LOCAL);
        // The sharded status goes through ZooKeeper and is awaited. The local job is checked at
        // once: it has left the default scheduler and its runtime reads TERMINATED.
        assertTrue(JobTestHosts.await(() -> status(jobCtx, SHARDED) == JobStatus.DISABLED, 5000));
        assertFalse(jobCtx.getDefaultScheduler().checkExists(localKey));
        assertEquals(JobState.TERMINATED, jobCtx.getJobRuntime(LOCAL).getJobState());

        jobCtx.enableJob(SHARDED);
        jobCtx.enableJob(LOCAL);
        assertTrue(JobTestHosts.await(() -> status(jobCtx, SHARDED) == JobStatus.OK, 5000));
        assertTrue(jobCtx.getDefaultScheduler().checkExists(localKey));
        assertEquals(JobState.RUNNING, jobCtx.getJobRuntime(LOCAL).getJobState());

        jobCtx.shutdownJob(SHARDED);
        jobCtx.shutdownJob(LOCAL);
        // Shutdown ends with the controller removed from the job registry, seen here as null.
        assertTrue(JobTestHosts.await(() -> jobCtx.getJobScheduleController(SHARDED) == null, 5000));
        assertFalse(jobCtx.getDefaultScheduler().checkExists(localKey));
        assertEquals(JobState.TERMINATED, jobCtx.getJobRuntime(SHARDED).getJobState());

        // Reload puts every job back to INITIAL and reschedules the local one; the trigger after
        // it raises the sharded count to two.
        jobCtx.reload();
        assertEquals(JobState.INITIAL, jobCtx.getJobRuntime(SHARDED).getJobState());
        assertEquals(JobState.INITIAL, jobCtx.getJobRuntime(LOCAL).getJobState());
        assertTrue(jobCtx.getDefaultScheduler().checkExists(localKey));
        jobCtx.triggerJob(SHARDED);
        assertTrue(JobTestHosts.await(() -> ItemsSimpleJob.runs(SHARDED) == 2, 10000), "reloaded job not triggered");
    }

    @Test
    void reloadOfARunningShardedJobKeepsItRunning() throws Exception {
        JobCtx jobCtx = ctx.getBean(JobCtx.class);
        assertTrue(JobTestHosts.await(() -> ItemsSimpleJob.runs(EVERY_SECOND) > 0, 10000), "job did not run");
        jobCtx.reload(EVERY_SECOND);
        // Read after the reload, so the two further runs awaited show that the every-second
        // schedule went on.
        int runs = ItemsSimpleJob.runs(EVERY_SECOND);
        assertTrue(JobTestHosts.await(() -> ItemsSimpleJob.runs(EVERY_SECOND) >= runs + 2, 10000), "reloaded job did not run");
    }

    @Test
    void shutdownStopsShardedJobsAndAStartupRunsThemAgain() throws Exception {
        JobCtx jobCtx = ctx.getBean(JobCtx.class);
        assertTrue(JobTestHosts.await(() -> ItemsSimpleJob.runs(EVERY_SECOND) > 0, 10000), "job did not run");
        // The sharded job's Quartz scheduler is registered under the job name, so it can be held
        // here and checked after the shutdown.
        Scheduler scheduler = SchedulerRepository.getInstance().lookup(EVERY_SECOND);
        jobCtx.shutdown();
        assertTrue(scheduler.isShutdown());
        // As on first use after a shutdown.
        assertSame(jobCtx, JobCtxHolder.get());
        // Read after the holder call, so the runs awaited next come from the restarted scheduling.
        int runs = ItemsSimpleJob.runs(EVERY_SECOND);
        assertTrue(JobTestHosts.await(() -> ItemsSimpleJob.runs(EVERY_SECOND) >= runs + 2, 10000), "restarted job did not run");
    }

    private static JobStatus status(JobCtx jobCtx, String jobName) {
        // Status as the elastic-job statistics API reports it, OK or DISABLED in these tests.
        return jobCtx.getJobApi().getJobStatisticsApi().getJobBriefInfo(jobName).getStatus();
    }
}
