/*
 * Boots the application once with three cfg rows in the default profile, a shell script job and
 * three configured jobs. It then checks what startup scheduled, how the two dataflow jobs fetch
 * and how DynamicExecutorServiceHandler sizes pools. The cfg rows give the pool size in its
 * column, in JOB_ATTRS or not at all, and one row is deleted. The script appends its first
 * argument to a temp file that a test polls. FUTURE_CRON and CFG_INSERT are reused by the other
 * tests here.
 */
package io.polaris.framework.toolkit.elasticjob;

import io.polaris.framework.toolkit.elasticjob.context.JobCtx;
import io.polaris.framework.toolkit.elasticjob.context.JobCtxHolder;
import io.polaris.framework.toolkit.elasticjob.context.JobState;
import io.polaris.framework.toolkit.elasticjob.handler.DynamicExecutorServiceHandler;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * JobCtx started by the application on ready: configured simple, dataflow and script jobs and the
 * cfg rows are scheduled on ZooKeeper, and the script job runs its command on its cron.
 */
class JobCtxStartupTest {
    /**
     * Quartz cron whose year field puts its single fire time far ahead, so jobs on it run only
     * when triggered.
     */
    static final String FUTURE_CRON = "0 0 0 1 1 ? 2099";
    /**
     * JobTestHosts.update binds its arguments by position, so callers pass the eleven values in
     * this column order.
     */
    static final String CFG_INSERT = "INSERT INTO CRM_JOB_CFG (ID, PROFILE, SYS_ID, JOB_NAME, JOB_TYPE, JOB_EXECUTOR, JOB_CRON, "
            + "SHARDING_ENABLED, EXECUTOR_POOL_SIZE, JOB_ATTRS, DELETED) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Jobs expected to be scheduled and whose schedulers stop shuts down; the deleted cfg row is
     * left out.
     */
    private static final String[] JOBS = {"startup-simple-job", "startup-flow-job", "startup-stream-job",
            "startup-script-job", "startup-cfg-job", "startup-attrs-job"};
    private static TestingServer zk;
    private static ConfigurableApplicationContext ctx;
    private static Path scriptOut;

    @BeforeAll
    static void start() throws Exception {
        zk = JobTestHosts.startZookeeper();
        String db = JobTestHosts.createDatabase("startup");
        // Rows of the default profile apply to every profile.
        JobTestHosts.update(db, CFG_INSERT, "cfg-1", "default", "startup-app", "startup-cfg-job", "SIMPLE",
                ItemsSimpleJob.class.getName(), FUTURE_CRON, true, 3L, null, false);
        // No pool size column; the size comes from JOB_ATTRS, which the handler test expects as
        // two.
        JobTestHosts.update(db, CFG_INSERT, "cfg-2", "default", "startup-app", "startup-attrs-job", "SIMPLE",
                ItemsSimpleJob.class.getName(), FUTURE_CRON, true, null, "{\"executorPoolSize\":2}", false);
        // DELETED is true, so the test expects no runtime for this job.
        JobTestHosts.update(db, CFG_INSERT, "cfg-3", "default", "startup-app", "startup-deleted-job", "SIMPLE",
                ItemsSimpleJob.class.getName(), FUTURE_CRON, true, null, null, true);
        Path dir = Files.createTempDirectory("script-job");
        scriptOut = dir.resolve("out.txt");
        Path script = dir.resolve("job.sh");
        // The script appends its first argument as one line, so each run adds a line that lines()
        // counts.
        Files.write(script, ("#!/bin/sh\necho \"$1\" >> " + scriptOut + "\n").getBytes(StandardCharsets.UTF_8));
        String prefix = "--platform.elasticjob.";
        ctx = JobTestHosts.start(db, "--platform.app-id=startup-app", "--spring.profiles.active=dev",
                prefix + "enabled=true",
                prefix + "zookeeper.server-lists=" + JobTestHosts.zkAddress(zk),
                // The script job takes its cron from the basic template.
                prefix + "basic.script-job.cron=* * * * * ?",
                prefix + "jobs.script-jobs.startup-script-job.script-command-line=sh " + script,
                prefix + "jobs.simple-jobs.startup-simple-job.job-class=" + ItemsSimpleJob.class.getName(),
                prefix + "jobs.simple-jobs.startup-simple-job.cron=" + FUTURE_CRON,
                prefix + "jobs.dataflow-jobs.startup-flow-job.job-class=" + ItemsDataflowJob.class.getName(),
                prefix + "jobs.dataflow-jobs.startup-flow-job.cron=" + FUTURE_CRON,
                // Its fetch hands out items a thousand times; streaming is off.
                prefix + "jobs.dataflow-jobs.startup-flow-job.job-parameter=1000",
                prefix + "jobs.dataflow-jobs.startup-stream-job.job-class=" + ItemsDataflowJob.class.getName(),
                prefix + "jobs.dataflow-jobs.startup-stream-job.cron=" + FUTURE_CRON,
                prefix + "jobs.dataflow-jobs.startup-stream-job.job-parameter=2",
                prefix + "jobs.dataflow-jobs.startup-stream-job.streaming-process=true");
    }

    @AfterAll
    static void stop() throws Exception {
        JobTestHosts.stop(ctx, JOBS);
        JobCtxHolder.set(null);
        zk.close();
    }

    @Test
    void startupSchedulesConfiguredJobsAndCfgRows() throws Exception {
        JobCtx jobCtx = ctx.getBean(JobCtx.class);
        assertTrue(jobCtx.isStarted());
        assertSame(jobCtx, JobCtxHolder.get());
        assertTrue(jobCtx.getZookeeperRegistryCenter().isExisted("/@instances/" + jobCtx.getVmProcessUid()));
        for (String jobName : JOBS) {
            // INITIAL once scheduled, SUCCESS once run; ERROR if scheduling failed.
            assertNotEquals(JobState.ERROR, jobCtx.getJobRuntime(jobName).getJobState(), jobName);
            assertNotNull(jobCtx.getJobScheduleController(jobName), jobName);
        }
        assertEquals(null, jobCtx.getJobRuntime("startup-deleted-job"));
        // The row is stored under the default profile but reported under the active profile.
        assertEquals("dev", jobCtx.getJobRuntime("startup-cfg-job").getProfile());
        assertTrue(JobTestHosts.await(() -> lines(scriptOut) > 0, 8000), "script job did not run");
        // The test expects the job name in the text the script wrote from its argument.
        assertTrue(new String(Files.readAllBytes(scriptOut), StandardCharsets.UTF_8).contains("startup-script-job"));
    }

    @Test
    void dataflowPooledJobsFetchAsTheirStreamingSays() throws Exception {
        JobCtx jobCtx = ctx.getBean(JobCtx.class);
        jobCtx.triggerJob("startup-flow-job");
        jobCtx.triggerJob("startup-stream-job");
        assertTrue(JobTestHosts.await(() -> jobCtx.getJobRuntime("startup-flow-job").getJobState() == JobState.SUCCESS
                && jobCtx.getJobRuntime("startup-stream-job").getJobState() == JobState.SUCCESS, 10000), "runs did not end");
        // Streaming off: one fetch and one process; on: batches until the first empty one.
        assertEquals(2, ItemsDataflowJob.PROCESSED.stream().filter(s -> s.startsWith("startup-flow-job:")).count());
        // Each batch is "x", "skip" and "y", and the skip throws, so a batch yields two entries.
        // The flow job gets one batch despite its parameter of 1000, and the stream job gets two,
        // which makes four entries.
        assertEquals(4, ItemsDataflowJob.PROCESSED.stream().filter(s -> s.startsWith("startup-stream-job:")).count());
    }

    @Test
    void dynamicExecutorServiceHandlerSizesThePoolFromTheJob() throws Exception {
        DynamicExecutorServiceHandler handler = new DynamicExecutorServiceHandler();
        // Each call queues more tasks than the expected size, so the count shows the cap: five
        // tasks into a pool of three leave two waiting.
        assertEquals(3, concurrency(handler.createExecutorService("startup-cfg-job"), 5));
        assertEquals(2, concurrency(handler.createExecutorService("startup-attrs-job"), 5));
        int processors = Runtime.getRuntime().availableProcessors();
        // With no size configured, the pool is twice the processor count; two extra tasks show
        // that it is no larger.
        assertEquals(processors * 2, concurrency(handler.createExecutorService("startup-simple-job"), processors * 2 + 2));
    }

    private static long lines(Path file) {
        try {
            // Zero while the file is missing or cannot be read, so await keeps polling.
            return Files.exists(file) ? Files.readAllLines(file).size() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Number of tasks the executor runs at once, out of the given number of blocking tasks.
     */
    private static int concurrency(ExecutorService executor, int tasks) throws InterruptedException {
        // Tasks raise the count as they start and block on the latch for up to five seconds, so
        // started threads stay busy and queued tasks stay uncounted.
        AtomicInteger started = new AtomicInteger();
        CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < tasks; i++) {
            executor.execute(() -> {
                started.incrementAndGet();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        // The count relies on the pool starting its threads within 300 milliseconds.
        Thread.sleep(300);
        int count = started.get();
        // Releasing before shutdown lets the blocked tasks return and the queued ones pass the
        // open latch at once, so awaitTermination does not wait out their timeouts.
        release.countDown();
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);
        return count;
    }
}
