/*
 * Combines several Flyway instances behind one Flyway object: add registers children, and migrate,
 * undo, validate, clean, baseline and repair walk them in registration order. Migrate and undo add
 * up the counts the children return. The inherited configuration comes from a plain
 * Flyway.configure(), and these overrides never consult it. With no children these overrides do
 * nothing and the counting ones return 0, while info always throws.
 */
package io.polaris.framework.toolkit.jdbc.flyway;

import java.util.ArrayList;
import java.util.List;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.FlywayException;
import org.flywaydb.core.api.MigrationInfoService;

public class DynamicFlyway extends Flyway {
    private List<Flyway> flyways = new ArrayList<>();

    public DynamicFlyway() {
        super(Flyway.configure());
    }

    public void add(Flyway flyway) {
        flyways.add(flyway);
    }

    @Override
    public int migrate() throws FlywayException {
        int num = 0;
        // An exception from one child ends the loop, so earlier children stay migrated and later
        // ones are never run.
        for (Flyway flyway : flyways) {
            num += flyway.migrate();
        }
        return num;
    }

    @Override
    public int undo() throws FlywayException {
        int num = 0;
        for (Flyway flyway : flyways) {
            num += flyway.undo();
        }
        return num;
    }

    @Override
    public void validate() throws FlywayException {
        for (Flyway flyway : flyways) {
            flyway.validate();
        }
    }

    @Override
    public void clean() {
        for (Flyway flyway : flyways) {
            flyway.clean();
        }
    }

    @Override
    public MigrationInfoService info() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void baseline() throws FlywayException {
        for (Flyway flyway : flyways) {
            flyway.baseline();
        }
    }

    @Override
    public void repair() throws FlywayException {
        for (Flyway flyway : flyways) {
            flyway.repair();
        }
    }
}
