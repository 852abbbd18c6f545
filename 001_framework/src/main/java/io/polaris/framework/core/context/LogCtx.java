/*
 * Holds fixed SLF4J loggers for platform log categories and two check helpers that report a
 * problem either by logging to ServerCheck or by throwing PlatformException. The choice rests on
 * two static flags that start false. They are refreshed from the check settings whenever
 * AppCtxObservable reports a properties change, through a listener registered when the class
 * loads.
 */
package io.polaris.framework.core.context;

import io.polaris.core.string.Strings;
import io.polaris.framework.core.err.PlatformException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 标准化日志分类
 */
public class LogCtx {
    /**
     * 框架日志
     */
    public static final Logger PLATFORM = LoggerFactory.getLogger("platform");
    /**
     * 业务耗时
     */
    public static final Logger APP_COST = LoggerFactory.getLogger("platform.cost");
    /**
     * 应用启动
     */
    public static final Logger APP_BOOT = LoggerFactory.getLogger("platform.AppBoot");
    /**
     * 服务器状态
     */
    public static final Logger SERVER_CHECK = LoggerFactory.getLogger("ServerCheck");
    /**
     * 应用MQ消费
     */
    public static final Logger RABBIT_MQ_CONSUMER = LoggerFactory.getLogger("platform.RabbitMQService");
    /**
     * 配置缓存处理
     */
    public static final Logger CONFIG_CACHE = LoggerFactory.getLogger("platform.ConfigCache");
    /**
     * 监控日志上报
     */
    public static final Logger MONITOR_REPORTER = LoggerFactory.getLogger("platform.MonitorReporter");
    /**
     * 服务内部日志
     */
    public static final Logger INNER_SERVER = LoggerFactory.getLogger("platform.InnerServer");

    /**
     * Mq默认server日志
     */
    public static final Logger MQ_SERVER = LoggerFactory.getLogger("platform.MqServer");

    /**
     * Mq默认client日志
     */
    public static final Logger MQ_CLIENT = LoggerFactory.getLogger("platform.MqClient");

    /**
     * Until the first properties change arrives, both checks only log.
     */
    private static boolean failOnWarn = false;

    private static boolean failOnError = false;

    static {
        // Registered once in the static initializer; each notification overwrites both flags from
        // the new properties and ignores the old ones.
        AppCtxObservable.addPropertiesChangeListener((old, cur) -> {
            failOnWarn = cur.getCheck().isFailOnWarn();
            failOnError = cur.getCheck().isFailOnError();
        });
    }

    /**
     * 根据配置记录日志或抛出异常
     *
     * @param msg  日志信息,支持{}占位符
     * @param args 参数
     */
    public static void checkWarn(String msg, Object... args) {
        if (failOnWarn) {
            // The thrown message is formatted eagerly with the {} arguments; the logging branch
            // hands msg and args to SLF4J, which formats only when warn is enabled.
            throw new PlatformException(Strings.format(msg, args));
        } else {
            SERVER_CHECK.warn(msg, args);
        }
    }

    /**
     * 根据配置记录日志或抛出异常
     *
     * @param msg  日志信息,支持{}占位符
     * @param args 参数
     */
    public static void checkError(String msg, Object... args) {
        // Gated by its own flag, so errors can fail startup while warnings still only log.
        if (failOnError) {
            throw new PlatformException(Strings.format(msg, args));
        } else {
            SERVER_CHECK.error(msg, args);
        }
    }

}
