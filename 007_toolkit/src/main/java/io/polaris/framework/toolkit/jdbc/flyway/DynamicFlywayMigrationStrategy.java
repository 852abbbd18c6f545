/*
 * Hands the Flyway straight to migrate, so a DynamicFlyway runs all of its registered children in
 * turn.
 */
package io.polaris.framework.toolkit.jdbc.flyway;

import org.flywaydb.core.Flyway;
import org.springframework.boot.autoconfigure.flyway.FlywayMigrationStrategy;

public class DynamicFlywayMigrationStrategy implements FlywayMigrationStrategy {

    @Override
    public void migrate(Flyway flyway) {
        flyway.migrate();
    }
}
