/*
 * Declares an RPC client interface with one call, which sends an application service resource
 * report and returns the ExchangeDto reply.
 */
package io.polaris.framework.infra.tunnel.rpc;

import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.rpc.annotation.RpcClient;
import io.polaris.framework.infra.tunnel.dto.OpenApiReportInputDto;

/**
 * The method below repeats this annotation with its own code and name.
 */
@RpcClient
public interface JtcOpenApiRpcClient {

    /**
     * 上报应用服务资源信息
     */
    @RpcClient(
            code = "JtcOpenApiReport",
            name = "应用服务资源信息上报"
    )
    ExchangeDto doJtcOpenApiReport(final OpenApiReportInputDto input);

}
