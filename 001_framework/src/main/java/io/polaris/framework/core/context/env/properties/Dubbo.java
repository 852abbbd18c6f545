package io.polaris.framework.core.context.env.properties;

import lombok.Data;

/**
 * Dubbo服务
 */
@Data
public class Dubbo implements CompatibleProperties {

    /**
     * 启用Dubbo服务(默认未启用)
     */
    private boolean enabled = false;

    /**
     * 使用本地注册配置
     */
    private boolean local = false;

}
