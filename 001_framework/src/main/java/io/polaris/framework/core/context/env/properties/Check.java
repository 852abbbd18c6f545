/*
 * Switches for startup checks and runtime collection, all off by default, with Lombok-generated
 * accessors. Its readCompatibleProperties does nothing, so it reads no legacy keys and walks no
 * fields.
 */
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
     * 开启服务运行状况搜集（内存、运行变慢、运行过长与停机时的业务报告）
     */
    private boolean collectorEnabled = false;

    /**
     * 记录内存指标
     */
    private boolean collectMemory = false;

    /**
     * 记录耗时指标
     */
    private boolean collectTime = false;


    @Override
    public void readCompatibleProperties() {

    }

}
