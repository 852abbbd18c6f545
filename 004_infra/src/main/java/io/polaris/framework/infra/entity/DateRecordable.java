/*
 * Combines the create-date and update-date accessors for entities tracking both.
 */
package io.polaris.framework.infra.entity;

public interface DateRecordable extends CreateDateRecordable, UpdateDateRecordable {

}
