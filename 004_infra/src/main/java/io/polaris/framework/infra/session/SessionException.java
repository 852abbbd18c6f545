/*
 * Exception for session failures that carries a platform error code, using DEFAULT_CODE whenever
 * the caller gives none. Each constructor forwards its cause, code and message to
 * PlatformException. The two of factories pass any throwable to Exceptions.of and give it a
 * supplier that wraps the throwable in a new SessionException.
 */
package io.polaris.framework.infra.session;

import io.polaris.core.err.Exceptions;
import io.polaris.framework.core.consts.StdErrCodes;
import io.polaris.framework.core.err.PlatformException;

/**
 * Session 异常
 */
public class SessionException extends PlatformException {


    /**
     * code
     */
    public static final String DEFAULT_CODE = StdErrCodes.D00001;

    public SessionException() {
        super(DEFAULT_CODE, null);
    }

    public SessionException(String message) {
        super(DEFAULT_CODE, message);
    }

    public SessionException(String code, String message) {
        super(code, message);
    }

    /**
     * The message is read from the cause, so a null cause throws NullPointerException here.
     */
    public SessionException(Throwable cause) {
        super(cause, DEFAULT_CODE, cause.getMessage());
    }

    public SessionException(Throwable cause, String message) {
        super(cause, DEFAULT_CODE, message);
    }

    public SessionException(Throwable cause, String code, String message) {
        super(cause, code, message);
    }

    public SessionException(Throwable cause, boolean enableSuppression, boolean writableStackTrace, String code, String message) {
        super(cause, enableSuppression, writableStackTrace, code, message);
    }

    /**
     * 将原异常转换为Session异常
     *
     * @param e 原异常
     * @return Session异常
     */
    public static SessionException of(Throwable e) {
        // If the fallback supplier runs, it wraps e with the default code and e's own message, so
        // e must not be null then.
        return Exceptions.of(e, SessionException.class, () -> new SessionException(e));
    }

    /**
     * 将原异常转换为Session异常
     *
     * @param e       原异常
     * @param message 异常信息
     * @return Session异常
     */
    public static SessionException of(Throwable e, String message) {
        // Same as the single-argument form, but the fallback uses the caller's message instead of
        // e's message.
        return Exceptions.of(e, SessionException.class, () -> new SessionException(e, message));
    }


}
