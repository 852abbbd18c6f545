/*
 * Exercises the pooled job base classes and the three sharding strategies without ZooKeeper or a
 * Spring context. The pooled test calls a simple job's execute once, and calls a dataflow job's
 * fetchData and processData by hand. It then reads the static PROCESSED lists and STATISTICS map
 * that the helper jobs fill, picking out entries by job-name prefix. The sharding test calls each
 * strategy's sharding directly on a fixed list of three instances and compares which instance owns
 * each item. It calls each rotating strategy twice on the same object to see the rotation carried
 * between calls.
 */
package io.polaris.framework.toolkit.elasticjob;

import com.dangdang.ddframe.job.api.ShardingContext;
import com.dangdang.ddframe.job.executor.ShardingContexts;
import com.dangdang.ddframe.job.lite.api.strategy.JobInstance;

import io.polaris.framework.toolkit.elasticjob.base.PooledJobExecutor;
import io.polaris.framework.toolkit.elasticjob.context.JobCtxHolder;
import io.polaris.framework.toolkit.elasticjob.ext.RotateServerJobShardingStrategy;
import io.polaris.framework.toolkit.elasticjob.ext.RotateServerNodeJobShardingStrategy;
import io.polaris.framework.toolkit.elasticjob.ext.RoundServerJobShardingStrategy;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The library half of the elastic-job support: pooled simple and dataflow jobs, and the sharding
 * strategies.
 */
class PooledJobsTest {
    /**
     * Two instances share hostA and one sits on hostB, so the strategies that group by host have
     * two hosts to order.
     */
    private static final JobInstance A1 = new JobInstance("hostA@-@1");
    private static final JobInstance A2 = new JobInstance("hostA@-@2");
    private static final JobInstance B1 = new JobInstance("hostB@-@1");

    /**
     * Clears the static context holder before any test, so a context another test class left in
     * the same JVM cannot reach these jobs.
     */
    @BeforeAll
    static void noJobCtx() {
        JobCtxHolder.set(null);
    }

    /**
     * Builds the context of a one-item job: task id "task-" plus the name, a total of one shard,
     * an empty job parameter, and item 0 with an empty parameter, passed as the item being run.
     */
    private static ShardingContext shardingContext(String jobName) {
        return new ShardingContext(new ShardingContexts("task-" + jobName, jobName, 1, "",
                Collections.singletonMap(0, "")), 0);
    }

    @Test
    void pooledJobsRunItemsOnThePoolAndSkipItems() throws Exception {
        // Wall-clock start for the 3000 ms bound on the whole execute call.
        long begin = System.currentTimeMillis();
        new ItemsSimpleJob().execute(shardingContext("pooled-simple"));
        // Closing the pool no longer waits out the termination timeout.
        assertTrue(System.currentTimeMillis() - begin < 3000, "execute took too long");
        // Only a and b land in the processed list, while four items are counted in total with
        // three successes, so the other two are the skipped item and the failing one.
        assertEquals(Arrays.asList("pooled-simple:a", "pooled-simple:b"), sorted("pooled-simple", ItemsSimpleJob.PROCESSED));
        PooledJobExecutor.StatisticsInfo info = ItemsSimpleJob.STATISTICS.get("pooled-simple");
        assertEquals(4, info.getDataTotal());
        assertEquals(4, info.getDataFinished());
        // The skipped item counts as success, the failed one does not.
        assertEquals(3, info.getDataSuccess());
        // A single execute call is expected to count as exactly one run of the job.
        assertEquals(1, ItemsSimpleJob.runs("pooled-simple"));

        ItemsDataflowJob dataflowJob = new ItemsDataflowJob();
        ShardingContext context = shardingContext("pooled-flow");
        // The first batch holds three items; processData runs them on the pool, and the item named
        // skip is left out of the processed list, as the assertion further down checks.
        List<String> data = dataflowJob.fetchData(context);
        assertEquals(Arrays.asList("x", "skip", "y"), data);
        dataflowJob.processData(context, data);
        // The next, empty batch ends the run and releases the executor.
        assertTrue(dataflowJob.fetchData(context).isEmpty());
        assertEquals(Arrays.asList("pooled-flow:x", "pooled-flow:y"), sorted("pooled-flow", ItemsDataflowJob.PROCESSED));
    }

    /**
     * The processed lists fill from pool threads in completion order, so entries are filtered to
     * this job's "name:" prefix and sorted before comparing; copyOf turns the Object array from
     * toArray into a String array so the method can return a List<String>.
     */
    private static List<String> sorted(String jobName, List<String> processed) {
        Object[] items = processed.stream().filter(s -> s.startsWith(jobName + ":")).sorted().toArray();
        return Arrays.asList(Arrays.copyOf(items, items.length, String[].class));
    }

    @Test
    void shardingStrategiesShareItemsAcrossServers() {
        List<JobInstance> instances = Arrays.asList(A1, A2, B1);
        // Round: interleaved by host (A1, B1, A2), one item each, the remainder to the first ones.
        Map<JobInstance, List<Integer>> round = new RoundServerJobShardingStrategy().sharding(instances, "job", 5);
        assertEquals(Arrays.asList(0, 3), round.get(A1));
        assertEquals(Arrays.asList(1, 4), round.get(B1));
        assertEquals(Collections.singletonList(2), round.get(A2));
        assertTrue(new RoundServerJobShardingStrategy().sharding(Collections.emptyList(), "job", 5).isEmpty());

        // Rotate node: each sharding moves the interleaved list on by one instance.
        RotateServerNodeJobShardingStrategy node = new RotateServerNodeJobShardingStrategy();
        // Both calls use the same strategy object, so the rotation is kept in it between calls:
        // whoever owned item 1 owns item 0 the next time, the owner of item 2 moves to item 1, and
        // the owner of item 0 wraps round to item 2.
        Map<JobInstance, List<Integer>> first = node.sharding(instances, "job", 3);
        Map<JobInstance, List<Integer>> second = node.sharding(instances, "job", 3);
        assertEquals(ownerOf(1, first), ownerOf(0, second));
        assertEquals(ownerOf(2, first), ownerOf(1, second));
        assertEquals(ownerOf(0, first), ownerOf(2, second));

        // Rotate server: each sharding moves the host order on by one host.
        RotateServerJobShardingStrategy server = new RotateServerJobShardingStrategy();
        // With one item per instance, item 0 goes to the first instance of whichever host leads,
        // so over two calls it is owned once by A1 and once by B1, in either order; item 2 stays
        // with A2 in both.
        Map<JobInstance, List<Integer>> one = server.sharding(instances, "job", 3);
        Map<JobInstance, List<Integer>> two = server.sharding(instances, "job", 3);
        assertEquals(new HashSet<>(Arrays.asList(A1, B1)), new HashSet<>(Arrays.asList(ownerOf(0, one), ownerOf(0, two))));
        assertEquals(A2, ownerOf(2, one));
        assertEquals(A2, ownerOf(2, two));
    }

    /**
     * Finds the instance whose list holds the item; get() throws if no instance owns it, which
     * fails the test.
     */
    private static JobInstance ownerOf(int item, Map<JobInstance, List<Integer>> sharding) {
        return sharding.entrySet().stream().filter(e -> e.getValue().contains(item)).findFirst().get().getKey();
    }
}
