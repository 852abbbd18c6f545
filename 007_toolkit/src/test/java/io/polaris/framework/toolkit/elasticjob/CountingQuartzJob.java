package io.polaris.framework.toolkit.elasticjob;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.quartz.Job;
import org.quartz.JobExecutionContext;

/**
 * A plain Quartz job for cfg rows with sharding off; counts runs per job name and keeps the job
 * data it saw.
 */
public class CountingQuartzJob implements Job {
    static final Map<String, AtomicInteger> RUNS = new ConcurrentHashMap<>();
    static final Map<String, Map<String, Object>> DATA = new ConcurrentHashMap<>();

    static int runs(String jobName) {
        AtomicInteger runs = RUNS.get(jobName);
        return runs == null ? 0 : runs.get();
    }

    @Override
    public void execute(JobExecutionContext context) {
        String jobName = context.getJobDetail().getKey().getName();
        DATA.put(jobName, context.getMergedJobDataMap().getWrappedMap());
        RUNS.computeIfAbsent(jobName, k -> new AtomicInteger()).incrementAndGet();
    }
}
