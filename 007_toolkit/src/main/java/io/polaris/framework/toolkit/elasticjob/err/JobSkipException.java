/*
 * An exception type under JobException with the four usual constructor forms, each passing its
 * arguments unchanged to the matching superclass constructor.
 */
package io.polaris.framework.toolkit.elasticjob.err;

/**
 * 作业跳过异常
 *
 */
public class JobSkipException extends JobException {
    private static final long serialVersionUID = 1L;

    public JobSkipException() {
    }

    public JobSkipException(String message) {
        super(message);
    }

    public JobSkipException(String message, Throwable cause) {
        super(message, cause);
    }

    public JobSkipException(Throwable cause) {
        super(cause);
    }
}
