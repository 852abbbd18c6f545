/*
 * Marker type shared by every creation-audit contract; it declares no methods.
 */
package io.polaris.framework.infra.entity;

public interface ICreatable {

}
