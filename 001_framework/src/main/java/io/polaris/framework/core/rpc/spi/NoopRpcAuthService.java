/*
 * Authorization service that passes every check, returning true for session, app-to-app,
 * app-to-RPC and RPC-to-RPC checks, which is the same result the interface defaults give. It is
 * registered as a service default with order value Integer.MAX_VALUE.
 */
package io.polaris.framework.core.rpc.spi;

import io.polaris.core.service.ServiceDefault;

@ServiceDefault(value = Integer.MAX_VALUE)
public class NoopRpcAuthService implements IRpcAuthService {
    @Override
    public boolean checkSession(String serverRpc) {
        return true;
    }

    @Override
    public boolean checkAppToApp(String serverApp, String clientApp) {
        return true;
    }

    @Override
    public boolean checkAppToRpc(String serverRpc, String clientApp) {
        return true;
    }

    @Override
    public boolean checkRpcToRpc(String serverRpc, String clientRpc) {
        return true;
    }
}
