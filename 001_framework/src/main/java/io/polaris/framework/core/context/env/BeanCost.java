/*
 * Records per-bean creation timings and application phase timestamps in one process-wide instance,
 * and writes them as a single report to the APP_COST log. Callers open a timer with beginCost and
 * close it with endCost under the same bean name. The phase setters store epoch-millisecond
 * stamps. printCost lists the recorded phase stamps, then the timed beans slowest first, filtered
 * by a minimum cost.
 */
package io.polaris.framework.core.context.env;

import io.polaris.core.time.Dates;
import io.polaris.framework.core.context.LogCtx;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * bean计时
 *
 */
public class BeanCost {
    /**
     * Keyed by bean name. A second beginCost for the same name replaces the earlier watch, so only
     * the latest timing of that name is kept.
     */
    private final Map<String, Watch> costs = new ConcurrentHashMap<>();
    /**
     * Phase stamps in epoch milliseconds. A value of 0 or less counts as not recorded, and
     * printCost leaves that phase out.
     */
    private long starting;
    private long environmentPrepared;
    private long contextPrepared;
    private long contextLoaded;
    private long started;
    private long running;
    private long failed;

    private static final BeanCost singleton = new BeanCost();

    private BeanCost() {
    }

    public static BeanCost instance() {
        return singleton;
    }

    public void beginCost(Object bean, String beanName) {
        costs.put(beanName, new Watch(bean, beanName));
    }

    /**
     * Returns -1 when no watch was begun under that name. Otherwise it stamps the end now and
     * returns the elapsed milliseconds. Calling it again re-stamps the end and recomputes the cost
     * from the same start.
     */
    public long endCost(String beanName) {
        Watch watch = costs.get(beanName);
        if (watch == null) {
            return -1L;
        }
        watch.end();
        return watch.getCost();
    }

    public void printCost() {
        printCost(0);
    }

    /**
     * Returns without building anything when info logging is off for APP_COST. Watches whose cost
     * is at least threshold are listed; the no-argument form passes 0, which includes every watch.
     */
    public void printCost(long threshold) {
        if (!LogCtx.APP_COST.isInfoEnabled()) {
            return;
        }
        Function<Long, String> timeToStr = time -> Dates.format("yyyy-MM-dd HH:mm:ss.SSS", Dates.toLocalDateTime(time));
        StringBuilder sb = new StringBuilder();
        if (starting > 0) {
            sb.append(timeToStr.apply(starting)).append(" starting").append("\n");
        }
        if (environmentPrepared > 0) {
            sb.append(timeToStr.apply(environmentPrepared)).append(" environmentPrepared").append("\n");
        }
        if (contextPrepared > 0) {
            sb.append(timeToStr.apply(contextPrepared)).append(" contextPrepared").append("\n");
        }
        if (contextLoaded > 0) {
            sb.append(timeToStr.apply(contextLoaded)).append(" contextLoaded").append("\n");
        }
        if (started > 0) {
            sb.append(timeToStr.apply(started)).append(" started").append("\n");
        }
        if (running > 0) {
            sb.append(timeToStr.apply(running)).append(" running").append("\n");
        }
        if (failed > 0) {
            sb.append(timeToStr.apply(failed)).append(" failed").append("\n");
        }
        // Orders by cost descending, then by earlier start, then by name, so equal costs do not
        // collapse in the set. Names come from unique map keys, so distinct entries never compare
        // equal. Example: with threshold 10, a=120ms, b=120ms (started earlier) and c=5ms print b,
        // then a, and c is dropped.
        Set<Watch> set = new TreeSet<>(new Comparator<Watch>() {
            @Override
            public int compare(Watch o1, Watch o2) {
                int rs = Long.compare(o2.getCost(), o1.getCost());
                if (rs == 0) {
                    rs = Long.compare(o1.getStart(), o2.getStart());
                }
                if (rs == 0) {
                    rs = o1.getBeanName().compareTo(o2.getBeanName());
                }
                return rs;
            }
        });
        costs.forEach((beanName, watch) -> {
            // A watch that was never ended keeps cost Long.MAX_VALUE, so it passes any threshold,
            // sorts first and shows an end of time 0.
            if (watch.getCost() >= threshold) {
                set.add(watch);
            }
        });
        for (Watch watch : set) {
            sb.append("bean cost: ")
                    .append(watch.getCost())
                    .append("ms, name: ")
                    .append(watch.getBeanName())
                    .append(" ( ")
                    .append(timeToStr.apply(watch.getStart())).append(" - ").append(timeToStr.apply(watch.getEnd()))
                    .append(" )")
                    .append("\n");
        }
        LogCtx.APP_COST.info("bean cost stat: \n{}", sb);
    }

    /**
     * One timing. start is taken at construction, and end() fills in end and cost; until then end
     * is 0 and cost is Long.MAX_VALUE.
     */
    static class Watch {
        private final Object bean;
        private final String beanName;
        private final long start;
        private long end = 0;
        private long cost = Long.MAX_VALUE;

        public Watch(Object bean, String beanName) {
            this.bean = bean;
            this.beanName = beanName;
            start = System.currentTimeMillis();
        }

        public void end() {
            end = System.currentTimeMillis();
            cost = end - start;
        }


        public Object getBean() {
            return bean;
        }

        public String getBeanName() {
            return beanName;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        public long getCost() {
            return cost;
        }
    }


    public void setStarting(final long starting) {
        this.starting = starting;
    }

    public void setEnvironmentPrepared(final long environmentPrepared) {
        this.environmentPrepared = environmentPrepared;
    }

    public void setContextPrepared(final long contextPrepared) {
        this.contextPrepared = contextPrepared;
    }

    public void setContextLoaded(final long contextLoaded) {
        this.contextLoaded = contextLoaded;
    }

    public void setStarted(final long started) {
        this.started = started;
    }

    public void setRunning(final long running) {
        this.running = running;
    }

    public void setFailed(final long failed) {
        this.failed = failed;
    }

    public Map<String, Watch> getCosts() {
        return costs;
    }

    public long getStarting() {
        return starting;
    }

    public long getEnvironmentPrepared() {
        return environmentPrepared;
    }

    public long getContextPrepared() {
        return contextPrepared;
    }

    public long getContextLoaded() {
        return contextLoaded;
    }

    public long getStarted() {
        return started;
    }

    public long getRunning() {
        return running;
    }

    public long getFailed() {
        return failed;
    }
}
