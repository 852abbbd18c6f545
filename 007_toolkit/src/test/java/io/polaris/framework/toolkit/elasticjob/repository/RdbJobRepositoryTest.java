/*
 * Seeds env and cfg rows for one sys id through the generated insert builders, and checks how the
 * repository picks rows for a profile. A row of the requested profile wins, a deleted row is
 * treated as absent, and the default profile fills any gap. This holds both for the single env row
 * and, job by job, for cfg rows. A database without the schema shows the reads returning null or
 * an empty list instead of failing.
 */
package io.polaris.framework.toolkit.elasticjob.repository;

import io.polaris.core.jdbc.Jdbcs;
import io.polaris.framework.toolkit.elasticjob.entity.JobCfgEntity;
import io.polaris.framework.toolkit.elasticjob.entity.JobCfgEntitySql;
import io.polaris.framework.toolkit.elasticjob.entity.JobEnvEntity;
import io.polaris.framework.toolkit.elasticjob.entity.JobEnvEntitySql;

import java.sql.Connection;
import java.util.List;
import java.util.stream.Collectors;

import com.dangdang.ddframe.job.api.JobType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * RdbJobRepository on H2 with the job schema: env and cfg rows of a profile, with the "default"
 * profile as fallback.
 */
class RdbJobRepositoryTest {
    private EmbeddedDatabase db;

    @AfterEach
    void tearDown() {
        db.shutdown();
    }

    private EmbeddedDatabase schemaDb() {
        return new EmbeddedDatabaseBuilder().generateUniqueName(true).setType(EmbeddedDatabaseType.H2)
                .addScript("classpath:elasticjob/schema.sql").build();
    }

    /**
     * Each insert uses its own connection, closed by try-with-resources, and every row has sys id
     * app.
     */
    private void insertEnv(String id, String profile, String zkAddress, boolean deleted) throws Exception {
        try (Connection conn = db.getConnection()) {
            Jdbcs.update(conn, JobEnvEntitySql.insert().withEntity(JobEnvEntity.builder().id(id).profile(profile)
                    .sysId("app").zkAddress(zkAddress).deleted(deleted).build()).toSqlNode());
        }
    }

    /**
     * Every cfg row gets the SIMPLE type, a five-second cron and pool size 4, so only id, profile,
     * job name and the deleted flag vary.
     */
    private void insertCfg(String id, String profile, String jobName, boolean deleted) throws Exception {
        try (Connection conn = db.getConnection()) {
            Jdbcs.update(conn, JobCfgEntitySql.insert().withEntity(JobCfgEntity.builder().id(id).profile(profile)
                    .sysId("app").jobName(jobName).jobType(JobType.SIMPLE).jobCron("0/5 * * * * ?")
                    .executorPoolSize(4L).deleted(deleted).build()).toSqlNode());
        }
    }

    @Test
    void readsEnvOfProfileFallingBackToDefault() throws Exception {
        db = schemaDb();
        // Three envs: default, prod and a deleted test row, each with a distinct port so the reads
        // can be told apart.
        insertEnv("e1", "default", "127.0.0.1:2181", false);
        insertEnv("e2", "prod", "127.0.0.1:2182", false);
        insertEnv("e3", "test", "127.0.0.1:2183", true);
        RdbJobRepository repository = new RdbJobRepository(db);

        JobEnvEntity prod = repository.getJobEnv("prod", "app");
        assertEquals("e2", prod.getId());
        assertEquals("127.0.0.1:2182", prod.getZkAddress());
        assertEquals(Boolean.FALSE, prod.getDeleted());
        // a deleted row does not count, so "test" falls back to "default"
        assertEquals("e1", repository.getJobEnv("test", "app").getId());
        // An unknown sys id finds neither its own row nor a default one, and gives null.
        assertNull(repository.getJobEnv("prod", "other"));
    }

    @Test
    void readsCfgRowsWithProfileRowsWinningByName() throws Exception {
        db = schemaDb();
        // Worked case: prod has A and B, and default has B, C and a deleted D. For prod, B comes
        // from prod (c2, not c3), C falls back to default (c4), and D is dropped, giving c1, c2,
        // c4.
        insertCfg("c1", "prod", "A", false);
        insertCfg("c2", "prod", "B", false);
        insertCfg("c3", "default", "B", false);
        insertCfg("c4", "default", "C", false);
        insertCfg("c5", "default", "D", true);
        RdbJobRepository repository = new RdbJobRepository(db);

        List<JobCfgEntity> list = repository.getAllJobInfoCfg("prod", "app");
        assertEquals(List.of("c1", "c2", "c4"), list.stream().map(JobCfgEntity::getId).collect(Collectors.toList()));
        assertEquals(JobType.SIMPLE, list.get(0).getJobType());
        assertEquals(4L, list.get(0).getExecutorPoolSize());
        // Asked for the default profile itself, only its live rows come back: c3 and c4.
        assertEquals(List.of("c3", "c4"), repository.getAllJobInfoCfg("default", "app").stream()
                .map(JobCfgEntity::getId).collect(Collectors.toList()));
        assertEquals("c2", repository.getJobInfoCfg("prod", "app", "B").getId());
        assertEquals("c4", repository.getJobInfoCfg("prod", "app", "C").getId());
        // D exists only as a deleted default row, so even the fallback finds nothing.
        assertNull(repository.getJobInfoCfg("prod", "app", "D"));
    }

    @Test
    void missingTablesReadAsNothing() {
        db = new EmbeddedDatabaseBuilder().generateUniqueName(true).setType(EmbeddedDatabaseType.H2).build();
        RdbJobRepository repository = new RdbJobRepository(db);

        assertNull(repository.getJobEnv("prod", "app"));
        assertTrue(repository.getAllJobInfoCfg("prod", "app").isEmpty());
        assertNull(repository.getJobInfoCfg("prod", "app", "A"));
    }
}
