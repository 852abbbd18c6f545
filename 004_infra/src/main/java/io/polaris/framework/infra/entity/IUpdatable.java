/*
 * Marker type shared by every update-audit contract; it declares no methods.
 */
package io.polaris.framework.infra.entity;

public interface IUpdatable {
}
