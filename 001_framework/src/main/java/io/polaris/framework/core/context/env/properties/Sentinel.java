package io.polaris.framework.core.context.env.properties;

import lombok.Data;

/**
 * 限流降级配置项
 */
@Data
public class Sentinel implements CompatibleProperties {
}
