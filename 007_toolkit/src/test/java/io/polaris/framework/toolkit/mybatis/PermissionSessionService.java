/*
 * Implements ISessionService for the tests, answering only getPermissionSqlMap, from a per-thread
 * map that a test sets and clears. Every other method reports no session, returns null or does
 * nothing.
 */
package io.polaris.framework.toolkit.mybatis;

import io.polaris.framework.core.session.ISession;
import io.polaris.framework.core.session.spi.ISessionService;

import java.util.Map;

/**
 * Session service for the tests: only the permission values of the current thread, none unless a
 * test sets them.
 */
public class PermissionSessionService implements ISessionService {
    /**
     * Package-private so MybatisInterceptorTest can set and remove it directly. Each thread sees
     * only its own value.
     */
    static final ThreadLocal<Map<String, String>> PERMISSIONS = new ThreadLocal<>();

    @Override
    public Map<String, String> getPermissionSqlMap() {
        // Null on any thread where no test has set a map.
        return PERMISSIONS.get();
    }

    @Override
    public boolean hasSession() {
        // Never reports a session, so any code that checks for one sees none.
        return false;
    }

    @Override
    public ISession getSession() {
        return null;
    }

    @Override
    public ISession getSession(String sessionId) {
        return null;
    }

    @Override
    public void deleteSession(String sessionId) {
    }

    @Override
    public void createSession(String sessionId, String jsonData) {
    }

    @Override
    public void renewalSession(String sessionId) {
    }

    @Override
    public void setCurrentPermissionParam(String key, Object value) {
    }

    @Override
    public Map<String, Object> getCurrentPermissionParam() {
        return null;
    }

    @Override
    public void removeCurrentPermissionParam(String key) {
    }
}
