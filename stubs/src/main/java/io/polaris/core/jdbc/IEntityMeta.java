// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc;

/** Marker of the generated entity metadata classes. */
public interface IEntityMeta {
}
