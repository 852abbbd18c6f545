package io.polaris.framework.core.context.env.properties;

import lombok.Data;

/**
 * 任务调度配置项
 */
@Data
public class Task implements CompatibleProperties {
}
