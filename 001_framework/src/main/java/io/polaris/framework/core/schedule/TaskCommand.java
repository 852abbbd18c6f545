/*
 * Commands that can be issued to a scheduled task. Each constant carries a Chinese display label,
 * which getLabel returns to satisfy IDictEnumAdaptor for dictionary display.
 */
package io.polaris.framework.core.schedule;

import io.polaris.framework.core.data.dict.IDictEnumAdaptor;

public enum TaskCommand implements IDictEnumAdaptor {
    /**
     * 启用
     */
    ENABLE("启用"),
    /**
     * 禁用
     */
    DISABLE("禁用"),
    /**
     * 重启
     */
    RESTART("重启"),
    /**
     * 启动
     */
    START("启动"),
    /**
     * 停止
     */
    STOP("停止"),
    /**
     * 暂停
     */
    PAUSE("暂停"),
    /**
     * 恢复
     */
    RESUME("恢复");
    /**
     * Set once by the constructor and only read afterwards.
     */
    private String label;

    TaskCommand(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
