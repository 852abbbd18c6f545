package io.polaris.framework.core.log.aspect;

/**
 * logRepair does nothing by default, so implementations only need the three recording hooks.
 */
public interface IMethodLogService {
    /**
     * 异常时记录，如果不记录，返回false
     *
     * @param logInfo logInfo
     */
    boolean logForThrowing(LogInfo logInfo);

    /**
     * 最终记录，如果不记录，返回false
     *
     * @param logInfo logInfo
     */
    boolean logForAfter(LogInfo logInfo);

    /**
     * 前置记录，如果不记录，返回false
     *
     * @param logInfo logInfo
     */
    boolean logForBefore(LogInfo logInfo);

    /**
     * @param logInfo logInfo
     */
    default void logRepair(LogInfo logInfo) {

    }
}
