/*
 * Assigns sharding items after ordering instances by IP round-robin, then rotating that whole list
 * by one more position on each call. A class-wide counter sets the shift, so the instance that
 * receives item 0 and the remainder items moves one step per sharding. Item distribution uses the
 * inherited shardingAliquot and addAliquant.
 */
package io.polaris.framework.toolkit.elasticjob.ext;

import com.dangdang.ddframe.job.lite.api.strategy.JobInstance;
import com.dangdang.ddframe.job.lite.api.strategy.JobShardingStrategy;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sharding strategy that rotates the IP-interleaved instance list by one position on each sharding.
 */
public class RotateServerNodeJobShardingStrategy extends RoundServerJobShardingStrategy implements JobShardingStrategy {

    /**
     * Static and shared across all instances of this class and all jobs; each call advances it by
     * one.
     */
    private static final AtomicInteger rotateNumber = new AtomicInteger(0);

    @Override
    public Map<JobInstance, List<Integer>> sharding(final List<JobInstance> jobInstances, final String jobName,
                                                    final int shardingTotalCount) {
        if (jobInstances.isEmpty()) {
            return Collections.emptyMap();
        }
        List<JobInstance> sortedList = rotate(jobInstances);
        Map<JobInstance, List<Integer>> result = shardingAliquot(sortedList, shardingTotalCount);
        addAliquant(sortedList, shardingTotalCount, result);
        return result;
    }

    /**
     * Sorts instances by IP and rotates the result by an increasing offset.
     */
    List<JobInstance> rotate(final List<JobInstance> jobInstances) {
        List<JobInstance> sorted = sort(jobInstances);
        int instanceCount = sorted.size();
        int ipOffset = Math.abs(rotateNumber.getAndIncrement()) % instanceCount;
        // Rotating by the negative offset moves the list left; example: A1, B1, C1, A2 with offset
        // 1 becomes B1, C1, A2, A1.
        Collections.rotate(sorted, -ipOffset);
        return sorted;
    }
}
