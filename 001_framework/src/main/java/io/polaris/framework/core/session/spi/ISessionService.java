/*
 * Provider contract behind Sessions: session lookup, creation from a JSON string, renewal and
 * deletion by id, plus a permission SQL map and a mutable map of current permission parameters.
 */
package io.polaris.framework.core.session.spi;

import io.polaris.framework.core.session.ISession;

import java.util.Map;

public interface ISessionService {
    boolean hasSession();

    ISession getSession();

    ISession getSession(String sessionId);

    Map<String, String> getPermissionSqlMap();

    void deleteSession(String sessionId);

    void createSession(String sessionId, String jsonData);

    void renewalSession(String sessionId);

    void setCurrentPermissionParam(String key, Object value);

    Map<String, Object> getCurrentPermissionParam();

    void removeCurrentPermissionParam(String key);
}
