package io.polaris.framework.core.context.env.properties;

import lombok.Data;

/**
 * 安全检查配置项
 */
@Data
public class Check implements CompatibleProperties {

    /**
     * 警告时中断启动
     */
    private boolean failOnWarn = false;

    /**
     * 错误时中断启动
     */
    private boolean failOnError = false;


    /**
     * Overrides the default field walk, so nested fields are not visited.
     */
    @Override
    public void readCompatibleProperties() {

    }

}
