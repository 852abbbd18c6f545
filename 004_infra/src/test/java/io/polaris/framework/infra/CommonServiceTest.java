/*
 * Checks the transaction wrappers of CommonService against the H2 database of the shared test
 * application. Work passed to doTransaction commits and its result comes back in a ReturneeDto,
 * while work that throws is rolled back and its exception message comes back in place of a value.
 * doNewTransaction is checked both ways: its work commits though the surrounding work fails, and
 * its failure is undone without undoing the surrounding work. The static JdbcTemplate and its two
 * helpers read and write the single table created once before all tests.
 */
package io.polaris.framework.infra;

import io.polaris.framework.core.data.domain.ReturneeDto;
import io.polaris.framework.infra.service.CommonService;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * CommonService over the embedded H2 database of the test application.
 */
@ExtendWith(InfraHosts.class)
class CommonServiceTest {
    private static CommonService service;
    private static JdbcTemplate jdbc;

    /**
     * Runs once per class after InfraHosts has started the application, so both beans can be
     * fetched from the shared context before any test uses the static fields.
     */
    @BeforeAll
    static void table() {
        service = InfraHosts.app.getBean(CommonService.class);
        jdbc = InfraHosts.app.getBean(JdbcTemplate.class);
        jdbc.execute("create table t_note (name varchar(20) primary key)");
    }

    /**
     * name is the primary key, so the count is 0 or 1.
     */
    private static int count(String name) {
        return jdbc.queryForObject("select count(*) from t_note where name = ?", Integer.class, name);
    }

    private static void insert(String name) {
        jdbc.update("insert into t_note (name) values (?)", name);
    }

    @Test
    void workCommitsAndFailedWorkRollsBack() {
        // jdbc.update returns the number of rows affected, 1 here, and that number becomes the
        // value of the ReturneeDto.
        ReturneeDto<Integer> ok = service.doTransaction(() -> jdbc.update("insert into t_note (name) values (?)", "a"));
        assertEquals(1, ok.getValue());
        assertEquals(1, count("a"));

        ReturneeDto<Boolean> failed = service.doTransaction(() -> {
            insert("b");
            throw new IllegalStateException("失败了");
        });
        // A thrown exception leaves the value null and puts its message in getMsg, and the row
        // written before the throw is gone.
        assertNull(failed.getValue());
        assertEquals("失败了", failed.getMsg());
        assertEquals(0, count("b"));
    }

    @Test
    void newTransactionCommitsOnItsOwn() {
        // the inner work commits though the outer work then fails
        ReturneeDto<Boolean> outer = service.doTransaction(() -> {
            insert("outer");
            // Runs inside the outer work, yet its row is asserted to remain after the outer work
            // throws and is rolled back.
            service.doNewTransaction(() -> insert("inner"));
            throw new IllegalStateException("outer fails");
        });
        assertEquals("outer fails", outer.getMsg());
        assertEquals(0, count("outer"));
        assertEquals(1, count("inner"));

        // a failed new transaction rolls back alone
        service.doTransaction(() -> {
            insert("kept");
            // The cast fixes the lambda, which can only throw, to Runnable. The 'kept' row is
            // asserted to survive, so the inner failure does not abort the outer work.
            service.doNewTransaction((Runnable) () -> {
                insert("dropped");
                throw new IllegalStateException("inner fails");
            });
        });
        assertEquals(1, count("kept"));
        assertEquals(0, count("dropped"));
    }
}
