/*
 * Unchecked exception with an optional error code exposed through IErrorCode; constructors without
 * a code leave it null. The of factories hand Exceptions.of the target class and a supplier. That
 * supplier wraps the original exception as the cause, with either no message or the given message,
 * and a null code.
 */
package io.polaris.framework.core.err;

import io.polaris.core.err.Exceptions;
import io.polaris.core.err.IErrorCode;

/**
 * 平台异常，可带错误码
 */
public class PlatformException extends RuntimeException implements IErrorCode {
    private final String code;

    public PlatformException(String message) {
        super(message);
        this.code = null;
    }

    public PlatformException(Throwable cause) {
        super(cause);
        this.code = null;
    }

    public PlatformException(String code, String message) {
        super(message);
        this.code = code;
    }

    public PlatformException(Throwable cause, String code, String message) {
        super(message, cause);
        this.code = code;
    }

    public PlatformException(Throwable cause, boolean enableSuppression, boolean writableStackTrace, String code, String message) {
        super(message, cause, enableSuppression, writableStackTrace);
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    /**
     * 将原异常转换为平台异常，已是平台异常时原样返回
     */
    public static PlatformException of(Throwable e) {
        // new PlatformException(e) takes its message from the cause, as
        // RuntimeException(Throwable) does.
        return Exceptions.of(e, PlatformException.class, () -> new PlatformException(e));
    }

    /**
     * 将原异常转换为平台异常，已是平台异常时原样返回
     */
    public static PlatformException of(Throwable e, String message) {
        return Exceptions.of(e, PlatformException.class, () -> new PlatformException(e, null, message));
    }
}
