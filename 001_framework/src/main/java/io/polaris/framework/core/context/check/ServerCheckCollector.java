/*
 * Tracks which business each thread is running and per-key MetricInfo data, and periodically
 * writes diagnostic reports to the server-check log. Callers register a ThreadInfo for the current
 * thread with newThreadCollector, report child steps and object memory through the static collect
 * methods, and call collectEnd on that same thread so its entry leaves threadInfoMap. This class
 * never removes entries from metricInfoMap, and the scheduled analyses read both shared maps while
 * business threads keep writing to them. startCollector schedules the per-minute memory and time
 * analysis and the ten-minute long-running check, and startShutdownCollector schedules a
 * ten-second report of work still running; all share one scheduler thread.
 */
package io.polaris.framework.core.context.check;

import io.polaris.core.annotation.AgentPoint;
import io.polaris.core.collection.Iterables;
import io.polaris.core.tuple.Tuple3;
import io.polaris.core.tuple.Tuples;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.LogCtx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 服务运行状况搜集器
 * <p>
 * 按线程记录业务的耗时与内存指标，定时分析并输出：
 * 1、内存占用情况
 * 2、运行变慢时的耗时情况
 * 3、运行时间过长的业务以及容易卡住的代码
 * 4、停机时仍在运行的业务
 */
@AgentPoint
public class ServerCheckCollector {
    /**
     * One scheduler thread runs every scheduled report, so the memory, time, long-running and
     * shutdown reports never overlap; a slow report delays the next one instead.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1, (r) -> new Thread(r, "ServerCheckCollectorScheduler"));
    /**
     * 是否开启内存指标记录，默认不开启，关闭时清理已记录的内存数据
     */
    private static boolean enabledMemory = false;
    /**
     * 是否开启时间耗时指标记录
     */
    private static boolean enableTime = false;
    /**
     * 每条线程正在执行的业务信息
     */
    private static final Map<Thread, ThreadInfo> threadInfoMap = new ConcurrentHashMap<>();
    /**
     * 指标数据只有新增没有删除
     */
    private static final Map<String, MetricInfo> metricInfoMap = new ConcurrentHashMap<>();

    /**
     * Filled lazily by getBaseAppPackages; stays null while AppCtx cannot supply packages, and
     * isUserClass then treats no class as user code.
     */
    private static Set<String> baseAppPackages = null;
    /**
     * Filled lazily by getFrameworkAppPackages; classes under these prefixes never count as user
     * code, even when they also match an app package.
     */
    private static Set<String> baseFrameworkPackages = null;

    /**
     * 为当前线程新建探测器
     *
     * @param ns  命名空间
     * @param key 业务标识
     * @return 得到实例
     */
    public static ThreadInfo newThreadCollector(String ns, String key) {
        // The instance is created before registration, so the returned object is the one later
        // collect calls on this thread will find.
        ThreadInfo threadInfo = new ThreadInfo(ns, key);
        // Replaces any earlier entry for this thread, so an earlier ThreadInfo for the same thread
        // is no longer reachable through the map.
        threadInfoMap.put(Thread.currentThread(), threadInfo);
        return threadInfo;
    }

    /**
     * 获得指标数据，不存在则新建
     */
    public static MetricInfo getOrCreateMetricInfo(String key) {
        // ConcurrentHashMap.computeIfAbsent creates at most one MetricInfo per key even when
        // threads race; the lambda reads key, which equals k.
        return metricInfoMap.computeIfAbsent(key, (k) -> new MetricInfo(key));
    }

    /**
     * 线程结束，内部已经保护不抛出异常
     */
    public static void collectEnd() {
        // Two separate try blocks: if this thread has no registered ThreadInfo,
        // getCurrentThreadInfo returns null and the NullPointerException is swallowed, yet the map
        // removal below still runs.
        try {
            ThreadInfo info = getCurrentThreadInfo();
            info.collectEnd();
        } catch (Exception ignore) {

        }
        try {
            // Removing the entry last keeps the thread's ThreadInfo reachable while
            // info.collectEnd runs; from here on the long-running and shutdown reports no longer
            // count this thread.
            threadInfoMap.remove(Thread.currentThread());
        } catch (Exception ignore) {

        }
    }

    /**
     * 开始收集子任务
     *
     * @param ns  命名空间
     * @param key 节点标识
     */
    public static void collectChildStart(String ns, String key) {
        try {
            // Without a prior newThreadCollector on this thread, info is null and the call turns
            // into a silent no-op.
            ThreadInfo info = getCurrentThreadInfo();
            info.collectTimeStart(ns, key);
        } catch (Exception ignore) {

        }
    }


    /**
     * 记录子任务的结束,只负责自己结束，不是对外的删除
     */
    public static void collectChildEnd(String ns, String key) {
        try {
            // Resolves the current thread's ThreadInfo; with no registration nothing is recorded
            // and no exception escapes.
            ThreadInfo tci = getCurrentThreadInfo();
            tci.collectTimeEnd(ns, key);
        } catch (Exception ignore) {

        }
    }


    public static void collectChildTime(String ns, String key, long time) {
        // 未使用传入的耗时，按子任务结束处理
        try {
            ThreadInfo tci = getCurrentThreadInfo();
            tci.collectTimeEnd(ns, key);
        } catch (Exception ignore) {

        }
    }



    /**
     * 记录对象消耗的内存
     *
     * @param ns  命名空间
     * @param key 信息标识
     * @param obj 对象
     */
    public static void collectMemory(String ns, String key, Object obj) {
        try {
            // The flag is checked first, so with memory collection off no ThreadInfo lookup
            // happens and obj is passed nowhere.
            if (enabledMemory) {
                ThreadInfo tci = getCurrentThreadInfo();
                // Memory is charged to the MetricInfo behind the current thread's ThreadInfo,
                // tying the ns/key entry to the business that is running.
                tci.getMetricInfo().collectMemory(ns, key, obj);
            }
        } catch (Exception ignore) {

        }

    }

    /**
     * Builds two memory views from all MetricInfo memory maps: per business and per code-unit key
     * summed across businesses. Example: A holds {x:30, y:10} and B holds {x:60}; total is 100,
     * pMap is A=40, B=60 and cMap is x=90, y=10, so the business view lists B 60% then A 40%, with
     * A's children x 75% and y 25%.
     */
    private static void doCollectMemoryService() {
        if (enabledMemory) {
            Map<String, Long> pMap = new HashMap<>();
            long total = 0;
            Map<String, Long> cMap = new HashMap<>();
            for (MetricInfo cm : metricInfoMap.values()) {
                // A MetricInfo with an empty memory map adds nothing and is absent from both
                // views.
                for (Map.Entry<String, AtomicLong> e : cm.getMemoryMap().entrySet()) {
                    Long opvalue = pMap.get(cm.getKey());
                    Long ocvalue = cMap.get(e.getKey());
                    long nvalue = e.getValue().get();
                    total += nvalue;
                    if (opvalue == null) {
                        pMap.put(cm.getKey(), nvalue);
                    } else {
                        pMap.put(cm.getKey(), opvalue + nvalue);
                    }
                    if (ocvalue == null) {
                        cMap.put(e.getKey(), nvalue);
                    } else {
                        cMap.put(e.getKey(), ocvalue + nvalue);
                    }
                }

            }
            // The comparator looks values up in pMap, so every key inserted must already be in
            // pMap, which putAll(pMap) guarantees; iteration then runs from the largest total
            // down.
            Map<String, Long> pMap2 = new ConcurrentSkipListMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return byValueDescending(pMap, o1, o2);
                }
            });
            pMap2.putAll(pMap);

            Map<String, Long> cMap2 = new ConcurrentSkipListMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return byValueDescending(cMap, o1, o2);
                }
            });
            cMap2.putAll(cMap);
            // 先按业务方法展示占用，再展示其下级方法的占用

            StringBuilder sb = new StringBuilder("垃圾回收异常，分析近一段时间的内存占用，以");
            sb.append(total).append("为基数。从业务角度看有[");
            int i = 0;
            // The first three businesses get their top three children; ranks four and five get
            // only name and share of the overall total; later entries print nothing, though the
            // loop keeps going.
            for (Map.Entry<String, Long> e : pMap2.entrySet()) {
                if (i < 3) {
                    sb.append(e.getKey()).append(" ").append(asPercentStr(e.getValue(), total));
                    sb.append("(");
                    //第二层
                    //如果是业务方法，那么找下级
                    MetricInfo cm = metricInfoMap.get(e.getKey());
                    // If no MetricInfo is found for the key, the parentheses are written empty.
                    if (cm != null) {
                        // Children are ordered by the live AtomicLong values read at compare time,
                        // not by the snapshot values stored just below.
                        Map<String, Long> memoryMap2 = new ConcurrentSkipListMap<>(new Comparator<String>() {
                            @Override
                            public int compare(String o1, String o2) {
                                return Long.valueOf(cm.getMemoryMap().get(o2).get()).compareTo(cm.getMemoryMap().get(o1).get());
                            }
                        });
                        for (Map.Entry<String, AtomicLong> e2 : cm.getMemoryMap().entrySet()) {
                            memoryMap2.put(e2.getKey(), e2.getValue().get());
                        }
                        int j = 0;
                        for (Map.Entry<String, Long> e2 : memoryMap2.entrySet()) {
                            if (j < 3) {
                                // Child percentages use this business's summed memory as the base,
                                // not the overall total.
                                sb.append(e2.getKey()).append(" ").append(asPercentStr(e2.getValue(), e.getValue()));
                                j++;
                            } else {
                                break;
                            }
                        }
                    }
                    sb.append(")");
                } else if (i < 5) {
                    //展示出来就行
                    sb.append(e.getKey()).append(" ").append(asPercentStr(e.getValue(), total));
                }
                i++;
            }
            sb.append("],从代码单元来看[");
            i = 0;
            // Lists the five largest code units; without a break the loop still walks the
            // remaining entries.
            for (Map.Entry<String, Long> e : cMap2.entrySet()) {
                if (i < 5) {
                    sb.append(e.getKey()).append(" ").append(asPercentStr(e.getValue(), total));
                }
                i++;
            }
            sb.append("]。");
            // Written as a warning on every run while memory collection is on, whatever the
            // amounts; with a total of zero every share prints as 0%.
            LogCtx.SERVER_CHECK.warn(sb.toString());
        }
    }


    /**
     * Decides whether the whole system looks slow, writes either a system-wide or a per-metric
     * slowdown report, then closes the round for every MetricInfo and switches its detailed time
     * collection on or off.
     */
    private static void doCollectTimeService() {
        int ztotal = 0;
        int ettotal = 0;
        double sumCardnum = 0;
        //首先探测是否有耗时异常的
        for (MetricInfo cm : metricInfoMap.values()) {
            // Only metrics with endTime() above zero count toward ztotal and the getCardnum
            // average, while isTimeProblem is counted for every metric, so ettotal can exceed
            // ztotal.
            if (cm.endTime() > 0) {
                ztotal++;
                sumCardnum += cm.getCardnum();
            }
            if (cm.isTimeProblem()) {
                ettotal++;
            }
        }
        boolean isct = false;
        // Example: 10 metrics with an end time, 7 with a time problem and getCardnum summing to 15
        // give 7/10 = 0.7 > 0.618 and 15/10 = 1.5 > 1, so the round counts as system-wide slow;
        // with five or fewer ended metrics it never does.
        if (ztotal > 5 && (ettotal / (double) ztotal) > 0.618 && (sumCardnum / ztotal) > 1) {
            //超时。
            isct = true;
        }
        // The summary also needs enableTime; otherwise control falls to the per-metric branch even
        // when isct is true.
        if (enableTime && isct) {
            //展示耗时最多的服务与代码单元
            StringBuilder sb = new StringBuilder("系统运行变慢，分析近一段时间的耗时情况，共耗时");
            //sql和接口调用单独汇总
            long total = 0;
            long sqltotal = 0;
            long tradetotal = 0;
            Map<String, Long> pMap = new HashMap<>();
            Map<String, Long> cMap = new HashMap<>();
            // Every metric's getTimeAll is summed, slow or not; code-unit values of zero or below
            // are skipped and also left out of the sql and interface sums.
            for (MetricInfo cm : metricInfoMap.values()) {
                long all = cm.getTimeAll();
                pMap.put(cm.getKey(), all);
                total += all;
                for (Map.Entry<String, AtomicLong> e : cm.getTimeMap().entrySet()) {
                    Long oldvalue = cMap.get(e.getKey());
                    long value = e.getValue().get();
                    if (value <= 0) {
                        continue;
                    }
                    if (oldvalue == null) {
                        cMap.put(e.getKey(), value);
                    } else {
                        cMap.put(e.getKey(), oldvalue + value);
                    }
                    // Keys are split by prefix: those starting with sql: add to sqltotal, those
                    // starting with 调用接口: add to tradetotal, and all others appear only in the
                    // code-unit view.
                    if (e.getKey().startsWith("sql:")) {
                        sqltotal += value;
                    } else if (e.getKey().startsWith("调用接口:")) {
                        tradetotal += value;
                    }
                }
            }
            sb.append(asTimeDisplayStr(total)).append("，以汇总角度看[sql:").append(asTimeDisplayStr(sqltotal)).append("调用接口:").append(asTimeDisplayStr(tradetotal)).append("],以服务的角度看[");
            Map<String, Long> pMap2 = new ConcurrentSkipListMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return byValueDescending(pMap, o1, o2);
                }
            });
            pMap2.putAll(pMap);
            // Writes the five businesses with the most time; the break stops the walk once five
            // are written.
            int i = 0;
            for (Map.Entry<String, Long> e : pMap2.entrySet()) {
                if (i < 5) {
                    sb.append(e.getKey()).append(" ").append(asTimeDisplayStr(e.getValue()));
                } else {
                    break;
                }
                i++;
            }
            sb.append("],以代码单元的角度看[");
            Map<String, Long> cMap2 = new ConcurrentSkipListMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return byValueDescending(cMap, o1, o2);
                }
            });
            cMap2.putAll(cMap);
            i = 0;
            for (Map.Entry<String, Long> e : cMap2.entrySet()) {
                if (i < 5) {
                    sb.append(e.getKey()).append(" ").append(asTimeDisplayStr(e.getValue()));
                } else {
                    break;
                }
                i++;
            }
            sb.append("]");
            LogCtx.SERVER_CHECK.warn(sb.toString());
        } else {
            //打印异常的
            for (MetricInfo cm : metricInfoMap.values()) {
                // A metric is reported here only when its collectTime flag is on, it has a time
                // problem now and getCurTimeAll is above zero; collectTime is switched on at the
                // end of a round in which the metric had a time problem.
                if (cm.isCollectTime() && cm.isTimeProblem() && cm.getCurTimeAll() > 0) {
                    //打印
                    StringBuilder sb = new StringBuilder(cm.getKey()).append("发现运行变慢，共耗时").append(asTimeDisplayStr(cm.getTimeAll()));
                    sb.append(",其中[");
                    //按耗时顺序排序
                    Map<String, Long> cMap = new HashMap<>();
                    for (Map.Entry<String, AtomicLong> e : cm.getTimeMap().entrySet()) {
                        long value = e.getValue().get();
                        cMap.put(e.getKey(), value);
                    }
                    Map<String, Long> cMap2 = new ConcurrentSkipListMap<>(new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return byValueDescending(cMap, o1, o2);
                        }
                    });
                    cMap2.putAll(cMap);
                    int i = 0;
                    for (Map.Entry<String, Long> e : cMap2.entrySet()) {
                        if (i < 5) {
                            sb.append(e.getKey()).append(" ").append(asTimeDisplayStr(e.getValue()));
                        } else {
                            break;
                        }
                        i++;
                    }
                    sb.append("]");
                    LogCtx.SERVER_CHECK.warn(sb.toString());
                }
            }
        }
        //结束本轮耗时统计，有耗时问题的开启详细采集
        for (MetricInfo cm : metricInfoMap.values()) {
            // endTime2 runs before isTimeProblem is read, so the flag for the next round follows
            // the problem state as it is after this round is closed.
            cm.endTime2();
            if (cm.isTimeProblem()) {
                // The setter is called only when the flag differs, leaving metrics already in the
                // right state untouched.
                if (!cm.isCollectTime()) {
                    cm.setCollectTime(true);
                }
            } else {
                if (cm.isCollectTime()) {
                    cm.setCollectTime(false);
                }
            }
        }
    }

    private static void doCollectErrorService() {
    }

    /**
     * Groups running threads by business key; for threads older than ten minutes it records the
     * longest age, their count and weighted user-code stack lines, then writes one warning for
     * each business that has such threads.
     */
    @AgentPoint("轻易不修改命名")
    private static void doCollectTimeOutService() {
        //统计每个业务正在运行的线程数，以及运行超过10分钟的线程容易卡住的代码
        Map<String, Tuple3<Long, Integer, Map<String, Integer>>> pMap = new HashMap<>();
        Map<String, Integer> totalMap = new HashMap<>();
        for (Map.Entry<Thread, ThreadInfo> e : threadInfoMap.entrySet()) {
            // Age is measured from ThreadInfo.getStartTime to the wall clock at this pass.
            long timecha = System.currentTimeMillis() - e.getValue().getStartTime();
            ThreadInfo ci = e.getValue();
            // totalMap counts every registered thread of a key, slow or not, and supplies the
            // running-thread count in the message; every key in pMap is therefore also in
            // totalMap.
            Integer total = totalMap.get(ci.getKey());
            if (total == null) {
                totalMap.put(ci.getKey(), 1);
            } else {
                totalMap.put(ci.getKey(), total + 1);
            }
            // 60 * 10 * 1000 ms is ten minutes; threads at or below it only add to totalMap.
            if (timecha > 60 * 10 * 1000) {
                //容易发生问题的
                Thread ti = e.getKey();
                Tuple3<Long, Integer, Map<String, Integer>> list3 = pMap.get(ci.getKey());
                if (list3 == null) {
                    // The tuple holds the longest age seen, the number of slow threads and the
                    // stack-line weights; it is changed in place through its setters, so the map
                    // entry is never put again.
                    list3 = Tuples.of(0L, 0, new HashMap<>());
                    pMap.put(ci.getKey(), list3);
                }
                if (timecha > list3.getFirst()) {
                    list3.setFirst(timecha);
                }
                list3.setSecond(list3.getSecond() + 1);
                //收集用户代码的堆栈行，越靠栈顶权重越高
                int i = 10;
                for (StackTraceElement ste : ti.getStackTrace()) {
                    // Frames outside user code are skipped without lowering the weight.
                    if (isUserClass(ste.getClassName())) {
                        String stestr = ste.toString();
                        Map<String, Integer> m = list3.getThird();
                        Integer z = m.get(stestr);
                        if (z != null) {
                            m.put(stestr, i + z);
                        } else {
                            m.put(stestr, i);
                        }
                        i--;
                        if (i < 0) {
                            break;
                        }
                    }
                }
            }
        }
        //发现有收集信息，打印
        for (Map.Entry<String, Tuple3<Long, Integer, Map<String, Integer>>> e : pMap.entrySet()) {
            StringBuilder sb = new StringBuilder();
            sb.append(e.getKey()).append("运行时间过长，当前达到").append(asTimeDisplayStr(e.getValue().getFirst()));
            sb.append("，当前有").append(totalMap.get(e.getKey()));
            sb.append("个线程正在运行，超过10分钟的有").append(e.getValue().getSecond());
            sb.append("个，容易卡住的代码[");
            Map<String, Integer> map = e.getValue().getThird();
            List<String> list = new ArrayList<>(map.keySet());
            // Orders stack lines by summed weight, heaviest first; only the first five go into the
            // message.
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return map.get(o2).compareTo(map.get(o1));
                }
            });
            for (int i = 0; i < list.size(); i++) {
                if (i >= 5) {
                    break;
                }
                sb.append(list.get(i)).append(" ");
            }
            sb.append("]");
            LogCtx.SERVER_CHECK.warn(sb.toString());
        }
    }

    /**
     * Reports businesses still registered in threadInfoMap: nothing running, a count per key when
     * there are more than five, or thread ids per key otherwise. Example: two threads under A with
     * ids 11 and 12 and one under B with id 20 print A-线程号(11,12) and B-线程号(20), in HashMap order.
     */
    private static void doCollectShutdownService() {
        //统计当前正在运行的业务
        int total = threadInfoMap.size();
        if (total <= 0) {
            //目前没有运行的任务
            LogCtx.SERVER_CHECK.info("未发现正在运行中的业务");
        } else {
            //打印类型和个数，最多5种
            if (total > 5) {
                StringBuilder sb = new StringBuilder().append("停机中，发现").append(total).append("个运行中的业务,其中[");
                Map<String, Integer> map = new HashMap<>();
                for (Map.Entry<Thread, ThreadInfo> e : threadInfoMap.entrySet()) {
                    String key = e.getValue().getKey();
                    Integer t = map.get(key);
                    if (t == null) {
                        map.put(key, 1);
                    } else {
                        map.put(key, t + 1);
                    }
                }
                // Keys with more threads come first, ties are ordered by key, and at most five
                // keys are written.
                Map<String, Integer> map2 = new ConcurrentSkipListMap<String, Integer>((o1, o2) -> {
                    return byValueDescending(map, o1, o2);
                });
                map2.putAll(map);
                int i = 0;
                for (Map.Entry<String, Integer> e : map2.entrySet()) {
                    sb.append(e.getKey()).append("(").append(e.getValue()).append(")");
                    i++;
                    if (i >= 5) {
                        break;
                    }
                }
                sb.append("]");
                LogCtx.SERVER_CHECK.info(sb.toString());
            } else {
                //打印线程号码
                StringBuilder sb = new StringBuilder("停机中，发现");
                sb.append(total).append("个运行中的业务,其中[");
                Map<String, List<Long>> map = new HashMap<>();
                for (Map.Entry<Thread, ThreadInfo> e : threadInfoMap.entrySet()) {
                    String key = e.getValue().getKey();
                    List<Long> t = map.get(key);
                    if (t == null) {
                        t = new ArrayList<>();
                        t.add(e.getKey().getId());
                        map.put(key, t);
                    } else {
                        t.add(e.getKey().getId());
                        map.put(key, t);
                    }
                }
                //打印线程号
                for (Map.Entry<String, List<Long>> e : map.entrySet()) {
                    StringJoiner joiner = new StringJoiner(",");
                    e.getValue().forEach(t -> joiner.add(String.valueOf(t)));
                    sb.append(e.getKey()).append("-线程号(").append(joiner.toString()).append(")");
                }
                sb.append("]");
                LogCtx.SERVER_CHECK.info(sb.toString());
            }
        }
    }

    /**
     * Runs the per-minute analyses in order, each in its own try, so one failing report does not
     * stop the next.
     */
    private static void doCollectStandardService() {

        try {
            doCollectMemoryService();
        } catch (Exception e) {
            LogCtx.SERVER_CHECK.error(e.getMessage(), e);
        }
        try {
            doCollectTimeService();
        } catch (Exception e) {
            LogCtx.SERVER_CHECK.error(e.getMessage(), e);
        }
        try {
            doCollectErrorService();
        } catch (Exception e) {
            LogCtx.SERVER_CHECK.error(e.getMessage(), e);
        }
    }

    /**
     * Larger values first; equal values fall back to the key, so a sorted map keeps every key.
     */
    private static <V extends Comparable<V>> int byValueDescending(Map<String, V> map, String o1, String o2) {
        // Both keys must be in map, or get returns null and compareTo throws; each caller only
        // inserts keys taken from that same map.
        int c = map.get(o2).compareTo(map.get(o1));
        return c != 0 ? c : o1.compareTo(o2);
    }

    private static Set<String> getBaseAppPackages() {
        // Loads once on success; if AppCtx throws, the field stays null and the next call tries
        // again.
        if (baseAppPackages == null) {
            try {
                baseAppPackages = Collections.unmodifiableSet(AppCtx.getBasePackages());
            } catch (Exception e) {
                //ignore
            }
        }
        return baseAppPackages;
    }

    private static Set<String> getFrameworkAppPackages() {
        if (baseFrameworkPackages == null) {
            try {
                // The prefix text is split on commas, which here yields a one-element set.
                baseFrameworkPackages = Collections.unmodifiableSet(Iterables.asSet("io.polaris.framework".split(",")));
            } catch (Exception e) {
                //ignore
            }
        }
        return baseFrameworkPackages;
    }

    /**
     * A class counts as user code when its name starts with an app base package and with no
     * framework prefix; with no app packages available, nothing counts.
     */
    private static boolean isUserClass(String classname) {
        boolean maybe = false;
        Set<String> baseAppPackages = getBaseAppPackages();
        if (baseAppPackages != null) {
            for (String s : baseAppPackages) {
                // Plain startsWith, so a prefix such as com.ab also matches a class in com.abc.
                if (classname.startsWith(s)) {
                    maybe = true;
                    break;
                }
            }
        }
        if (maybe) {
            Set<String> frameworkAppPackages = getFrameworkAppPackages();
            if (frameworkAppPackages != null) {
                for (String s : frameworkAppPackages) {
                    if (classname.startsWith(s)) {
                        maybe = false;
                        break;
                    }
                }
            }
        }
        return maybe;
    }

    /**
     * Example: 3,723,456 ms is 1 h, 2 m, 3 s and 456 ms and prints 1h2m3s456; zero parts are
     * omitted, so 60,000 ms prints 1m, and any value of zero or below prints 0.
     */
    private static String asTimeDisplayStr(long time) {
        if (time <= 0) {
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        long ms = time % 1000;
        long s = time / 1000 % 60;
        long m = time / 1000 / 60 % 60;
        long h = time / 1000 / 3600;
        if (h > 0) {
            sb.append(h).append("h");
        }
        if (m > 0) {
            sb.append(m).append("m");
        }
        if (s > 0) {
            sb.append(s).append("s");
        }
        if (ms > 0) {
            sb.append(ms);
        }
        return sb.toString();
    }

    private static String asPercentStr(long x, long total) {
        // A total of zero or below yields 0%, so the division never runs.
        if (total <= 0) {
            return "0%";
        }
        return asPercentStr((double) x / total);
    }

    private static String asPercentStr(double d) {
        // Math.round returns a long, so dividing by 100 truncates to a whole percent: 0.12345
        // becomes 1235 / 100 = 12, printing 12%.
        return Math.round(d * 10000) / 100 + "%";
    }

    public static void startShutdownCollector() {
        //采集关机就简单采集关机数据即可
        scheduler.scheduleAtFixedRate(() -> {
            try {
                doCollectShutdownService();
            } catch (Exception e) {
                LogCtx.SERVER_CHECK.error(e.getMessage(), e);
            }
        }, 10, 10, TimeUnit.SECONDS);
    }

    public static void startCollector() {
        //每分钟的采集器，定时各种常规处理
        scheduler.scheduleAtFixedRate(() -> {
            try {
                doCollectStandardService();
            } catch (Exception e) {
                LogCtx.SERVER_CHECK.error(e.getMessage(), e);
            }
        }, 1, 1, TimeUnit.MINUTES);
        //每10分钟检查运行时间过长的业务
        scheduler.scheduleAtFixedRate(() -> {
            try {
                doCollectTimeOutService();
            } catch (Exception e) {
                LogCtx.SERVER_CHECK.error(e.getMessage(), e);
            }
        }, 1, 10, TimeUnit.MINUTES);
    }

    private static ThreadInfo getCurrentThreadInfo() {
        return threadInfoMap.get(Thread.currentThread());
    }

    public static Map<String, MetricInfo> getMetricInfoMap() {
        // Returns the live map, so callers see, and can change, the data the reports read.
        return metricInfoMap;
    }

    public static Map<Thread, ThreadInfo> getThreadInfoMap() {
        // Returns the live map of registered threads that the long-running and shutdown reports
        // walk.
        return threadInfoMap;
    }


    public static boolean isEnableTime() {
        return enableTime;
    }

    public static void setEnableTime(boolean enableTime) {
        // Takes effect at the next doCollectTimeService run; per-metric collectTime flags are
        // still toggled by that method either way.
        ServerCheckCollector.enableTime = enableTime;
    }

    public static boolean isEnabledMemory() {
        return enabledMemory;
    }

    public static void setEnabledMemory(boolean enabledMemory) {
        ServerCheckCollector.enabledMemory = enabledMemory;
        // Turning memory collection off empties every MetricInfo memory map at once; turning it on
        // clears nothing.
        try {
            if (!enabledMemory) {
                //立刻清理所有的
                for (MetricInfo cm : metricInfoMap.values()) {
                    cm.getMemoryMap().clear();
                }
            }
        } catch (Exception e) {
            LogCtx.SERVER_CHECK.error(e.getMessage(), e);
        }
    }
// ----------------------------- 兼容旧代码 -----------------------------

    @Deprecated
    public static Map<String, MetricInfo> getAllCollMetrics() {
        // Kept as an alias that forwards to the newer accessor.
        return getMetricInfoMap();
    }

    @Deprecated
    public static Map<Thread, ThreadInfo> getTlinfoMap() {
        return getThreadInfoMap();
    }

    @Deprecated
    public static boolean isCollectTime() {
        return isEnableTime();
    }

    @Deprecated
    public static void setCollectTime(boolean isCollectTime) {
        setEnableTime(isCollectTime);
    }

    @Deprecated
    public static boolean isCollectMemory() {
        return isEnabledMemory();
    }

    @Deprecated
    public static void setCollectMemory(boolean isCollectMemory) {
        setEnabledMemory(isCollectMemory);
    }

    @Deprecated
    public static void setThreadCollectorIfNeed(String ns, String key) {
        // Always registers a new ThreadInfo, replacing any current one for this thread, and drops
        // the returned instance.
        newThreadCollector(ns, key);
    }
}
