/*
 * Times named startup tasks and measures how much used heap each one adds, keeping them in
 * insertion order in a synchronized map. start records a task's wall-clock start and used memory
 * and marks its name as the latest. finish computes the deltas, and printCost logs every finished
 * task and can drop it, leaving unfinished ones for a later pass. The map is keyed by name, so
 * starting a name again replaces the earlier task.
 */
package io.polaris.framework.core.boot;

import io.polaris.core.string.Strings;
import io.polaris.core.time.Dates;
import io.polaris.framework.core.context.LogCtx;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;

public class BootWatch {
    /**
     * LinkedHashMap keeps first-insertion order, so a restarted name keeps its original position
     * in printCost output while its value is replaced.
     */
    private final Map<String, Task> tasks = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Holds the name of the most recently started task. remove does not clear it, so last() can
     * return null after that task is removed.
     */
    private volatile String last;

    public Task start() {
        return start("");
    }

    public Task start(String taskName) {
        // A null name is coalesced to the empty string, so the Task constructor's generated-name
        // fallback is never reached through start.
        taskName = Strings.coalesce(taskName, "");
        Task task = new Task(taskName);
        tasks.put(taskName, task);
        last = taskName;
        return task;
    }

    public Task last() {
        if (last == null) {
            return null;
        }
        return tasks.get(last);
    }

    public Task finish() {
        return finish(last());
    }

    public Task finish(String taskName) {
        return finish(tasks.get(taskName));
    }

    private Task finish(Task task) {
        if (task != null) {
            task.finish();
        }
        return task;
    }

    public Task remove(String taskName) {
        return tasks.remove(taskName);
    }

    public void printCost() {
        printCost(LogCtx.APP_BOOT, true);
    }

    /**
     * A null logger falls back to the boot log. Unfinished tasks are skipped and kept even when
     * removeFinished is true.
     */
    public void printCost(Logger log, boolean removeFinished) {
        if (log == null) {
            log = LogCtx.APP_BOOT;
        }
        Iterator<Map.Entry<String, Task>> iter = tasks.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Task> entry = iter.next();
            Task task = entry.getValue();
            if (task.isFinished()) {
                log.info("[{}]耗时：{}ms,内存：{}", task.getTaskName(), task.getElapsedTime(), Strings.toReadableByteSizeStr(task.getElapsedMemory()));
                if (removeFinished) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Returns the live map, so changes made through it affect this watch.
     */
    public Map<String, Task> allTasks() {
        return tasks;
    }

    public void clearFinished() {
        Iterator<Map.Entry<String, Task>> iter = tasks.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Task> entry = iter.next();
            Task task = entry.getValue();
            if (task.isFinished()) {
                iter.remove();
            }
        }
    }

    public void clear() {
        tasks.clear();
    }

    public static class Task implements Comparable<Task> {
        private final String taskName;
        private final long startTime = System.currentTimeMillis();
        private final long startMemory;
        private long elapsedTime;
        private long elapsedMemory;
        private boolean finished;

        public Task(String taskName) {
            if (taskName == null) {
                // startTime is set by its field initializer before this body runs, so the fallback
                // name can use it.
                taskName = "T" + startTime;
            }
            this.taskName = taskName;
            // Used heap is total minus free memory at this moment.
            this.startMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            this.finished = false;
        }

        @Override
        public String toString() {
            return taskName
                + "(启动时间=" + Dates.formatDefault(Dates.toInstant(startTime))
                + (finished ? "|耗时=" + elapsedTime : "")
                + ")";
        }

        public void finish() {
            long time = System.currentTimeMillis();
            long memory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            this.finished = true;
            // Both deltas are clamped at zero because used memory can drop if a collection runs in
            // the meantime; for example, 120MB at start and 100MB now gives 0, not a negative
            // value. Calling finish again overwrites both deltas, still measured from the original
            // start.
            elapsedTime = time > startTime ? time - startTime : 0;
            elapsedMemory = memory > startMemory ? memory - startMemory : 0;
        }

        @Override
        public int compareTo(Task o) {
            int r = Long.compare(this.startTime, o.startTime);
            if (r == 0) {
                r = this.taskName.compareTo(o.taskName);
            }
            return r;
        }

        public String getTaskName() {
            return taskName;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getStartMemory() {
            return startMemory;
        }

        public long getElapsedTime() {
            return elapsedTime;
        }

        public long getElapsedMemory() {
            return elapsedMemory;
        }

        public boolean isFinished() {
            return finished;
        }
    }
}
