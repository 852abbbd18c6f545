/*
 * Full audit entity: user fields default to inert accessors, and dates must be implemented.
 */
package io.polaris.framework.infra.entity;

public interface StandardEntity extends StandardCreatable, StandardUpdatable {
}
