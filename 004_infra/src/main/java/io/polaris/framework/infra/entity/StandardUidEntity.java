/*
 * Audit entity keyed by user id and real name, without user-name accessors.
 */
package io.polaris.framework.infra.entity;

public interface StandardUidEntity extends StandardUidCreatable, StandardUidUpdatable {
}
