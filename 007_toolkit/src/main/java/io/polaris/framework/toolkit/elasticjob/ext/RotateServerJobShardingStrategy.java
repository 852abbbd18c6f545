/*
 * Assigns sharding items to job instances in an order that interleaves instances by IP and starts
 * from a different IP on each call. A class-wide counter picks the starting IP, so successive
 * shardings rotate which machine gets the lowest items and any remainder items. The reordered list
 * is then split by the inherited shardingAliquot and addAliquant exactly as in the parent
 * strategy.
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
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sharding strategy that interleaves instances by IP and rotates the starting IP on each sharding.
 */
public class RotateServerJobShardingStrategy extends RoundServerJobShardingStrategy implements JobShardingStrategy {

    /**
     * Static, so the offset is shared by every instance of this class and every job using it; each
     * sharding call advances it by one.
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
     * Groups instances by IP, rotates the IP order by an increasing offset and then takes
     * one instance per IP in turn.
     */
    List<JobInstance> rotate(final List<JobInstance> jobInstances) {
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

        Set<String> ipSet = map.keySet();
        int ipCount = ipSet.size();
        // Example: IPs A, B, C and counter 1 give offset 1, so A lands at index 2, B at 0 and C at
        // 1, and the IP order becomes B, C, A.
        int ipOffset = Math.abs(rotateNumber.getAndIncrement()) % ipCount;
        Iterator<String> ipIter = ipSet.iterator();
        String[] ipArray = new String[ipCount];
        for (int i = 0; i < ipCount; i++) {
            String ip = ipIter.next();
            int idx = i - ipOffset;
            if (idx >= 0) {
                ipArray[idx] = ip;
            } else {
                ipArray[idx + ipCount] = ip;
            }
        }

        List<JobInstance> sorted = new ArrayList<>(instanceCount);
        // Takes one instance from each IP in the rotated order per pass until all are placed; IPs
        // whose list ran out are already removed from the map and skipped. With B1, C1, A1, A2 the
        // result is B1, C1, A1, A2.
        for (int i = 0; i < instanceCount; ) {
            for (String ip : ipArray) {
                List<JobInstance> list = map.get(ip);
                if (list != null) {
                    sorted.add(list.get(0));
                    i++;
                    if (list.size() > 1) {
                        list.remove(0);
                    } else {
                        map.remove(ip);
                    }
                }
            }
        }

        return sorted;
    }
}
