package io.polaris.framework.core.consts;

/**
 * 标准错误码（异常类型加五位异常编码）
 */
public interface StdErrCodes {
    /**
     * 未知错误
     */
    String $999999 = "999999";
    /**
     * 会话异常
     */
    String D00001 = "D00001";
}
