/*
 * Starts and stops scheduled tasks identified by their task ID.
 */
package io.polaris.framework.core.schedule;

public interface ScheduleContext {
    void start(String taskId);

    void stop(String taskId);
}
