/*
 * Dispatches an RPC request by code to a registered IRpcService inside RpcBus.withServiceContext.
 * When no service is registered, it uses the fallback service for the current protocol, or
 * NoopRpcService if there is none.
 */
package io.polaris.framework.core.rpc;

import io.polaris.framework.core.rpc.spi.IRpcFallbackAppService;

public class BaseRpcAppService implements IRpcAppService {
    @Override
    public String invoke(String rpcCode, String request) {
        return RpcBus.withServiceContext(rpcCode, request, () -> {
            IRpcService rpcService = RpcRegistrar.instance().getRpcService(rpcCode);
            if (rpcService == null) {
                return fallback(rpcCode, request);
            }
            return rpcService.invoke(request);
        });
    }

    /**
     * Called from inside the withServiceContext callback, so getServiceProtocol is read during
     * that call; subclasses can override this to change how unregistered codes are handled.
     */
    protected String fallback(String code, String request) {
        String protocol = RpcBus.getServiceProtocol();
        IRpcFallbackAppService fallbackAppService = RpcRegistrar.instance().getFallbackAppService(protocol);
        if (fallbackAppService != null) {
            return fallbackAppService.invoke(code, request);
        }
        return NoopRpcService.INSTANCE.invoke(request);
    }
}
