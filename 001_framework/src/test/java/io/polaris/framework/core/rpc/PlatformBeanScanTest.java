/*
 * Starts the shared RPC test app with default packages turned off. It checks that the fixture
 * service and client are each registered once, while no PlatRpcService bean is registered.
 */
package io.polaris.framework.core.rpc;

import io.polaris.fixture.rpc.DemoRpcClient;
import io.polaris.fixture.rpc.DemoRpcService;
import io.polaris.framework.core.rpc.service.PlatRpcService;

import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PlatformBeanScanTest {

    @Test
    void frameworkPackageIsLeftOutWhenDefaultPackagesAreDisabled() {
        try (ConfigurableApplicationContext ctx = RpcTestApp.start("--platform.default-packages-enabled=false")) {
            assertEquals(1, ctx.getBeanNamesForType(DemoRpcService.class).length);
            assertEquals(1, ctx.getBeanNamesForType(DemoRpcClient.class).length);
            assertEquals(0, ctx.getBeanNamesForType(PlatRpcService.class).length);
        }
    }
}
