// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.script;

/** A script failed to evaluate. */
public class ScriptEvalException extends Exception {
    private static final long serialVersionUID = 1L;

    public ScriptEvalException(String message) {
        super(message);
    }

    public ScriptEvalException(Throwable cause) {
        super(cause);
    }

    public ScriptEvalException(String message, Throwable cause) {
        super(message, cause);
    }
}
