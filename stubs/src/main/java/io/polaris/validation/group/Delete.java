// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.validation.group;

/** Validation group marker. */
public interface Delete {
}
