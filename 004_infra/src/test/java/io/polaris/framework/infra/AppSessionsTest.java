/*
 * Tests AppSessions against the Redis and Spring app set up by InfraHosts. It checks the Redis
 * keys a session creates, renews and deletes, and that single-session control ends a user's other
 * sessions. It also checks that the RPC aspect requires a session and drops it from the thread,
 * that permission SQL is built from menu and role caches, and that audit fields are filled from
 * the session. Sessions are bound to the current thread, so clear runs after every test to keep
 * one test's session out of the next.
 */
package io.polaris.framework.infra;

import io.polaris.fixture.infra.AuditedEntity;
import io.polaris.fixture.infra.InfraRpcService;
import io.polaris.framework.core.rpc.RpcAttachments;
import io.polaris.framework.core.session.Sessions;
import io.polaris.framework.core.transfer.JsonPackets;
import io.polaris.framework.http.restful.CommonRestController;
import io.polaris.framework.infra.cache.BrmCacheWriters;
import io.polaris.framework.infra.cache.SrmCacheWriters;
import io.polaris.framework.infra.cache.model.CacheAppVo;
import io.polaris.framework.infra.cache.model.CacheBchVo;
import io.polaris.framework.infra.cache.model.CacheMenuDataVo;
import io.polaris.framework.infra.cache.model.CacheMenuRoleDataVo;
import io.polaris.framework.infra.session.AppSession;
import io.polaris.framework.infra.session.AppSessions;
import io.polaris.framework.infra.session.SessionException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.multipart.support.StandardServletMultipartResolver;

import redis.clients.jedis.Jedis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * App sessions on the common Redis template, the session aspect around RPC services, data
 * permission SQL, and the audit fields filled from the session.
 */
@ExtendWith(InfraHosts.class)
class AppSessionsTest {

    @AfterEach
    void clear() {
        // Without this call, a session from mockSession would stay bound to the JUnit thread and
        // change the results of later tests.
        AppSessions.clear();
    }

    private static AppSession session(String sid, String tenant, String user) {
        // Every session built here has user id 11 and the real name 王五, which the audit test
        // checks against.
        AppSession session = new AppSession();
        session.setSessionId(sid);
        session.setTenantId(tenant);
        session.setUserName(user);
        session.setUserId(11L);
        session.setUserRealName("王五");
        return session;
    }

    @Test
    void createGetRenewAndDelete() {
        String sid = AppSessions.createSessionId();
        AppSessions.createSession(session(sid, "T1", "u11"));
        try (Jedis jedis = InfraHosts.jedis()) {
            // A new session key, SID: plus the id, gets a TTL above 3500 s. Its id is also added
            // to the user's hash, which is keyed by tenant and user name.
            assertTrue(jedis.ttl("SID:" + sid) > 3500);
            assertTrue(jedis.hexists("jtc:sso:user:sid:T1:u11", sid));
            assertEquals("王五", AppSessions.getSession(sid).getUserRealName());
            // through the session service of 001
            assertEquals("u11", ((AppSession) Sessions.getSession(sid)).getUserName());

            // renewed to 2400 s only once fewer than 1200 s are left
            AppSessions.renewalSession(sid);
            // A fresh session has far more than 1200 s left, so this renewal leaves the TTL alone.
            assertTrue(jedis.ttl("SID:" + sid) > 3500);
            // Cutting the TTL to 1000 s, below the 1200 s threshold, makes the next renewal set it
            // to 2400. A slow test can find it a little lower, which is why the check allows above
            // 2300.
            jedis.expire("SID:" + sid, 1000);
            AppSessions.renewalSession(sid);
            long ttl = jedis.ttl("SID:" + sid);
            assertTrue(ttl > 2300 && ttl <= 2400, "ttl " + ttl);

            // Deleting through Sessions must remove both the session key and its entry in the user
            // hash.
            Sessions.deleteSession(sid);
            assertFalse(jedis.exists("SID:" + sid));
            assertFalse(jedis.hexists("jtc:sso:user:sid:T1:u11", sid));
            assertNull(AppSessions.getSession(sid));
        }
    }

    @Test
    void singleSessionControlEndsTheUsersOtherSessions() {
        AppSessions.createSession(session("s-first", "T1", "u12"));
        AppSessions.createSession(session("s-second", "T1", "u12"));
        assertNotNull(AppSessions.getSession("s-first"));
        AppSession single = session("s-single", "T1", "u12");
        single.setSessionCtrl("Y");
        // With sessionCtrl set to "Y", creating the third session ends both earlier sessions of
        // u12 in tenant T1.
        AppSessions.createSession(single);
        assertNull(AppSessions.getSession("s-first"));
        assertNull(AppSessions.getSession("s-second"));
        assertNotNull(AppSessions.getSession("s-single"));
    }

    @Test
    void aspectRequiresASessionAndClearsItAfterTheRpcCall() {
        InfraRpcService service = InfraHosts.app.getBean(InfraRpcService.class);
        // With no session bound to the thread, the guarded call fails with SessionException.
        assertThrows(SessionException.class, service::guarded);
        AppSessions.mockSession(session("s-mock", "T1", "u13"));
        assertNotNull(service.guarded());
        // the outermost RpcService call clears the thread's session afterwards
        assertNull(AppSessions.getSession());

        String sid = AppSessions.createSessionId();
        AppSessions.createSession(session(sid, "T1", "u14"));
        try (Jedis jedis = InfraHosts.jedis()) {
            // Leaving only 100 s means finding the session by SID during the call must renew it.
            // The check after the lambda looks for a TTL above 2300.
            jedis.expire("SID:" + sid, 100);
            RpcAttachments.withServerSide(() -> {
                RpcAttachments.setReceivedRequest("SID", sid);
                assertEquals("u14", service.who().getExt("user"));
                // the session found by the SID was renewed and dropped from the thread
                RpcAttachments.removeReceivedRequest("SID");
                assertNull(AppSessions.getSession());
            });
            assertTrue(jedis.ttl("SID:" + sid) > 2300);
        }
    }

    @Test
    void permissionSqlIsBuiltFromMenuDataAndTheSessionRoles() {
        // P1 is a child of P0, so the sub-branches of P0 used for ${userBchs} include P1.
        BrmCacheWriters.writeBchCache(CacheBchVo.builder().bchCode("P0").bchName("总部").enabled(true).build());
        BrmCacheWriters.writeBchCache(CacheBchVo.builder().bchCode("P1").bchName("分部").parentCode("P0").enabled(true).build());
        CacheMenuDataVo menuData = new CacheMenuDataVo();
        // "own" has no default SQL. "bch" falls back to the single-branch condition when it is not
        // granted.
        menuData.put("own", new CacheMenuDataVo.Value("t.user_name = ${userName}", null));
        menuData.put("bch", new CacheMenuDataVo.Value("t.bch in ${userBchs}", "t.bch = ${userBch}"));
        BrmCacheWriters.writeMenuDataCache("T2", "M2", menuData);
        CacheMenuRoleDataVo menuRole = new CacheMenuRoleDataVo();
        menuRole.put("R1", "own");
        menuRole.put("R2", "bch");
        BrmCacheWriters.writeMenuRoleDataCache("T2", "M2", menuRole);

        // R1 is granted only "own". "bch" then adds its default SQL, and the two are joined with
        // or inside parentheses to give permissions, while permission_own holds only the granted
        // SQL.
        Map<String, String> sql = AppSessions.getPermissionSqlMap("T2", "M2", new HashSet<>(Arrays.asList("R1")));
        assertEquals("t.user_name = ${userName}", sql.get("permission_own"));
        assertEquals("(t.user_name = ${userName} or t.bch = ${userBch})", sql.get("permissions"));
        // The menu M9 has no cached data, so the map is empty.
        assertTrue(AppSessions.getPermissionSqlMap("T2", "M9", new HashSet<>(Arrays.asList("R1"))).isEmpty());

        // for the menu of a gateway call, filled from the session found by its token; the client
        // app is granted as in RpcGrantsTest, since the server-side grant checks are on
        SrmCacheWriters.writeAppCache(CacheAppVo.builder().appId(InfraHosts.APP_ID).bitPos(3L).authzEnabled(true).build());
        SrmCacheWriters.addBitPosAuthzOfAppToApp("friend", 3);
        // The quote in u'15 is there to check escaping. It should appear doubled in the SQL
        // literal as 'u''15'.
        AppSession session = session("s-perm", "T2", "u'15");
        session.setUserBch("P0");
        session.setRoleNoList("R1,R2");
        AppSessions.createSession(session);
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/api/infraPermission");
        request.addHeader("Access-Token", "s-perm");
        request.addHeader("Access-Menu", "M2");
        request.setContent("{\"head\":{\"appId\":\"friend\"}}".getBytes(StandardCharsets.UTF_8));
        String out = new CommonRestController(new StandardServletMultipartResolver()).doService(request, new MockHttpServletResponse());
        // Roles R1 and R2 grant both data ids, so bch uses its sql and not its default.
        // ${userBchs} expands to P0's sub-branch P1 followed by P0 itself.
        assertEquals("(t.user_name = 'u''15' or t.bch in ('P1','P0'))", JsonPackets.deserialize(out).get("permissions", String.class));
    }

    @Test
    void auditFieldsAreFilledFromTheSession() {
        AppSessions.mockSession(session("s-audit", "T1", "u16"));
        AuditedEntity created = new AuditedEntity();
        // fillCreatable sets both the create and the update fields from the mocked session. Both
        // dates come from one value, which is why the check requires them to be equal.
        AppSessions.fillCreatable(created);
        assertEquals(11L, created.getCreateUser());
        assertEquals("u16", created.getCreateUserName());
        assertEquals("王五", created.getCreateUserRealName());
        assertEquals("u16", created.getUpdateUserName());
        assertNotNull(created.getCreateDate());
        assertEquals(created.getCreateDate(), created.getUpdateDate());

        // IfAbsent keeps what is set
        AuditedEntity kept = new AuditedEntity();
        kept.setUpdateUserName("earlier");
        Date date = new Date(0);
        kept.setUpdateDate(date);
        // Only the fields that are still null are filled, so the user id is set while the name and
        // date already there stay. The create fields are not touched.
        AppSessions.fillUpdatableIfAbsent(kept);
        assertEquals("earlier", kept.getUpdateUserName());
        assertEquals(date, kept.getUpdateDate());
        assertEquals(11L, kept.getUpdateUser());
        assertNull(kept.getCreateUser());
    }
}
