/*
 * Static facade over the pluggable session services: each call looks up the ISessionService or
 * IRpcSessionService provider and delegates to it. When no provider is present, queries answer
 * false or null and commands do nothing, so callers must cope with a missing session without any
 * exception. The protocol checks read the protocol name from RpcBus instead.
 */
package io.polaris.framework.core.session;

import io.polaris.core.service.provider.ServiceProvider;
import io.polaris.framework.core.rpc.RpcBus;
import io.polaris.framework.core.session.spi.IRpcSessionService;
import io.polaris.framework.core.session.spi.ISessionService;
import io.polaris.framework.core.sql.ISql;

import java.math.BigDecimal;
import java.util.Map;

public class Sessions {
    private static final ServiceProvider<IRpcSessionService> rpcSessionService = ServiceProvider.of(IRpcSessionService.class);

    private static final ServiceProvider<ISessionService> sessionService = ServiceProvider.of(ISessionService.class);

    public static ServiceProvider<IRpcSessionService> getRpcSessionService() {
        return rpcSessionService;
    }

    public static ServiceProvider<ISessionService> getSessionService() {
        return sessionService;
    }

    public static boolean hasSession() {
        return sessionService.optional().map(ISessionService::hasSession).orElse(false);
    }

    public static ISession getSession() {
        return sessionService.optional().map(ISessionService::getSession).orElse(null);
    }

    public static ISession getSession(String sessionId) {
        return sessionService.optional().map(o -> o.getSession(sessionId)).orElse(null);
    }

    public static void createSession(String sessionId, String jsonData) {
        sessionService.optional().ifPresent(o -> o.createSession(sessionId, jsonData));
    }

    public static void renewalSession(String sessionId) {
        sessionService.optional().ifPresent(o -> o.renewalSession(sessionId));
    }

    public static void deleteSession(String sessionId) {
        sessionService.optional().ifPresent(o -> o.deleteSession(sessionId));
    }

    public static Map<String, String> getPermissionSqlMap() {
        return sessionService.optional().map(ISessionService::getPermissionSqlMap).orElse(null);
    }

    public static String getSessionMenuId() {
        // The menu id comes from the RPC-side service, not from ISessionService, so it is null
        // whenever no IRpcSessionService is present, even while a session exists.
        return rpcSessionService.optional().map(IRpcSessionService::getMenuId).orElse(null);
    }

    public static boolean isDubbo() {
        // With the literal on the left, the check is simply false when RpcBus reports no protocol.
        // The match is exact and case-sensitive.
        return "dubbo".equals(RpcBus.getServiceProtocol());
    }

    public static boolean isHttp() {
        return "http".equals(RpcBus.getServiceProtocol());
    }

    public static boolean isInnerSocket() {
        return "innerSocket".equals(RpcBus.getServiceProtocol());
    }

    public static void setCurrentPermissionParam(String key, Object value) {
        sessionService.optional().ifPresent(service -> service.setCurrentPermissionParam(key, value));
    }

    public static void setCurrentPermissionParam(String key, ISql value) {
        // The cast to Object selects the general overload. Without it this call would resolve to
        // this same method and recurse until the stack overflows. The typed overloads only narrow
        // what callers may pass.
        setCurrentPermissionParam(key, (Object) value);
    }

    public static void setCurrentPermissionParam(String key, BigDecimal value) {
        setCurrentPermissionParam(key, (Object) value);
    }

    public static void setCurrentPermissionParam(String key, String value) {
        setCurrentPermissionParam(key, (Object) value);
    }

    public static Map<String, Object> getCurrentPermissionParam() {
        // Without a provider this returns null, not an empty map, so callers must check before
        // iterating.
        return sessionService.optional().map(service -> service.getCurrentPermissionParam()).orElse(null);
    }

    public static void removeCurrentPermissionParam(String key) {
        sessionService.optional().ifPresent(service -> service.removeCurrentPermissionParam(key));
    }
}
