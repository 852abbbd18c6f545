/*
 * Running states recorded for a scheduled task: waiting, running, failed, succeeded or terminated.
 * Each constant carries a Chinese display label, which getLabel returns for dictionary use.
 */
package io.polaris.framework.core.schedule;

import io.polaris.framework.core.data.dict.IDictEnumAdaptor;

public enum TaskRunningState implements IDictEnumAdaptor {
    /**
     * 等待
     */
    WAITING("等待"),
    /**
     * 运行
     */
    RUNNING("运行"),
    /**
     * 失败
     */
    ERROR("失败"),
    /**
     * 成功
     */
    SUCCESS("成功"),
    /**
     * 终止
     */
    TERMINATED("终止");
    private String label;

    TaskRunningState(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
