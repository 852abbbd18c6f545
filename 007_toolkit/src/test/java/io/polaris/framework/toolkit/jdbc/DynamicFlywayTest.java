/*
 * Boots a non-web Spring context over H2 in-memory databases and checks that the Flyway bean is a
 * DynamicFlyway that migrates each enabled target under platform.flyway.dynamic into that target's
 * own database. The checks then read the databases back over their own DriverManager connections.
 * names() returns the first column of a query, and the two tables() overloads list the PUBLIC
 * tables of a URL or of an open connection. The context is closed only after all checks have run.
 */
package io.polaris.framework.toolkit.jdbc;

import io.polaris.framework.toolkit.jdbc.flyway.DynamicFlyway;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.flywaydb.core.Flyway;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

import static org.assertj.core.api.Assertions.assertThat;

class DynamicFlywayTest {

    @Test
    void migratesEachTargetFromItsOwnLocations() throws Exception {
        // Targets a and b give only a URL and user. Target c points at the a scripts but is
        // disabled, so an empty fly_c later shows that the enabled flag, not a lack of scripts,
        // kept it unmigrated.
        try (ConfigurableApplicationContext ctx = new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE).run(
                "--platform.app-id=flyway-test",
                "--spring.datasource.url=jdbc:h2:mem:fly_main;DB_CLOSE_DELAY=-1",
                "--platform.flyway.dynamic.a.url=jdbc:h2:mem:fly_a;DB_CLOSE_DELAY=-1",
                "--platform.flyway.dynamic.a.user=sa",
                "--platform.flyway.dynamic.b.url=jdbc:h2:mem:fly_b;DB_CLOSE_DELAY=-1",
                "--platform.flyway.dynamic.b.user=sa",
                "--platform.flyway.dynamic.c.url=jdbc:h2:mem:fly_c;DB_CLOSE_DELAY=-1",
                "--platform.flyway.dynamic.c.locations=classpath:dbs/a",
                "--platform.flyway.dynamic.c.enabled=false")) {
            assertThat(ctx.getBean(Flyway.class)).isInstanceOf(DynamicFlyway.class);
            assertThat(names("jdbc:h2:mem:fly_a", "SELECT NAME FROM DEMO_ITEM ORDER BY ID")).containsExactly("a1", "a2", "a3");
            assertThat(names("jdbc:h2:mem:fly_b", "SELECT NAME FROM DEMO_ITEM ORDER BY ID")).containsExactly("b1", "b2", "b3");
            // For b the history records just one versioned script, so the three b rows come from
            // V1__demo_item.sql. The names are quoted because H2 upper-cases unquoted identifiers
            // and this history table and its columns are lower case.
            assertThat(names("jdbc:h2:mem:fly_b", "SELECT \"script\" FROM \"flyway_schema_history\" WHERE \"version\" IS NOT NULL")).containsExactly("V1__demo_item.sql");
            // A disabled target and the application's own DataSource are left alone.
            assertThat(tables("jdbc:h2:mem:fly_c")).isEmpty();
            try (Connection connection = ctx.getBean(DataSource.class).getConnection()) {
                assertThat(tables(connection)).isEmpty();
            }
        }
    }

    private static List<String> names(String url, String sql) throws Exception {
        // Callers pass the bare database URL, and the suffix added here gives the connection the
        // same keep-open setting the targets use. The user is sa with an empty password.
        try (Connection connection = DriverManager.getConnection(url + ";DB_CLOSE_DELAY=-1", "sa", "");
             ResultSet rs = connection.createStatement().executeQuery(sql)) {
            List<String> list = new ArrayList<>();
            while (rs.next()) {
                list.add(rs.getString(1));
            }
            return list;
        }
    }

    private static List<String> tables(String url) throws Exception {
        try (Connection connection = DriverManager.getConnection(url, "sa", "")) {
            return tables(connection);
        }
    }

    private static List<String> tables(Connection connection) throws Exception {
        List<String> list = new ArrayList<>();
        // Only ordinary tables in H2's PUBLIC schema are counted, so system tables and views never
        // make a database look migrated.
        try (ResultSet rs = connection.getMetaData().getTables(null, "PUBLIC", "%", new String[]{"TABLE"})) {
            while (rs.next()) {
                list.add(rs.getString("TABLE_NAME"));
            }
        }
        return list;
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }
}
