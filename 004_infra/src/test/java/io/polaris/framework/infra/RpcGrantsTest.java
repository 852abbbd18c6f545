package io.polaris.framework.infra;

import io.polaris.framework.core.message.MessageCodes;
import io.polaris.framework.core.rpc.RpcAttachments;
import io.polaris.framework.core.rpc.RpcServices;
import io.polaris.framework.core.transfer.JsonPackets;
import io.polaris.framework.infra.cache.SrmCacheWriters;
import io.polaris.framework.infra.cache.model.CacheAppVo;
import io.polaris.framework.infra.cache.model.CacheRpcVo;
import io.polaris.framework.infra.session.AppSession;
import io.polaris.framework.infra.session.AppSessions;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * JtcSrmRpcAuthService as RpcAuths asks it on each received call, with every server-side check of
 * platform.rpc.auth.server.* on. Each case uses its own session, client app or client rpc, since
 * the service keeps each answer for 120 s.
 */
@ExtendWith(InfraHosts.class)
class RpcGrantsTest {

    @Test
    void grantsAllowAndMissingGrantsDeny() {
        // this app (bit 3) and the rpc infraWho (bit 5) have their grant checks on
        SrmCacheWriters.writeAppCache(CacheAppVo.builder().appId(InfraHosts.APP_ID).bitPos(3L).authzEnabled(true).build());
        SrmCacheWriters.writeRpcCache(CacheRpcVo.builder().rpcCode("infraWho").bitPos(5L).authzEnabled(true).build());
        SrmCacheWriters.addBitPosAuthzOfRoleToRpc("T1", "R1", 5);
        for (String app : new String[]{"friend", "half"}) {
            SrmCacheWriters.addBitPosAuthzOfAppToApp(app, 3);
        }
        SrmCacheWriters.addBitPosAuthzOfAppToRpc("friend", 5);
        SrmCacheWriters.addBitPosAuthzOfRpcToRpc("callerRpc", 5);
        createSession("sid-granted", "R1");
        createSession("sid-other", "R2");

        assertTrue(call("sid-granted", "friend", "callerRpc"));
        // no session: the session check lets it through
        assertTrue(call(null, "friend", "callerRpc"));
        // the session's roles lack the rpc
        assertFalse(call("sid-other", "friend", "callerRpc"));
        // the client app may not call this app
        assertFalse(call("sid-granted", "stranger", "callerRpc"));
        // the client app may call this app but not the rpc
        assertFalse(call("sid-granted", "half", "callerRpc"));
        // the calling rpc may not call the rpc
        assertFalse(call("sid-granted", "friend", "otherRpc"));
    }

    private static void createSession(String sid, String roles) {
        AppSession session = new AppSession();
        session.setSessionId(sid);
        session.setTenantId("T1");
        session.setUserName("user-" + sid);
        session.setRoleNoList(roles);
        AppSessions.createSession(session);
    }

    private static boolean call(String sid, String clientApp, String clientRpc) {
        String request = "{\"head\":{\"appId\":\"" + clientApp + "\",\"originRpcCode\":\"" + clientRpc + "\"}}";
        try {
            String response = RpcAttachments.withServerSide(() -> {
                if (sid != null) {
                    RpcAttachments.setReceivedRequest("SID", sid);
                }
                return RpcServices.doHttpRpc("infraWho", request);
            });
            return MessageCodes.isSuccess(JsonPackets.deserialize(response).get("head.errCode", String.class));
        } finally {
            AppSessions.clear();
        }
    }
}
