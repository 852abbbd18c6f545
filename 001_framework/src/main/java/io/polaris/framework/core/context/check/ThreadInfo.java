/*
 * Tracks one running business on its thread, starting from the time of construction, along with
 * start marks for nested child steps. collectEnd sends the whole elapsed time to the MetricInfo
 * shared by every ThreadInfo with the same key. collectTimeEnd pairs a child's end with its start
 * mark, or with the previous child's end when there is no mark, and records the child time only
 * when detailed collection is on.
 */
package io.polaris.framework.core.context.check;

import java.util.HashMap;
import java.util.Map;

/**
 * 线程正在执行的业务信息
 * <p>
 * One instance per running business on a thread; it is touched only by its own thread, except for
 * the reads of the scheduled reports.
 */
public class ThreadInfo {
    private final String key;
    private final long startTime;
    private final MetricInfo metricInfo;
    /**
     * 子任务开始时间
     */
    private final Map<String, Long> childStartTimes = new HashMap<>();
    /**
     * 最近一次子任务结束的时间，无开始记录的子任务从此处计时
     */
    private long lastMarkTime;

    public ThreadInfo(String ns, String key) {
        this.key = key;
        this.startTime = System.currentTimeMillis();
        this.lastMarkTime = startTime;
        this.metricInfo = ServerCheckCollector.getOrCreateMetricInfo(key);
    }

    /**
     * 业务结束，记录整体耗时
     */
    public void collectEnd() {
        metricInfo.collectTime(System.currentTimeMillis() - startTime);
    }

    public void collectTimeStart(String ns, String key) {
        childStartTimes.put(toChildKey(ns, key), System.currentTimeMillis());
    }

    /**
     * 子任务结束，详细采集开启时记录其耗时
     */
    public void collectTimeEnd(String ns, String key) {
        long now = System.currentTimeMillis();
        String childKey = toChildKey(ns, key);
        Long start = childStartTimes.remove(childKey);
        // Example: the business starts at 1000 and one child ends at 1200; another child ending at
        // 1500 with no start mark counts 300 ms.
        long time = now - (start == null ? lastMarkTime : start);
        // This is updated even when the time is not recorded, so the next unmarked child still
        // measures from this end.
        lastMarkTime = now;
        if (metricInfo.isCollectTime() || ServerCheckCollector.isEnableTime()) {
            metricInfo.collectChildTime(childKey, time);
        }
    }

    private static String toChildKey(String ns, String key) {
        return ns + ":" + key;
    }

    public String getKey() {
        return key;
    }

    public long getStartTime() {
        return startTime;
    }

    public MetricInfo getMetricInfo() {
        return metricInfo;
    }
}
