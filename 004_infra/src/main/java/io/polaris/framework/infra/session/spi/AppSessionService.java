/*
 * Session SPI implementation that delegates each operation to the static AppSessions helper.
 * Lookup, deletion, renewal and the current permission parameters are forwarded unchanged. Only
 * createSession does its own work: it parses the JSON payload into an AppSession and optionally
 * replaces its id before storing it.
 */
package io.polaris.framework.infra.session.spi;

import io.polaris.core.service.ServiceOrder;
import io.polaris.core.string.Strings;
import io.polaris.framework.core.session.ISession;
import io.polaris.framework.core.session.spi.ISessionService;
import io.polaris.framework.infra.session.AppSession;
import io.polaris.framework.infra.session.AppSessions;
import io.polaris.json.Jacksons;

import java.util.Map;

@ServiceOrder(0)
public class AppSessionService implements ISessionService {

    @Override
    public boolean hasSession() {
        return AppSessions.hasSession();
    }

    @Override
    public ISession getSession() {
        return AppSessions.getSession();
    }

    @Override
    public ISession getSession(String sessionId) {
        return AppSessions.getSession(sessionId);
    }

    @Override
    public Map<String, String> getPermissionSqlMap() {
        return AppSessions.getPermissionSqlMap();
    }

    @Override
    public void deleteSession(String sessionId) {
        AppSessions.deleteSession(sessionId);
    }

    @Override
    public void createSession(String sessionId, String jsonData) {
        // The JSON must describe an AppSession. Its fields, including any sessionId inside the
        // payload, become the session's initial state.
        AppSession session = Jacksons.toJavaObject(jsonData, AppSession.class);
        // A blank argument keeps the id from the payload. For example, sessionId "" with JSON
        // holding sessionId "s1" stores the session as "s1", while sessionId "s2" with the same
        // JSON stores it as "s2".
        if (Strings.isNotBlank(sessionId)) {
            session.setSessionId(sessionId);
        }
        // This runs after the override so that AppSessions receives the final id.
        AppSessions.createSession(session);
    }

    @Override
    public void renewalSession(String sessionId) {
        AppSessions.renewalSession(sessionId);
    }

    @Override
    public void setCurrentPermissionParam(String key, Object value) {
        AppSessions.setCurrentPermissionParam(key, value);
    }

    @Override
    public Map<String, Object> getCurrentPermissionParam() {
        return AppSessions.getCurrentPermissionParam();
    }

    @Override
    public void removeCurrentPermissionParam(String key) {
        AppSessions.removeCurrentPermissionParam(key);
    }
}
