/*
 * Bound settings for the configuration server: an on/off switch that defaults to off, an access
 * token, and nested cache, cap and nacos groups. The nested objects start non-null, so their
 * defaults apply even when no properties are set.
 */
package io.polaris.framework.core.context.env.properties;

import lombok.Data;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

/**
 * 配置中心
 */
@Data
public class Config implements CompatibleProperties {

    /**
     * 启用配置服务器(默认未启用)
     */
    private boolean enabled = false;

    /**
     * 配置服务器Token
     */
    private String token;

    @NestedConfigurationProperty
    private ConfigCache cache = new ConfigCache();

    @NestedConfigurationProperty
    private ConfigCap cap = new ConfigCap();

    @NestedConfigurationProperty
    private ConfigNacos nacos = new ConfigNacos();

}
