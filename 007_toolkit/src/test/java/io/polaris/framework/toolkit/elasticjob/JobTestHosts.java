/*
 * Starts the ZooKeeper server, database and application each elastic-job test class needs, and
 * offers JDBC helpers and polling for the checks. The data source URL goes through a static field:
 * start stores it before booting, and the data source bean of App reads it. Each context therefore
 * takes the URL of the latest start call.
 */
package io.polaris.framework.toolkit.elasticjob;

import com.dangdang.ddframe.job.lite.internal.schedule.JobRegistry;

import io.polaris.framework.core.boot.AppBoot;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.sql.DataSource;

import org.apache.curator.test.InstanceSpec;
import org.apache.curator.test.TestingServer;
import org.h2.jdbcx.JdbcDataSource;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

/**
 * Hosts of the elastic-job tests: ZooKeeper from curator-test on a free loopback port, an H2
 * database with the job schema, and the application started through AppBoot.
 */
final class JobTestHosts {
    static final String SCHEMA = "classpath:elasticjob/schema.sql";

    private static String dbUrl;

    private JobTestHosts() {
    }

    static TestingServer startZookeeper() throws Exception {
        // The second argument starts the server at once, on a random port so test classes get
        // separate servers.
        return new TestingServer(InstanceSpec.getRandomPort(), true);
    }

    static String zkAddress(TestingServer zk) {
        return "127.0.0.1:" + zk.getPort();
    }

    /**
     * Creates the in-memory database and applies the job schema once; the database lives until the
     * JVM ends.
     */
    static String createDatabase(String name) throws SQLException {
        String url = "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1";
        // Only this connection carries INIT; update and query connect with the plain URL, so the
        // schema script does not run on each connection. isValid only touches the open connection.
        try (Connection conn = DriverManager.getConnection(url + ";INIT=RUNSCRIPT FROM '" + SCHEMA + "'")) {
            conn.isValid(1);
        }
        return url;
    }

    static int update(String url, String sql, Object... args) throws SQLException {
        try (Connection conn = DriverManager.getConnection(url); PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                // JDBC parameters count from one.
                ps.setObject(i + 1, args[i]);
            }
            return ps.executeUpdate();
        }
    }

    /**
     * First column of each row, as text.
     */
    static List<String> query(String url, String sql, Object... args) {
        try (Connection conn = DriverManager.getConnection(url); PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            List<String> list = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    list.add(rs.getString(1));
                }
            }
            return list;
        } catch (SQLException e) {
            // Wrapped unchecked so query can be called inside await conditions, which cannot throw
            // checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Boot's own Flyway is left off: these databases carry only the job schema.
     */
    static ConfigurableApplicationContext start(String url, String... args) {
        // Set before booting, since the data source bean reads it while the context starts.
        dbUrl = url;
        String[] all = Arrays.copyOf(args, args.length + 2);
        all[args.length] = "--spring.flyway.enabled=false";
        // Two fixed arguments go after the caller's; ZooKeeper logging drops to WARN.
        all[args.length + 1] = "--logging.level.org.apache.zookeeper=WARN";
        return AppBoot.run(App.class, all);
    }

    /**
     * Stops the elastic-job schedulers of the named jobs, then closes the application.
     */
    static void stop(ConfigurableApplicationContext ctx, String... jobNames) {
        for (String jobName : jobNames) {
            // Names without a registered controller are skipped, so a listed job that never
            // started does not stop the loop.
            if (JobRegistry.getInstance().getJobScheduleController(jobName) != null) {
                JobRegistry.getInstance().getJobScheduleController(jobName).shutdown();
            }
        }
        // Null when start threw during a BeforeAll, so the stop steps before this still run.
        if (ctx != null) {
            ctx.close();
        }
    }

    static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Polls every 50 milliseconds; a limit of 5000 gives about a hundred checks.
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        // One last check after the deadline, so a condition that turns true during the final sleep
        // still counts.
        return condition.getAsBoolean();
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
        @Bean
        DataSource dataSource() {
            JdbcDataSource ds = new JdbcDataSource();
            ds.setURL(dbUrl);
            return ds;
        }
    }
}
