/*
 * Exposes the application's OpenAPI documentation as three internal, application-scoped RPC
 * services: one lists the document groups, one returns a single group's JSON, and one returns the
 * JSON of every group. Each reads from the OpenApiResource held by the RpcRegistrar singleton.
 * Each puts its result into a named extension field of a fresh ExchangeDto instead of a typed
 * body, so callers must read the "groups", "openApiDoc" or "openApiDocs" key.
 */
package io.polaris.framework.core.rpc.service;

import io.polaris.framework.core.consts.Bool;
import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.rpc.RpcRegistrar;
import io.polaris.framework.core.rpc.annotation.RpcInputPath;
import io.polaris.framework.core.rpc.annotation.RpcService;
import io.polaris.framework.core.rpc.consts.RpcScope;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 平台RPC服务
 */
@RpcService
public class PlatRpcService {
    private static final Logger log = LoggerFactory.getLogger(PlatRpcService.class);

    @RpcService(code = "getOpenApiGroups", name = "获取OpenApi文档组", scope = RpcScope.APPLICATION, internal = Bool.TRUE)
    public ExchangeDto getOpenApiGroups() {
        ExchangeDto output = new ExchangeDto();
        Set<String> groupSet = RpcRegistrar.instance().getOpenApiResource().getGroupSet();
        output.setExt("groups", groupSet);
        return output;
    }

    @RpcService(code = "getOpenApiDoc", name = "获取OpenApi指定组的文档", scope = RpcScope.APPLICATION, internal = Bool.TRUE)
    public ExchangeDto getOpenApiDoc(@RpcInputPath("group") String group) {
        // The group name is bound from the request path parameter "group" and passed straight
        // through to the resource.
        String json = RpcRegistrar.instance().getOpenApiResource().getOpenApiAsJsonString(group);
        ExchangeDto output = new ExchangeDto();
        output.setExt("openApiDoc", json);
        return output;
    }

    @RpcService(code = "getOpenApiDocs", name = "获取OpenApi所有组的文档", scope = RpcScope.APPLICATION, internal = Bool.TRUE)
    public ExchangeDto getOpenApiDocs() {
        Set<String> groupSet = RpcRegistrar.instance().getOpenApiResource().getGroupSet();
        // LinkedHashMap keeps the documents in the iteration order of the group set, so callers
        // see groups in the same order getOpenApiGroups returns them.
        Map<String, String> openApiDocs = new LinkedHashMap<>();
        for (String group : groupSet) {
            String json = RpcRegistrar.instance().getOpenApiResource().getOpenApiAsJsonString(group);
            openApiDocs.put(group, json);
        }
        ExchangeDto output = new ExchangeDto();
        output.setExt("openApiDocs", openApiDocs);
        return output;
    }
}
