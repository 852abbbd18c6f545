/*
 * Unchecked exception for job failures; JobRuntimeEntity throws it, with the cause, when a stored
 * class name can't be loaded.
 */
package io.polaris.framework.toolkit.elasticjob.err;

/**
 * 作业异常
 *
 */
public class JobException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public JobException() {
    }

    public JobException(String message) {
        super(message);
    }

    public JobException(String message, Throwable cause) {
        super(message, cause);
    }

    public JobException(Throwable cause) {
        super(cause);
    }
}
