/*
 * Renders the generated SQL builders to text and bind arrays without a database, and compares
 * both. Each chain starts from a static builder, adds columns or conditions, closes the WHERE with
 * end(), and renders through toSqlNode().asPreparedSql(). Bindings come out in the same
 * left-to-right order as the placeholders in the text.
 */
package io.polaris.framework.toolkit.elasticjob.entity;

import io.polaris.core.jdbc.sql.PreparedSql;
import io.polaris.core.jdbc.sql.statement.expression.Expressions;
import io.polaris.framework.toolkit.elasticjob.context.JobState;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The SQL the generated *EntitySql builders render from the entities' @Table/@Column/@Id.
 */
class JobEntitySqlTest {

    @Test
    void rendersSelects() {
        // Chained conditions join with AND, and each eq adds one placeholder and one binding in
        // call order.
        PreparedSql sql = JobRuntimeEntitySql.select().distinct().vmProcessUid()
                .where().profile().eq("prod").sysId().eq("app").end()
                .toSqlNode().asPreparedSql();
        assertEquals("SELECT DISTINCT VM_PROCESS_UID FROM CRM_JOB_RUNTIME WHERE PROFILE = ? AND SYS_ID = ?", sql.getText());
        assertArrayEquals(new Object[]{"prod", "app"}, sql.getBindings());

        // An IN over an empty list is left out of the WHERE entirely here, so only JOB_NAME = ?
        // remains; id().count() inside the nested select renders the aggregate COUNT(ID).
        sql = JobShardingStatusEntitySql.select().select().id().count().end()
                .where().jobName().eq("A").jobState().in(Collections.emptyList(), false).end()
                .toSqlNode().asPreparedSql();
        assertEquals("SELECT COUNT(ID) FROM CRM_JOB_SHARDING_STATUS WHERE JOB_NAME = ?", sql.getText());

        // selectAll lists every mapped column from ID through UPDATE_DATE, and IN expands to one
        // placeholder per element, binding the enum constants themselves rather than their names.
        sql = JobShardingStatusEntitySql.select().selectAll()
                .where().jobState().in(Arrays.asList(JobState.RUNNING, JobState.ERROR)).end()
                .toSqlNode().asPreparedSql();
        assertTrue(sql.getText().startsWith("SELECT ID, PROFILE, SYS_ID, "));
        assertTrue(sql.getText().endsWith(" UPDATE_DATE FROM CRM_JOB_SHARDING_STATUS WHERE JOB_STATE IN (?, ?)"));
        assertArrayEquals(new Object[]{JobState.RUNNING, JobState.ERROR}, sql.getBindings());
    }

    @Test
    void rendersInsertUpdateAndDelete() {
        Date now = new Date();
        JobShardingRuntimeEntity entity = JobShardingRuntimeEntity.builder().id("r1").profile("prod").jobState(JobState.RUNNING)
                .createDate(now).build();
        // One binding per inserted column, 17 in all, with the id first.
        PreparedSql insert = JobShardingRuntimeEntitySql.insert().withEntity(entity).toSqlNode().asPreparedSql();
        assertTrue(insert.getText().startsWith("INSERT INTO CRM_JOB_SHARDING_RUNTIME (ID, PROFILE, SYS_ID, JOB_NAME, "));
        assertEquals(17, insert.getBindings().length);
        assertEquals("r1", insert.getBindings()[0]);

        // every updatable column but the id, nulls included; CREATE_DATE is not updatable
        PreparedSql update = JobShardingRuntimeEntitySql.update().withEntity(entity).where().byEntityId(entity).end()
                .toSqlNode().asPreparedSql();
        assertTrue(update.getText().startsWith("UPDATE CRM_JOB_SHARDING_RUNTIME SET PROFILE = ?, SYS_ID = ?, "));
        assertTrue(update.getText().endsWith(", UPDATE_DATE = ? WHERE ID = ?"));
        assertFalse(update.getText().contains("CREATE_DATE"));
        // Worked count: 17 columns minus ID and CREATE_DATE leaves 15 SET bindings, plus the id
        // for WHERE ID = ?, which gives 16, with the id last at index 15.
        assertEquals(16, update.getBindings().length);
        assertEquals("r1", update.getBindings()[15]);

        // The dealCount expression is added after the WHERE is closed, yet it still renders in
        // SET; ${ref} becomes the column name and #{0} the bound argument 3, and the null message
        // still gets its own placeholder.
        update = JobShardingStatusEntitySql.update().message(null).where().id().eq("s1").end()
                .dealCount().apply(Expressions.pattern("${ref} + #{0}"), 3).toSqlNode().asPreparedSql();
        assertEquals("UPDATE CRM_JOB_SHARDING_STATUS SET MESSAGE = ?, DEAL_COUNT = DEAL_COUNT + ? WHERE ID = ?", update.getText());
        assertArrayEquals(new Object[]{null, 3, "s1"}, update.getBindings());

        PreparedSql delete = JobRuntimeEntitySql.delete().where().profile().eq("prod")
                .vmProcessUid().in(Arrays.asList("p1", "p2")).end().toSqlNode().asPreparedSql();
        // The IN list of two values yields two placeholders, bound after the profile.
        assertEquals("DELETE FROM CRM_JOB_RUNTIME WHERE PROFILE = ? AND VM_PROCESS_UID IN (?, ?)", delete.getText());
        assertArrayEquals(new Object[]{"prod", "p1", "p2"}, delete.getBindings());
    }
}
