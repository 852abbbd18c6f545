/*
 * Starts the RPC test app once with app-to-rpc server authorization turned on. It drives the
 * fixture services through RpcServices.doHttpRpc, which takes a code and a request text and
 * returns the reply text. The helpers parse the reply as a JSON packet and judge success by
 * head.errCode. Validation, business, lock and authorization failures come back as an error head,
 * while an unknown code throws. The last tests read the OpenAPI documents from PlatRpcService and
 * check that the generated service classes refer to real method names.
 */
package io.polaris.framework.core.rpc;

import io.polaris.fixture.rpc.DemoRpcService;
import io.polaris.fixture.rpc.MemoryLockService;
import io.polaris.fixture.rpc.RecordingAuthService;
import io.polaris.fixture.rpc.RecordingListener;
import io.polaris.framework.core.err.PlatformRpcException;
import io.polaris.framework.core.lock.DistributedLocks;
import io.polaris.framework.core.message.MessageCodes;
import io.polaris.framework.core.rpc.service.PlatRpcService;
import io.polaris.framework.core.transfer.JsonPacket;
import io.polaris.framework.core.transfer.JsonPackets;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RpcServerTest {
    private static ConfigurableApplicationContext ctx;

    @BeforeAll
    static void start() {
        // Turns on server-side authorization by appId, so RecordingAuthService is consulted; the
        // listener test relies on this.
        ctx = RpcTestApp.start("--platform.rpc.auth.server.app-to-rpc=true");
    }

    @AfterAll
    static void stop() {
        ctx.close();
    }

    private static JsonPacket call(String code, String request) {
        return JsonPackets.deserialize(RpcServices.doHttpRpc(code, request));
    }

    /**
     * Success is judged from the head's errCode text alone.
     */
    private static boolean success(JsonPacket out) {
        return MessageCodes.isSuccess(out.get("head.errCode", String.class));
    }

    @Test
    void scannedServiceAnswersWithExchangeJson() {
        assertNotNull(ctx.getBean(DemoRpcService.class));
        assertNotNull(ctx.getBean(PlatRpcService.class));
        // The request has no head, yet the reply has one holding the rpc code. The service's own
        // fields sit at the top level, for example greeting.
        JsonPacket out = call("demoEcho", "{\"name\":\"Tom\"}");
        assertTrue(success(out));
        assertEquals("demoEcho", out.get("head.rpcCode", String.class));
        assertEquals("hello Tom", out.get("greeting", String.class));
    }

    @Test
    void primitiveParametersAndReturnAreBoxed() {
        // The JSON numbers fill primitive parameters: 2 + 40 negated gives -42, which comes back
        // boxed as a Long.
        JsonPacket out = call("demoAdd", "{\"a\":2,\"b\":40,\"negate\":true}");
        assertTrue(success(out));
        assertEquals(-42L, out.get("value", Long.class));
    }

    @Test
    void xmlRequestGetsXmlReply() {
        // An XML request gets an XML reply under the same root element.
        String rs = RpcServices.doHttpRpc("demoEcho", "<req><name>Tom</name></req>");
        assertThat(rs).startsWith("<").contains("<req>").contains("<greeting>hello Tom</greeting>");
    }

    @Test
    void unknownCodeIsRefused() {
        // doHttpRpc throws for a code that has no registered service instead of building an error
        // reply.
        PlatformRpcException e = assertThrows(PlatformRpcException.class, () -> RpcServices.doHttpRpc("noSuchCode", "{}"));
        assertEquals("接口码不存在", e.getMessage());

        // the app service answers an unknown code through the fallback service instead
        JsonPacket out = JsonPackets.deserialize(RpcRegistrar.instance().getRpcAppService().invoke("noSuchCode", "{}"));
        assertFalse(success(out));
        assertEquals("接口码不存在", out.get("head.errMsg", String.class));
    }

    @Test
    void failuresGiveTheErrorHead() {
        // An empty body fails validation, and the message carries both the general failure text
        // and the field's own message; a name of "A" passes.
        JsonPacket invalid = call("demoValid", "{}");
        assertFalse(success(invalid));
        assertThat(invalid.get("head.errMsg", String.class)).contains("参数校验失败").contains("名称不能为空");
        assertTrue(success(call("demoValid", "{\"name\":\"A\"}")));

        // A failing business method still produces a reply whose head names the code and carries
        // the failure text.
        JsonPacket failed = call("demoFail", "{}");
        assertFalse(success(failed));
        assertEquals("demoFail", failed.get("head.rpcCode", String.class));
        assertEquals("业务处理失败", failed.get("head.errMsg", String.class));
    }

    @Test
    void lockedServiceHoldsItsLockWhileRunning() {
        // The key is built from rpc:demoLock and the request's id 42, and it matches the key the
        // service locks.
        String key = DistributedLocks.buildSysKey("rpc:demoLock", "42");
        JsonPacket out = call("demoLock", "{\"id\":\"42\"}");
        assertTrue(success(out));
        // held true shows the lock was taken while the method ran, and the event list shows the
        // lock came before the unlock for that key.
        assertEquals(Boolean.TRUE, out.get("held", Boolean.class));
        assertThat(MemoryLockService.events).containsSubsequence("lock:" + key, "unlock:" + key);

        // lockAwait=false: a lock held elsewhere refuses the call instead of waiting
        MemoryLockService.lockedElsewhere.add(key);
        try {
            JsonPacket refused = call("demoLock", "{\"id\":\"42\"}");
            assertFalse(success(refused));
            assertEquals("当前存在正在运行中的接口", refused.get("head.errMsg", String.class));
        } finally {
            MemoryLockService.lockedElsewhere.remove(key);
        }
    }

    @Test
    void listenerAndAuthServiceAreCalled() {
        // The static event list is shared across calls, so it is cleared before each check.
        RecordingListener.events.clear();
        assertTrue(success(call("demoListen", "{\"head\":{\"appId\":\"friend\"}}")));
        assertEquals(Arrays.asList("before:demoListen", "parse:demoListen", "return:demoListen", "response:demoListen", "after:demoListen"),
                RecordingListener.events);

        RecordingListener.events.clear();
        // The appId intruder is refused, and both calls reached the auth service. The listener
        // records a throw stage and no return stage.
        JsonPacket refused = call("demoListen", "{\"head\":{\"appId\":\"intruder\"}}");
        assertFalse(success(refused));
        assertThat(RecordingAuthService.calls).contains("demoListen<-friend", "demoListen<-intruder");
        assertThat(RecordingListener.events).contains("throw:demoListen").doesNotContain("return:demoListen");
    }

    @Test
    void platRpcServiceReturnsOpenApiGroupsAndDocuments() {
        JsonPacket groups = call("getOpenApiGroups", "{}");
        // The groups are sorted first so the comparison does not depend on the order of the reply.
        assertEquals(Arrays.asList("default", "demo"), groups.get("groups", Collection.class).stream().sorted().collect(java.util.stream.Collectors.toList()));

        // The document comes back as a JSON string inside the reply and is parsed as a second
        // packet. Each path is /code with a post operation.
        String doc = call("getOpenApiDoc", "{\"group\":\"default\"}").get("openApiDoc", String.class);
        JsonPacket openApi = JsonPackets.deserialize(doc);
        assertThat(openApi.get("openapi", String.class)).startsWith("3.");
        Map<String, Object> paths = openApi.get("paths", Map.class);
        // internal services (PlatRpcService's own) stay out of the documents
        assertThat(paths).containsKeys("/demoEcho", "/demoFail").doesNotContainKeys("/demoValid", "/getOpenApiDoc");
        assertEquals("问候", openApi.get("paths./demoEcho.post.summary", String.class));
        // Causes are listed under x-causes, keyed by cause code with the message as the value, for
        // example C00001 maps to 名称为空.
        assertEquals("名称为空", openApi.get("paths./demoEcho.post.x-causes.C00001", String.class));

        Map<String, Object> docs = call("getOpenApiDocs", "{}").get("openApiDocs", Map.class);
        assertThat(docs).containsOnlyKeys("default", "demo");
        assertThat(String.valueOf(docs.get("demo"))).contains("/demoValid");
    }

    @Test
    void generatedCodeCallsRealMethodNames() throws Exception {
        // Every static String on ClassBuildHelper names a method that generated code calls; none
        // may start with lambda$, so each must be a declared method name.
        for (Field field : ClassBuildHelper.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                field.setAccessible(true);
                assertThat((String) field.get(null)).as(field.getName()).doesNotStartWith("lambda$");
            }
        }
        assertEquals("doInvoke", ClassBuildHelper.BaseRpcService$doInvoke);
        assertEquals("toMap", ClassBuildHelper.XsonKit$toMap);
        assertEquals("getOrCreateRpcClient", ClassBuildHelper.RpcRegistrar$getOrCreateRpcClient);
        IRpcService service = RpcRegistrar.instance().getRpcService("demoEcho");
        // The class registered for demoEcho must declare doInvoke(Object[]) itself rather than
        // inherit it.
        assertEquals(service.getClass(), service.getClass().getDeclaredMethod("doInvoke", Object[].class).getDeclaringClass());
    }
}
