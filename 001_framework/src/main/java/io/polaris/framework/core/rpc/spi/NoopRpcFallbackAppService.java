/*
 * Fallback application service that ignores the requested RPC code and passes the raw request to
 * the shared NoopRpcService instance, returning its answer unchanged.
 */
package io.polaris.framework.core.rpc.spi;

import io.polaris.core.service.ServiceDefault;
import io.polaris.framework.core.rpc.NoopRpcService;

@ServiceDefault
public class NoopRpcFallbackAppService implements IRpcFallbackAppService {
    @Override
    public String invoke(String rpcCode, String request) {
        return NoopRpcService.INSTANCE.invoke(request);
    }
}
