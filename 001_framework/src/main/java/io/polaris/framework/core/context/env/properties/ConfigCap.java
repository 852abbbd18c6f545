package io.polaris.framework.core.context.env.properties;

import lombok.Data;

/**
 * 配置功能
 */
@Data
public class ConfigCap implements CompatibleProperties {

	/**
	 * 启用(默认未启用)
	 */
	private boolean enabled = false;

	/**
	 * 延迟初始化
	 */
	private boolean initLazy = false;

}
