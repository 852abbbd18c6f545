/*
 * Marker interface that re-exposes the core Visitable in this package, annotated Compatible.
 */
package io.polaris.framework.core.data.domain;

import io.polaris.core.annotation.Compatible;

@Compatible
public interface Visitable<T> extends io.polaris.core.function.Visitable<T> {
}
