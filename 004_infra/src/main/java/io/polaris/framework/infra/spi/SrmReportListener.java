/*
 * Runs once the application is ready and, if the platform's RPC settings enable it, reports the
 * service's OpenAPI documentation. It builds one JSON document for each group known to the
 * RpcRegistrar's OpenApiResource. It then sends all of them in a single call to
 * JtcOpenApiRpcClient.
 */
package io.polaris.framework.infra.spi;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.listener.spi.IApplicationReadyListener;
import io.polaris.framework.core.rpc.RpcRegistrar;
import io.polaris.framework.core.rpc.oas.OpenApiResource;
import io.polaris.framework.infra.tunnel.dto.OpenApiReportInputDto;
import io.polaris.framework.infra.tunnel.rpc.JtcOpenApiRpcClient;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ConfigurableApplicationContext;

public class SrmReportListener implements IApplicationReadyListener {
    private static final Logger log = LoggerFactory.getLogger(SrmReportListener.class);

    @Override
    public void onReady(final ConfigurableApplicationContext applicationContext) {
        try {
            // With the flag off, no client bean is looked up and nothing is sent.
            if (!AppCtx.getPlatformProperties().getRpc().isReportOpenApi()) {
                return;
            }
            JtcOpenApiRpcClient jtcOpenApiRpcClient = AppCtx.getBean(JtcOpenApiRpcClient.class);
            OpenApiResource openApiResource = RpcRegistrar.instance().getOpenApiResource();
            Set<String> groupSet = openApiResource.getGroupSet();
            // LinkedHashMap keeps the documents in the order groupSet yields them.
            Map<String, String> openApiDocs = new LinkedHashMap<>();
            for (String group : groupSet) {
                String json = openApiResource.getOpenApiAsJsonString(group);
                openApiDocs.put(group, json);
            }
            OpenApiReportInputDto input = new OpenApiReportInputDto();
            input.setOpenApiDocs(openApiDocs);
            jtcOpenApiRpcClient.doJtcOpenApiReport(input);
        } catch (Exception e) {
            log.warn("应用服务资源信息上报失败！{}", e.getMessage(), e);
        }
    }
}
