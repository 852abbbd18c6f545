/*
 * Read-only view of the current user's session. Only the session id and user id must be supplied;
 * every other attribute defaults to null, and the external flag defaults to the No code of YesNo.
 */
package io.polaris.framework.core.session;

import io.polaris.framework.core.data.consts.YesNo;

public interface ISession {
    String getSessionId();

    Long getUserId();

    default String getTenantId() {
        return null;
    }

    default String getUserName() {
        return null;
    }

    default String getCustId() {
        return null;
    }

    default String getBizDate() {
        return null;
    }

    default String getUserInstu() {
        return null;
    }

    default String getUserBch() {
        return null;
    }

    default String getDutyNoList() {
        return null;
    }

    default String getRoleNoList() {
        return null;
    }

    default String getExternal() {
        return YesNo.No.getCode();
    }
}
