/*
 * Lists the log categories, each with a display label returned by getLabel and an SLF4J logger
 * named after the constant itself.
 */
package io.polaris.framework.core.log.aspect;

import io.polaris.framework.core.data.dict.IDictEnumAdaptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum LogType implements IDictEnumAdaptor {
    AUDIT("审计日志"), BATCH("批处理"), JOB("定时任务"), RPC("接口调用"), MQ("消息队列处理"), BIZ("业务操作");
    private final String label;
    private final Logger logger;

    LogType(String label) {
        this.label = label;
        // name() gives logger names such as AUDIT or RPC.
        this.logger = LoggerFactory.getLogger(name());
    }

    @Override
    public String getLabel() {
        return label;
    }

    public Logger getLogger() {
        return logger;
    }
}
