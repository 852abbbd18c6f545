// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.err;

/** A failed validation; carries no code of its own. */
public class ValidationException extends RuntimeException implements IErrorCode {
    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }

    @Override
    public String getCode() {
        return null;
    }
}
