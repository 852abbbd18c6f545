// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.lang.copier;

/** Options for Copiers. */
public class CopyOptions {
    private boolean ignoreNull;

    public static CopyOptions create() {
        return new CopyOptions();
    }

    /** When set, null source values leave the target property unchanged. */
    public CopyOptions ignoreNull(boolean ignoreNull) {
        this.ignoreNull = ignoreNull;
        return this;
    }

    public boolean isIgnoreNull() {
        return ignoreNull;
    }
}
