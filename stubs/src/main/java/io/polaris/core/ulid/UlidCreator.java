// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.ulid;

import com.github.f4b6a3.ulid.Ulid;

/** ULIDs, handed on to ulid-creator. */
public class UlidCreator {
    public static Ulid getUlid() {
        return com.github.f4b6a3.ulid.UlidCreator.getUlid();
    }
}
