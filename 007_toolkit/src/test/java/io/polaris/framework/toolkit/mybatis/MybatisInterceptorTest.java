/*
 * Starts one shared non-web context over an in-memory H2 database whose schema comes from
 * mybatis/schema.sql, with Flyway off and the SQL logger at debug. Through ItemMapper it checks
 * the toolkit's MyBatis setup: PageHelper paging, lower-case map keys, session permission values
 * bound into statements, and SQL logs that name the mapper method and show the values inline. The
 * permission map and PageHelper's page are both per thread and are cleared after each test. The
 * last test builds a second context with platform.mybatis.sql-log=false.
 */
package io.polaris.framework.toolkit.mybatis;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;

import static org.assertj.core.api.Assertions.assertThat;

@ExtendWith(OutputCaptureExtension.class)
class MybatisInterceptorTest {
    private static ConfigurableApplicationContext ctx;
    private static ItemMapper mapper;

    @BeforeAll
    static void start() {
        ctx = new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE).run(
                "--platform.app-id=mybatis-test",
                "--spring.flyway.enabled=false",
                "--spring.datasource.url=jdbc:h2:mem:mb;DB_CLOSE_DELAY=-1",
                "--spring.sql.init.schema-locations=classpath:mybatis/schema.sql",
                "--logging.level.SQL=debug");
        mapper = ctx.getBean(ItemMapper.class);
    }

    @AfterAll
    static void stop() {
        ctx.close();
    }

    @AfterEach
    void clear() {
        // Both values live on the test thread. Without this, an unused page or leftover permission
        // values would apply to the next test's query.
        PermissionSessionService.PERMISSIONS.remove();
        PageHelper.clearPage();
    }

    @Test
    void pagesWithLowerCaseKeysAndLogsTheSql(CapturedOutput output) {
        // Page 2 of size 2 skips (2-1)*2 = 2 rows. With 3 rows in total, only the third row (n3)
        // comes back, while getTotal still reports 3.
        PageHelper.startPage(2, 2);
        List<Map<String, Object>> rows = mapper.findAll();
        assertThat(rows).isInstanceOf(Page.class);
        assertThat(((Page<?>) rows).getTotal()).isEqualTo(3);
        assertThat(rows).hasSize(1);
        assertThat(rows.get(0)).containsOnlyKeys("id", "name").containsEntry("name", "n3");
        assertThat(output).contains("ItemMapper.findAll").contains("FROM MB_ITEM");
    }

    @Test
    void permissionValuesReachTheStatement(CapturedOutput output) {
        // The result n3 alone means n3 is the only row owned by u1 whose name is not n1.
        PermissionSessionService.PERMISSIONS.set(Collections.singletonMap("owner", "u1"));
        List<Map<String, Object>> rows = mapper.findOwnedExcept("n1");
        assertThat(rows.stream().map(row -> row.get("name")).collect(Collectors.toList())).containsExactly("n3");
        // Values are inlined into the logged SQL.
        assertThat(output).contains("OWNER = 'u1'");
    }

    @Test
    void noSqlLogWhenSwitchedOff(CapturedOutput output) {
        // Uses its own database, mb_off, so its schema initialisation does not touch the shared mb
        // database. The only new setting is the sql-log switch.
        try (ConfigurableApplicationContext off = new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE).run(
                "--platform.app-id=mybatis-test",
                "--platform.mybatis.sql-log=false",
                "--spring.flyway.enabled=false",
                "--spring.datasource.url=jdbc:h2:mem:mb_off;DB_CLOSE_DELAY=-1",
                "--spring.sql.init.schema-locations=classpath:mybatis/schema.sql",
                "--logging.level.SQL=debug")) {
            assertThat(off.getBean(ItemMapper.class).findAll()).hasSize(3);
        }
        assertThat(output).doesNotContain("ItemMapper.findAll");
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }
}
