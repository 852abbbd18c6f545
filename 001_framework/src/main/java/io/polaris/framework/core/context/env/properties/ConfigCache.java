/*
 * Cache switch, off by default; it reads no legacy keys.
 */
package io.polaris.framework.core.context.env.properties;

import lombok.Data;

/**
 * 配置缓存
 */
@Data
public class ConfigCache implements CompatibleProperties {

	/**
	 * 启用(默认未启用)
	 */
	private boolean enabled = false;

	public ConfigCache() {
	}

	@Override
	public void readCompatibleProperties() {

	}
}
