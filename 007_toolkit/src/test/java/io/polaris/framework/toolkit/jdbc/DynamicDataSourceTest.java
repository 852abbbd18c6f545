/*
 * Boots a non-web Spring application with two in-memory H2 targets, a and b, each migrated by its
 * own Flyway target. It checks that MyBatis statements, PageHelper paging and transactions go to
 * the target bound on the current thread. The bound key and the started page are thread state, so
 * each test sets them as needed and clear() resets both afterwards. The last test checks the proxy
 * flags of the dynamic transaction annotation on a service imported into the context.
 */
package io.polaris.framework.toolkit.jdbc;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import io.polaris.framework.toolkit.annotation.EnableDynamicTransaction;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.aop.framework.AopContext;
import org.springframework.aop.support.AopUtils;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class DynamicDataSourceTest {
    private static ConfigurableApplicationContext ctx;
    private static DemoItemMapper mapper;

    @BeforeAll
    static void start() {
        // DB_CLOSE_DELAY=-1 keeps each in-memory database alive while no connection is open, so
        // the migrated rows survive between statements; only target b gets the Oracle paging
        // dialect.
        ctx = new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE).run(
                "--platform.app-id=dynamic-test",
                "--platform.dynamic.datasource.enabled=true",
                "--platform.dynamic.datasource.primary=a",
                "--platform.dynamic.datasource.targets.a.url=jdbc:h2:mem:dyn_a;DB_CLOSE_DELAY=-1",
                "--platform.dynamic.datasource.targets.a.username=sa",
                "--platform.dynamic.datasource.targets.b.url=jdbc:h2:mem:dyn_b;DB_CLOSE_DELAY=-1",
                "--platform.dynamic.datasource.targets.b.username=sa",
                // Without a url each Flyway target runs on the data-source target of its name.
                "--platform.flyway.dynamic.a.enabled=true",
                "--platform.flyway.dynamic.b.enabled=true",
                "--platform.dynamic.pagehelper.targets.b.dialect=oracle");
        mapper = ctx.getBean(DemoItemMapper.class);
    }

    @AfterAll
    static void stop() {
        ctx.close();
    }

    @AfterEach
    void clear() {
        // Both the bound key and the started page live on the test thread, so they are cleared to
        // keep one test from steering the next.
        DynamicDataSourceKeys.clear();
        PageHelper.clearPage();
    }

    @Test
    void statementsAndPageDialectFollowTheBoundTarget() {
        DynamicDataSourceKeys.set("a");
        // Page 1 of size 2: the total counts all 3 rows while the list holds only the first two.
        PageHelper.startPage(1, 2);
        List<Map<String, Object>> a = mapper.findAll();
        assertThat(((Page<?>) a).getTotal()).isEqualTo(3);
        assertThat(names(a)).containsExactly("a1", "a2");
        // With the default dialect on target a, rows carry only the two selected columns.
        assertThat(a.get(0)).containsOnlyKeys("id", "name");

        DynamicDataSourceKeys.set("b");
        PageHelper.startPage(1, 2);
        List<Map<String, Object>> b = mapper.findAll();
        assertThat(((Page<?>) b).getTotal()).isEqualTo(3);
        assertThat(names(b)).containsExactly("b1", "b2");
        // Oracle's row-number paging, as set for target b.
        assertThat(b.get(0)).containsKey("pagehelper_row_id");
    }

    @Test
    void unboundRunsOnTheFirstTargetAndAnUnknownKeyFails() {
        // With no key bound, the statement runs on target a and returns all three rows unpaged; an
        // unknown key fails, with the key shown in brackets in the stack trace.
        assertThat(names(mapper.findAll())).containsExactly("a1", "a2", "a3");
        DynamicDataSourceKeys.set("c");
        assertThatThrownBy(() -> mapper.findAll()).hasStackTraceContaining("[c]");
    }

    @Test
    void aTransactionKeepsTheTargetItBeganOn() {
        JdbcTemplate jdbcTemplate = ctx.getBean(JdbcTemplate.class);
        DynamicDataSourceKeys.set("b");
        // The transaction takes its connection from b when it begins, so switching the key to a
        // inside it does not move the query.
        String name = ctx.getBean(TransactionTemplate.class).execute(status -> {
            DynamicDataSourceKeys.set("a");
            return jdbcTemplate.queryForObject("SELECT NAME FROM DEMO_ITEM WHERE ID = ?", String.class, 1);
        });
        assertThat(name).isEqualTo("b1");
        // The key set to a inside the callback stays bound after it, so this query outside any
        // transaction reads a1 from target a.
        assertThat(jdbcTemplate.queryForObject("SELECT NAME FROM DEMO_ITEM WHERE ID = ?", String.class, 1)).isEqualTo("a1");
    }

    @Test
    void theFlagsMakeTransactionalServicesClassProxiesThatSeeThemselves() {
        TxService service = ctx.getBean(TxService.class);
        // proxyTargetClass yields a CGLIB proxy even though TxService implements Supplier, and
        // exposeProxy lets get() return that same proxy through AopContext.
        assertThat(AopUtils.isCglibProxy(service)).isTrue();
        assertThat(service.get()).isSameAs(service);
    }

    private static List<Object> names(List<Map<String, Object>> rows) {
        return rows.stream().map(row -> row.get("name")).collect(Collectors.toList());
    }

    /**
     * Boot configuration that turns on auto-configuration and the dynamic transaction setup with
     * both proxy flags, and registers TxService as a bean.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @EnableDynamicTransaction(proxyTargetClass = true, exposeProxy = true)
    @Import(TxService.class)
    static class App {
    }

    /**
     * Implements an interface so a class proxy can be told apart from an interface proxy; get()
     * runs in a transaction and returns the current AOP proxy.
     */
    static class TxService implements Supplier<Object> {
        @Transactional
        @Override
        public Object get() {
            return AopContext.currentProxy();
        }
    }
}
