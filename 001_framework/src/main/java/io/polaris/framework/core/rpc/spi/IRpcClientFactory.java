/*
 * Builds outbound RPC clients, either addressed to an application by name or bound to one RPC
 * code.
 */
package io.polaris.framework.core.rpc.spi;

import io.polaris.framework.core.rpc.IRpcAppClient;
import io.polaris.framework.core.rpc.IRpcClient;

public interface IRpcClientFactory {
    IRpcAppClient buildRpcAppClient(String app);

    IRpcClient buildRpcClient(String rpcCode);
}
