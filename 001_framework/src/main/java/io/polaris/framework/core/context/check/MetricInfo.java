/*
 * Accumulates timing and rough size figures for one business key. Whole-business times come in
 * through collectTime and add to both the lifetime totals and the current round's totals. endTime2
 * closes a round by saving the round's verdict and zeroing only the round's totals. getCardnum
 * compares the round's average with the average of all earlier rounds, and isTimeProblem turns
 * that ratio into a yes or no. Per-child times and element counts go into concurrent maps keyed as
 * namespace:key, outside the lock that guards the counters.
 */
package io.polaris.framework.core.context.check;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 业务指标数据
 * <p>
 * Time is kept in rounds: each report run closes the current round with {@link #endTime2()}.
 * The previous rounds give the average a business normally takes, and the card number is the
 * current round's average over it, so 1 means as usual and 2 twice as slow. A closed round's
 * verdict holds until the next round has data.
 */
public class MetricInfo {
    /**
     * 卡顿倍数阈值，超过视为耗时异常
     */
    private static final double TIME_PROBLEM_CARDNUM = 2;
    private final String key;
    /**
     * 代码单元（命名空间:标识）的内存占用
     */
    private final Map<String, AtomicLong> memoryMap = new ConcurrentHashMap<>();
    /**
     * 代码单元（命名空间:标识）的耗时
     */
    private final Map<String, AtomicLong> timeMap = new ConcurrentHashMap<>();
    /**
     * These are lifetime totals over all rounds; subtracting the round's totals from them gives
     * the earlier rounds' figures.
     */
    private long timeAll;
    private long countAll;
    private long curTimeAll;
    private long curCount;
    private long endTime;
    /**
     * 上一轮结束时是否耗时异常
     */
    private boolean lastTimeProblem;
    /**
     * This is read without the lock from ThreadInfo.collectTimeEnd on worker threads, so it is
     * volatile to make a toggle visible there.
     */
    private volatile boolean collectTime = false;

    public MetricInfo(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * 记录对象的内存占用，按对象的元素数估算：集合、Map与数组取元素个数，字符序列取长度，其他计1
     */
    public void collectMemory(String ns, String key, Object obj) {
        long size;
        if (obj == null) {
            size = 0;
        } else if (obj instanceof Collection) {
            size = ((Collection<?>) obj).size();
        } else if (obj instanceof Map) {
            size = ((Map<?, ?>) obj).size();
        } else if (obj.getClass().isArray()) {
            size = Array.getLength(obj);
        } else if (obj instanceof CharSequence) {
            size = ((CharSequence) obj).length();
        } else {
            size = 1;
        }
        // Null, empty containers and empty strings add nothing, so no zero-valued entry is created
        // for them.
        if (size > 0) {
            memoryMap.computeIfAbsent(ns + ":" + key, k -> new AtomicLong()).addAndGet(size);
        }
    }

    void collectChildTime(String childKey, long time) {
        timeMap.computeIfAbsent(childKey, k -> new AtomicLong()).addAndGet(time);
    }

    /**
     * 记录一次业务的整体耗时
     */
    synchronized void collectTime(long time) {
        timeAll += time;
        countAll++;
        curTimeAll += time;
        curCount++;
        endTime = System.currentTimeMillis();
    }

    public Map<String, AtomicLong> getMemoryMap() {
        return memoryMap;
    }

    public Map<String, AtomicLong> getTimeMap() {
        return timeMap;
    }

    /**
     * 累计耗时
     */
    public synchronized long getTimeAll() {
        return timeAll;
    }

    /**
     * 本轮耗时
     */
    public synchronized long getCurTimeAll() {
        return curTimeAll;
    }

    /**
     * 本轮最后一次业务结束的时间，本轮无结束的业务时为0
     */
    public synchronized long endTime() {
        return endTime;
    }

    /**
     * 卡顿倍数：本轮平均耗时与以往平均耗时之比；本轮无数据为0，无以往数据为1
     */
    public synchronized double getCardnum() {
        if (curCount == 0) {
            return 0;
        }
        long prevCount = countAll - curCount;
        long prevTime = timeAll - curTimeAll;
        // A prevTime of zero or less also counts as no baseline, so rounds after only
        // zero-millisecond calls never divide by zero.
        if (prevCount == 0 || prevTime <= 0) {
            return 1;
        }
        // Example: 3 earlier calls totalling 300 ms average 100 ms, and 2 calls this round
        // totalling 500 ms average 250 ms, giving 2.5.
        return ((double) curTimeAll / curCount) / ((double) prevTime / prevCount);
    }

    /**
     * 本轮耗时异常；本轮尚无数据时沿用上一轮的结论
     */
    public synchronized boolean isTimeProblem() {
        if (curCount == 0) {
            return lastTimeProblem;
        }
        // The comparison is strictly greater, so a ratio of exactly 2 is not a problem.
        return getCardnum() > TIME_PROBLEM_CARDNUM;
    }

    public boolean isCollectTime() {
        return collectTime;
    }

    public void setCollectTime(boolean collectTime) {
        this.collectTime = collectTime;
    }

    /**
     * 结束本轮耗时统计
     */
    public synchronized void endTime2() {
        // This must run before the counters are cleared, because isTimeProblem reads them; after
        // clearing it would only return the old verdict.
        lastTimeProblem = isTimeProblem();
        curTimeAll = 0;
        curCount = 0;
        endTime = 0;
    }
}
