/*
 * Runs AppBoot on BootTestApplication twice. The first run checks the order in which the recording
 * boot services are called, the timezone AppBoot sets and the context it publishes through AppCtx.
 * The second run uses a failing app check to confirm that start-up aborts. Both runs check
 * captured stdout for fixed log markers.
 */
package io.polaris.framework.test.boot;

import io.polaris.framework.core.boot.AppBoot;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.env.PlatformProperties;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.NestedExceptionUtils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

@ExtendWith(OutputCaptureExtension.class)
class AppBootTest {
    /**
     * Turns on the dubbo, mq, inner and monitor-reporter steps so that each recording service is
     * reached; the cost threshold is 0, and the success test expects the bean cost lines in the
     * output.
     */
    private static final String[] ARGS = {
        "--platform.app-id=boot-test",
        "--platform.cost.threshold=0",
        "--platform.dubbo.enabled=true",
        "--platform.mq.enabled=true",
        "--platform.inner.enabled=true",
        "--platform.monitor-reporter.enabled=true",
    };

    /**
     * The recorder is static and shared by both tests, so its list is emptied and its failure
     * switch is turned off before each run.
     */
    @BeforeEach
    void reset() {
        RecordingBootServices.calls.clear();
        RecordingBootServices.failCheck = false;
    }

    @Test
    void runStartsListenersAndBootServicesInOrder(CapturedOutput output) {
        try (ConfigurableApplicationContext ctx = AppBoot.run(BootTestApplication.class, ARGS)) {
            // The config-cache, biz and cap steps run before dubbo, mq, inner and monitor, and the
            // app check runs last.
            assertEquals(Arrays.asList("configCache", "biz", "cap", "dubbo", "mq", "inner", "monitor", "check"), RecordingBootServices.calls);
            assertEquals("GMT+8:00", System.getProperty("user.timezone"));
            assertSame(ctx, AppCtx.getContext());
            assertSame(ctx.getBean(PlatformProperties.class), AppCtx.getPlatformProperties());
        }
        assertThat(output.getOut())
            .contains("应用检查服务")
            .contains("初始化完成")
            .contains("bean cost stat")
            .contains("bean cost: ")
            .contains("应用启动成功");
    }

    @Test
    void failingAppCheckFailsStartUp(CapturedOutput output) {
        RecordingBootServices.failCheck = true;
        RuntimeException e = assertThrows(RuntimeException.class, () -> AppBoot.run(BootTestApplication.class, ARGS).close());
        assertEquals("app check failed", NestedExceptionUtils.getMostSpecificCause(e).getMessage());
        // The check step is the last one recorded, so nothing in the boot sequence runs after the
        // failing check.
        assertEquals("check", RecordingBootServices.calls.get(RecordingBootServices.calls.size() - 1));
        // On failure the output holds the first marker and lacks the one the success test expects
        // at the end.
        assertThat(output.getOut()).contains("启动初始化过程失败").doesNotContain("应用启动成功");
    }
}
