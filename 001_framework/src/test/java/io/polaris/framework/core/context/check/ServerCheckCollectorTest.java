/*
 * Checks the server check collector, whose state is static: flags for memory and time collection,
 * a map of metrics by business name, and a map of live thread records keyed by thread. Each test
 * sets what it needs, and reset turns both flags off and clears both maps after each test, so no
 * test depends on the order they run in. The report methods are static and are invoked by
 * reflection through run. Their console output is captured so the logged text can be checked.
 */
package io.polaris.framework.core.context.check;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The scheduled reports run every minute or ten; here they are run directly.
 */
@ExtendWith(OutputCaptureExtension.class)
class ServerCheckCollectorTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    @AfterEach
    void reset() {
        ServerCheckCollector.setEnabledMemory(false);
        ServerCheckCollector.setEnableTime(false);
        ServerCheckCollector.getMetricInfoMap().clear();
        ServerCheckCollector.getThreadInfoMap().clear();
    }

    /**
     * Looks up the named no-argument method; setAccessible lets it reach a method that is not
     * public, and the null target works because the method is static.
     */
    private static void run(String report) throws Exception {
        Method method = ServerCheckCollector.class.getDeclaredMethod(report);
        method.setAccessible(true);
        method.invoke(null);
    }

    @Test
    void platformCheckSettingsStartTheCollector() {
        // The properties switch on the collector and memory collection but leave time collection
        // off. A thread with the scheduler's name shows that the collector has started.
        try (ConfigurableApplicationContext ignored = new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE)
                .run("--platform.app-id=check-test", "--platform.check.collector-enabled=true", "--platform.check.collect-memory=true")) {
            assertTrue(ServerCheckCollector.isEnabledMemory());
            assertFalse(ServerCheckCollector.isEnableTime());
            assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "ServerCheckCollectorScheduler".equals(t.getName())));
        }
    }

    @Test
    void memoryReportNamesTheBusinessAndItsCodeUnits(CapturedOutput output) throws Exception {
        ServerCheckCollector.setEnabledMemory(true);
        // Opens a record for this thread under business bizOrders; the memory samples below attach
        // to it until collectEnd.
        ServerCheckCollector.newThreadCollector("rpc", "bizOrders");
        // A three-element list and a single value give four items in all, so the report uses a
        // base of 4 and OrderMapper.select takes 3 of 4, which is 75%. bizOrders is the only
        // business, so it gets 100%.
        ServerCheckCollector.collectMemory("querysql", "OrderMapper.select", Arrays.asList(1, 2, 3));
        ServerCheckCollector.collectMemory("querysql", "OrderMapper.count", "x");
        ServerCheckCollector.collectEnd();
        run("doCollectStandardService");
        assertThat(output.getOut()).contains("垃圾回收异常").contains("以4为基数").contains("bizOrders 100%")
                .contains("querysql:OrderMapper.select 75%");
    }

    @Test
    void slownessIsReportedWhenMostBusinessesRunSlowerThanBefore(CapturedOutput output) throws Exception {
        ServerCheckCollector.setEnableTime(true);
        // Each of six businesses gets a first round of 10, closed by endTime2, then a slower round
        // of 50 minus i (50 down to 45). For biz0 that is 50 / 10 = 5.0.
        for (int i = 0; i < 6; i++) {
            MetricInfo metric = ServerCheckCollector.getOrCreateMetricInfo("biz" + i);
            metric.collectTime(10);
            metric.endTime2();
            metric.collectTime(50 - i);
        }
        // a single business that only ran once counts as its usual speed
        ServerCheckCollector.getOrCreateMetricInfo("steady").collectTime(10);
        assertEquals(5.0, ServerCheckCollector.getOrCreateMetricInfo("biz0").getCardnum());
        // A business with a single round has nothing to compare against, so it is not flagged.
        assertFalse(ServerCheckCollector.getOrCreateMetricInfo("steady").isTimeProblem());
        run("doCollectStandardService");
        assertThat(output.getOut()).contains("系统运行变慢").contains("biz0");
        // the round is closed and slow businesses switch on detailed collection
        assertEquals(0, ServerCheckCollector.getOrCreateMetricInfo("biz0").endTime());
        assertTrue(ServerCheckCollector.getOrCreateMetricInfo("biz0").isCollectTime());
        assertFalse(ServerCheckCollector.getOrCreateMetricInfo("steady").isCollectTime());
    }

    @Test
    void childTimesAreKeptOnlyWhenDetailedCollectionIsOn() {
        ThreadInfo info = ServerCheckCollector.newThreadCollector("rpc", "bizChild");
        // Dropped because detailed collection is still off, so the time map stays empty.
        ServerCheckCollector.collectChildTime("querysql", "A", 0);
        assertTrue(info.getMetricInfo().getTimeMap().isEmpty());
        // Once detailed collection is on, the start/end pair for B is kept under the key
        // type:name, which gives querysql:B.
        info.getMetricInfo().setCollectTime(true);
        ServerCheckCollector.collectChildStart("querysql", "B");
        ServerCheckCollector.collectChildEnd("querysql", "B");
        ServerCheckCollector.collectEnd();
        assertThat(info.getMetricInfo().getTimeMap()).containsOnlyKeys("querysql:B");
        // collectEnd also removes this thread's record from the map.
        assertThat(ServerCheckCollector.getThreadInfoMap()).isEmpty();
    }

    @Test
    void longRunningAndShutdownReportsListTheRunningBusiness(CapturedOutput output) throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The worker opens its record and then blocks, so the business is still running while the
        // reports run.
        Thread worker = new Thread(() -> {
            ServerCheckCollector.newThreadCollector("job", "bizStuck");
            started.countDown();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            ServerCheckCollector.collectEnd();
        });
        worker.start();
        try {
            assertTrue(started.await(5, TimeUnit.SECONDS));
            // The record is keyed by the worker thread itself.
            ThreadInfo info = ServerCheckCollector.getThreadInfoMap().get(worker);
            Field startTime = ThreadInfo.class.getDeclaredField("startTime");
            startTime.setAccessible(true);
            // Moves startTime back 11 minutes by reflection, so the time-out report sees an
            // 11-minute run without waiting for it.
            startTime.setLong(info, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(11));
            run("doCollectTimeOutService");
            // The shutdown report counts the running businesses and names each one with its thread
            // id.
            run("doCollectShutdownService");
        } finally {
            // Releasing and joining in finally lets the worker run collectEnd even when an
            // assertion fails, which leaves the thread map empty for the next test.
            release.countDown();
            worker.join();
        }
        assertThat(output.getOut()).contains("bizStuck运行时间过长，当前达到11m")
                .contains("停机中，发现1个运行中的业务,其中[bizStuck-线程号(" + worker.getId() + ")]");
    }
}
