// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.err;

/** An exception (or value) that carries an error code. */
public interface IErrorCode {
    String getCode();
}
