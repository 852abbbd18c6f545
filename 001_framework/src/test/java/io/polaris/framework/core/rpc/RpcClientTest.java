/*
 * Starts the RPC test app once for the class and calls through the injected fixture client. One
 * test reaches a service running in the same JVM. The other calls a code that has no service and
 * reads the error reply made by the default client factory.
 */
package io.polaris.framework.core.rpc;

import io.polaris.fixture.rpc.DemoInput;
import io.polaris.fixture.rpc.DemoRpcClient;
import io.polaris.framework.core.consts.StdErrCodes;
import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.message.MessageCodes;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RpcClientTest {
    private static ConfigurableApplicationContext ctx;

    @BeforeAll
    static void start() {
        ctx = RpcTestApp.start();
    }

    @AfterAll
    static void stop() {
        ctx.close();
    }

    @Test
    void injectedClientCallsTheServiceInThisJvm() {
        DemoRpcClient client = ctx.getBean(DemoRpcClient.class);
        ExchangeDto out = client.echo("Tom");
        // served in this JVM: the service's own result comes back as it is
        assertEquals("hello Tom", out.getExt("greeting"));
        // The arguments 2 and 40 with negate false give 42, returned as a long.
        assertEquals(42L, client.add(2, 40, false));
        // an overload of the same name builds and calls on its own
        DemoInput input = new DemoInput();
        input.setName("Ann");
        assertEquals("hello Ann", client.echo(input).getExt("greeting"));
    }

    @Test
    void withoutServiceTheDefaultClientFactoryAnswersWithTheErrorReply() {
        ExchangeDto out = ctx.getBean(DemoRpcClient.class).absent("Tom");
        // The call does not throw; the head carries the called code and the standard error, so
        // callers must check errCode themselves.
        assertEquals("demoAbsent", out.getHead().getRpcCode());
        assertEquals(MessageCodes.format(StdErrCodes.$999999), out.getHead().getErrCode());
        assertEquals("未实现此客户端", out.getHead().getErrMsg());
        // the client context opened for the call is cleared afterwards
        assertThrows(RuntimeException.class, RpcBus::getClientContextOrThrow);
    }
}
