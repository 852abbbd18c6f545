/*
 * Server-side dispatch: the public entry points tag the call with its protocol, then doRpc opens a
 * service context for the code and request. It looks up the registered service and invokes it with
 * the raw request string.
 */
package io.polaris.framework.core.rpc;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.err.PlatformRpcException;

public class RpcServices {
    public static String doHttpRpc(String code, String request) {
        return RpcBus.withServiceProtocol("http", () -> doRpc(code, request));
    }

    public static String doInnerSocketRpc(String code, String request) {
        return RpcBus.withServiceProtocol("innerSocket", () -> doRpc(code, request));
    }

    private static String doRpc(String code, String request) {
        if (code == null) throw new IllegalArgumentException();
        //建立上下文,供后续使用
        return RpcBus.withServiceContext(code, request, () -> {
            RpcRegistrar.ServiceHolder holder = RpcRegistrar.instance().getRpcServiceHolder(code);
            if (holder == null) {
                throw new PlatformRpcException("接口码不存在");
            }
            // Absent metadata skips this check; an inactive service is refused unless the server
            // setting enableInactiveService is on.
            if (holder.getMetadata() != null && !holder.getMetadata().isActive()) {
                boolean enableInactiveService = AppCtx.getPlatformProperties().getRpc().getServer().isEnableInactiveService();
                if (!enableInactiveService) {
                    throw new PlatformRpcException("接口码未激活");
                }
            }
            IRpcService rpcService = holder.getService();
            // A holder without a service is reported the same way as an unknown code.
            if (rpcService == null) {
                throw new PlatformRpcException("接口码不存在");
            }
            return rpcService.invoke(request);
        });
    }
}
