/*
 * Splits shardingTotalCount items across job instances after reordering the instances so that
 * consecutive ones come from different IPs where possible. sort builds that order, shardingAliquot
 * gives each instance an equal contiguous block, and addAliquant hands the leftover items one each
 * to the first instances in the list. Both split helpers divide by the instance count, so sharding
 * returns an empty map for an empty list before calling them.
 */
package io.polaris.framework.toolkit.elasticjob.ext;

import com.dangdang.ddframe.job.lite.api.strategy.JobInstance;
import com.dangdang.ddframe.job.lite.api.strategy.JobShardingStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sharding strategy that orders instances round-robin by IP before distributing sharding items.
 */
public class RoundServerJobShardingStrategy implements JobShardingStrategy {

    @Override
    public Map<JobInstance, List<Integer>> sharding(final List<JobInstance> jobInstances, final String jobName,
                                                    final int shardingTotalCount) {
        if (jobInstances.isEmpty()) {
            return Collections.emptyMap();
        }
        List<JobInstance> sortedList = sort(jobInstances);
        Map<JobInstance, List<Integer>> result = shardingAliquot(sortedList, shardingTotalCount);
        addAliquant(sortedList, shardingTotalCount, result);
        return result;
    }

    /**
     * Groups instances by IP in first-seen order, then repeatedly takes the head of each group
     * until all are placed. Example: A1, A2, B1, C1 becomes A1, B1, C1, A2.
     */
    protected List<JobInstance> sort(List<JobInstance> jobInstances) {
        int instanceCount = jobInstances.size();
        Map<String, List<JobInstance>> map = new LinkedHashMap<>(instanceCount * 2);
        for (JobInstance each : jobInstances) {
            String ip = each.getIp();
            List<JobInstance> list = map.get(ip);
            if (list == null) {
                list = new ArrayList<>(instanceCount);
                map.put(ip, list);
            }
            list.add(each);
        }
        List<JobInstance> sorted = new ArrayList<>(instanceCount);
        for (int i = 0; i < instanceCount; ) {
            Iterator<Map.Entry<String, List<JobInstance>>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, List<JobInstance>> entry = iter.next();
                List<JobInstance> list = entry.getValue();
                sorted.add(list.get(0));
                i++;
                if (list.size() > 1) {
                    list.remove(0);
                } else {
                    // Removing an emptied group through the iterator lets later passes visit only
                    // IPs that still have instances.
                    iter.remove();
                }
            }
        }
        return sorted;
    }

    /**
     * Each instance gets the contiguous block starting at its position times shardingTotalCount
     * divided by the instance count. Example: 10 items over 3 instances gives 3 each: 0 to 2, 3 to
     * 5, 6 to 8.
     */
    protected Map<JobInstance, List<Integer>> shardingAliquot(final List<JobInstance> shardingUnits, final int shardingTotalCount) {
        Map<JobInstance, List<Integer>> result = new LinkedHashMap<>(shardingTotalCount, 1);
        int itemCountPerSharding = shardingTotalCount / shardingUnits.size();
        int count = 0;
        for (final JobInstance each : shardingUnits) {
            List<Integer> shardingItems = new ArrayList<>(itemCountPerSharding + 1);
            for (int i = count * itemCountPerSharding; i < (count + 1) * itemCountPerSharding; i++) {
                shardingItems.add(i);
            }
            result.put(each, shardingItems);
            count++;
        }
        return result;
    }

    /**
     * Gives the shardingTotalCount modulo count leftover items, one each, to the first instances
     * in list order; the map must already hold every instance from shardingAliquot. Example: 10
     * items over 3 instances leaves 1, so the first instance also gets item 9.
     */
    protected void addAliquant(final List<JobInstance> shardingUnits, final int shardingTotalCount, final Map<JobInstance, List<Integer>> shardingResults) {
        int aliquant = shardingTotalCount % shardingUnits.size();
        int count = 0;
        for (JobInstance shardingUnit : shardingUnits) {
            if (count < aliquant) {
                shardingResults.get(shardingUnit).add(shardingTotalCount / shardingUnits.size() * shardingUnits.size() + count);
            }
            ++count;
        }
    }
}
