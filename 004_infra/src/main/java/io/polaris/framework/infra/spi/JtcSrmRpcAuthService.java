/*
 * Authorization checks for RPC calls. It covers a session calling an RPC, an app calling an app,
 * an app calling an RPC, and an RPC calling an RPC. Each public check calls a do-method and turns
 * any Throwable into a denial, logging it at error level. Each do-method looks up the server
 * resource in SrmCaches. An unknown resource or one with authz disabled is allowed. Otherwise the
 * client must be granted the resource's bit position. Each kind of check memoizes results by key
 * pair in its own Caffeine cache. A grant or revoke can therefore take up to 120 seconds to show.
 */
package io.polaris.framework.infra.spi;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import io.polaris.core.service.ServiceName;
import io.polaris.core.service.ServiceOrder;
import io.polaris.core.tuple.Tuple2;
import io.polaris.core.tuple.Tuples;
import io.polaris.framework.core.rpc.spi.IRpcAuthService;
import io.polaris.framework.infra.cache.SrmCaches;
import io.polaris.framework.infra.cache.model.CacheAppVo;
import io.polaris.framework.infra.cache.model.CacheRpcVo;
import io.polaris.framework.infra.session.AppSession;
import io.polaris.framework.infra.session.AppSessions;

import java.time.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ServiceName("jtc")
@ServiceOrder(Integer.MIN_VALUE)
public class JtcSrmRpcAuthService implements IRpcAuthService {
    private static final Logger log = LoggerFactory.getLogger(JtcSrmRpcAuthService.class);
    /**
     * Keyed by (serverRpc, sessionId). Each cache expires entries 120 seconds after they are
     * written and holds at most 1024 entries.
     */
    Cache<Tuple2<String, String>, Boolean> sessionToRpcAuthzCache = Caffeine.newBuilder().expireAfterWrite(Duration.ofSeconds(120)).maximumSize(1024).build();
    /**
     * Keyed by (serverRpc, clientApp).
     */
    Cache<Tuple2<String, String>, Boolean> appToRpcAuthzCache = Caffeine.newBuilder().expireAfterWrite(Duration.ofSeconds(120)).maximumSize(1024).build();
    /**
     * Keyed by (serverApp, clientApp).
     */
    Cache<Tuple2<String, String>, Boolean> appToAppAuthzCache = Caffeine.newBuilder().expireAfterWrite(Duration.ofSeconds(120)).maximumSize(1024).build();
    /**
     * Keyed by (serverRpc, clientRpc).
     */
    Cache<Tuple2<String, String>, Boolean> rpcToRpcAuthzCache = Caffeine.newBuilder().expireAfterWrite(Duration.ofSeconds(120)).maximumSize(1024).build();

    @Override
    public boolean checkSession(String serverRpc) {
        try {
            return doCheckSession(serverRpc);
        } catch (Throwable e) {
            log.error("权限校验过程发生异常，拒绝此次访问", e);
            return false;
        }
    }

    private boolean doCheckSession(String serverRpc) {
        AppSession session = AppSessions.getSession();
        // A call with no current session is not checked by role at all.
        if (session == null) {
            return true;
        }
        String sessionId = session.getSessionId();
        // The key holds only the session id. Tenant and roles are read when the entry is computed,
        // so later role changes in the same session stay unseen until the entry expires.
        Boolean rs = sessionToRpcAuthzCache.get(Tuples.of(serverRpc, sessionId), tuple -> {
            String tenantId = session.getTenantId();
            String[] roleIdArray = session.getRoleIdArray();
            CacheRpcVo rpcVo = SrmCaches.getRpc(serverRpc);
            if (rpcVo == null) {
                return true;
            }
            if (!rpcVo.isAuthzEnabled()) {
                return true;
            }

            Long rpcBitPos = rpcVo.getBitPos();
            // The call is allowed if any single role has the RPC's bit. For example, roles [r1,
            // r2] where only r2 is granted gives true. An empty array gives false, and a null
            // array throws, which leads to a denial.
            for (String roleId : roleIdArray) {
                boolean has = SrmCaches.hasAuthzRoleToRpc(tenantId, roleId, rpcBitPos);
                if (has) {
                    return true;
                }
            }
            return false;
        });
        // Compares against TRUE so that only a computed true allows the call.
        return Boolean.TRUE.equals(rs);
    }

    @Override
    public boolean checkAppToApp(String serverApp, String clientApp) {
        try {
            return doCheckAppToApp(serverApp, clientApp);
        } catch (Throwable e) {
            log.error("权限校验过程发生异常，拒绝此次访问", e);
            return false;
        }
    }

    private boolean doCheckAppToApp(String serverApp, String clientApp) {
        Boolean rs = appToAppAuthzCache.get(Tuples.of(serverApp, clientApp), tuple -> {
            CacheAppVo serverAppVo = SrmCaches.getApp(serverApp);
            // The server app's settings decide the outcome. A missing app or one with authz
            // disabled lets any client through.
            if (serverAppVo == null || !serverAppVo.isAuthzEnabled()) {
                return true;
            }
            return SrmCaches.hasAuthzAppToApp(clientApp, serverAppVo.getBitPos());
        });
        return Boolean.TRUE.equals(rs);
    }

    @Override
    public boolean checkAppToRpc(String serverRpc, String clientApp) {
        try {
            return doCheckAppToRpc(serverRpc, clientApp);
        } catch (Throwable e) {
            log.error("权限校验过程发生异常，拒绝此次访问", e);
            return false;
        }
    }

    /**
     * Public, and outside the try block, so a direct caller receives exceptions instead of a
     * denial.
     */
    public boolean doCheckAppToRpc(String serverRpc, String clientApp) {
        Boolean rs = appToRpcAuthzCache.get(Tuples.of(serverRpc, clientApp), tuple -> {
            CacheRpcVo rpcVo = SrmCaches.getRpc(serverRpc);
            if (rpcVo == null) {
                return true;
            }
            if (!rpcVo.isAuthzEnabled()) {
                return true;
            }

            if (SrmCaches.hasAuthzAppToRpc(clientApp, rpcVo.getBitPos())) {
                return true;
            }
            return false;
        });
        return Boolean.TRUE.equals(rs);
    }


    @Override
    public boolean checkRpcToRpc(String serverRpc, String clientRpc) {
        try {
            return doCheckRpcToRpc(serverRpc, clientRpc);
        } catch (Throwable e) {
            log.error("权限校验过程发生异常，拒绝此次访问", e);
            return false;
        }
    }

    /**
     * Public, and outside the try block, so a direct caller receives exceptions instead of a
     * denial.
     */
    public boolean doCheckRpcToRpc(String serverRpc, String clientRpc) {
        Boolean rs = rpcToRpcAuthzCache.get(Tuples.of(serverRpc, clientRpc), tuple -> {
            CacheRpcVo rpcVo = SrmCaches.getRpc(serverRpc);
            if (rpcVo == null) {
                return true;
            }
            if (!rpcVo.isAuthzEnabled()) {
                return true;
            }

            if (SrmCaches.hasAuthzRpcToRpc(clientRpc, rpcVo.getBitPos())) {
                return true;
            }
            return false;
        });
        return Boolean.TRUE.equals(rs);
    }
}
