/*
 * Collects RPC service metadata into per-group maps as services are added, and turns one group
 * into an OpenAPI JSON document on request. Each service becomes a POST path item whose request
 * and response bodies are JSON schemas: either schemas taken directly from the metadata, or ones
 * resolved through Oas against the document being built. Causes and alternates are added as
 * extensions.
 */
package io.polaris.framework.core.rpc.oas;

import io.polaris.framework.core.context.env.Configurator;
import io.polaris.framework.core.err.PlatformException;
import io.polaris.framework.core.rpc.RpcServiceMetadata;
import io.swagger.v3.core.util.Json;
import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;
import io.swagger.v3.oas.models.tags.Tag;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * OpenAPI 3 文档资源
 * <p>
 * Keeps the visible services per group, keyed and sorted by path, and renders one document per
 * group with swagger-core. Hidden services (internal, inactive or marked hidden) are left out.
 */
public class OpenApiResource {
    private static final String JSON_MEDIA_TYPE = "application/json";
    /**
     * Maps a group name to its services keyed by path; the inner maps are synchronized TreeMaps,
     * so paths come out sorted, and a later service with the same path in a group replaces the
     * earlier one.
     */
    private final Map<String, Map<String, OpenApiMetadata>> groups = new ConcurrentHashMap<>();

    public void addMetadata(RpcServiceMetadata<?> metadata) {
        OpenApiMetadata openApiMetadata = new OpenApiMetadata(metadata);
        if (openApiMetadata.isHidden()) {
            return;
        }
        // A service listed under several groups is stored in each of them.
        for (String group : openApiMetadata.getGroups()) {
            groups.computeIfAbsent(group, k -> Collections.synchronizedMap(new TreeMap<>()))
                    .put(openApiMetadata.getPath(), openApiMetadata);
        }
    }

    public Set<String> getGroupSet() {
        // Sorted copy, so later additions do not change the returned set.
        return new TreeSet<>(groups.keySet());
    }

    /**
     * An unknown group gives a document without paths.
     */
    public String getOpenApiAsJsonString(String group) {
        OpenAPI openApi = new OpenAPI();
        openApi.info(new Info().title(Configurator.getInstance().getAppId() + ":" + group).version("1.0"));
        Components components = new Components();
        openApi.components(components);
        Paths paths = new Paths();
        openApi.paths(paths);
        Map<String, OpenApiMetadata> map = groups.getOrDefault(group, Collections.emptyMap());
        // Iterating a synchronized map requires holding its lock; otherwise a concurrent
        // addMetadata could modify it during the loop.
        synchronized (map) {
            for (OpenApiMetadata metadata : map.values()) {
                // Example: path "user/query" becomes "/user/query" with a POST operation.
                paths.addPathItem("/" + metadata.getPath(), new PathItem().post(buildOperation(openApi, metadata)));
            }
        }
        try {
            return Json.mapper().writeValueAsString(openApi);
        } catch (JsonProcessingException e) {
            throw PlatformException.of(e);
        }
    }

    private Operation buildOperation(OpenAPI openApi, OpenApiMetadata metadata) {
        Operation operation = new Operation()
                .operationId(metadata.getPath())
                .summary(metadata.getSummary())
                .description(metadata.getDescription());
        if (metadata.isDeprecated()) {
            operation.deprecated(true);
        }
        // Tags go through a TreeMap so they are added in name order; a tag already on the document
        // keeps the description it was first added with.
        new TreeMap<>(metadata.getTags()).forEach((name, description) -> {
            operation.addTagsItem(name);
            if (openApi.getTags() == null || openApi.getTags().stream().noneMatch(t -> name.equals(t.getName()))) {
                openApi.addTagsItem(new Tag().name(name).description(description));
            }
        });
        // A schema supplied by the metadata is used as is; otherwise Oas resolves the declared
        // schema with this document passed in.
        Schema<?> inputSchema = metadata.getExtInputSchema() != null ? metadata.getExtInputSchema()
                : Oas.resolveSchemaType(metadata.getInputSchema(), openApi);
        Schema<?> outputSchema = metadata.getExtOutputSchema() != null ? metadata.getExtOutputSchema()
                : Oas.resolveSchemaType(metadata.getOutputSchema(), openApi);
        operation.requestBody(new RequestBody().required(true)
                .content(new Content().addMediaType(JSON_MEDIA_TYPE, new MediaType().schema(inputSchema))));
        operation.responses(new ApiResponses().addApiResponse("200", new ApiResponse().description("OK")
                .content(new Content().addMediaType(JSON_MEDIA_TYPE, new MediaType().schema(outputSchema)))));
        // These extensions are written only when there is something to list, and causes are sorted
        // by key.
        if (!metadata.getCauses().isEmpty()) {
            operation.addExtension("x-causes", new TreeMap<>(metadata.getCauses()));
        }
        if (metadata.getAlternates() != null && metadata.getAlternates().length > 0) {
            operation.addExtension("x-alternates", Arrays.asList(metadata.getAlternates()));
        }
        return operation;
    }
}
