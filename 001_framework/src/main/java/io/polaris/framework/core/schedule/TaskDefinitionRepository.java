/*
 * Storage for scheduled task definitions: lists all, fetches one by ID, and records a task's
 * running state with a message.
 */
package io.polaris.framework.core.schedule;

import java.util.List;

public interface TaskDefinitionRepository {
    /**
     * 查询所有任务定义
     *
     * @return 所有任务定义
     */
    List<TaskDefinition> findAll();

    /**
     * 根据任务ID查询任务定义
     *
     * @param id 任务ID
     * @return 任务定义
     */
    TaskDefinition getById(String id);

    /**
     * This overload also takes the throwable behind the state, for recording failures.
     */
    void updateRunningState(String taskDefId, TaskRunningState state, String message, Throwable throwable);

    void updateRunningState(String taskDefId, TaskRunningState state, String message);
}
