/*
 * Audit entity that records both creator and updater by name, through aliased accessor pairs.
 */
package io.polaris.framework.infra.entity;

public interface StandardUnameEntity extends StandardUnameCreatable, StandardUnameUpdatable {
}
