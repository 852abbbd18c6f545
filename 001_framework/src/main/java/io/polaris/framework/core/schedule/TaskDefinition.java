package io.polaris.framework.core.schedule;

/**
 * 任务定义
 */
public interface TaskDefinition {
}
