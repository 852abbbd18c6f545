package io.polaris.framework.core.context.env.properties;

import lombok.Data;

/**
 * 日志配置项
 */
@Data
public class Logging implements CompatibleProperties {
}
