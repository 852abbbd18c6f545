package io.polaris.framework.infra;

import io.polaris.fixture.infra.InfraRpcService;
import io.polaris.framework.infra.tunnel.dto.OpenApiReportInputDto;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * At ready, the OpenAPI documents of this app reach the JtcOpenApiReport service, here served in
 * this JVM by the fixture.
 */
@ExtendWith(InfraHosts.class)
class SrmReportListenerTest {

    @Test
    void openApiDocsAreReportedOnceAtReady() {
        assertEquals(1, InfraRpcService.reports.size());
        OpenApiReportInputDto input = InfraRpcService.reports.get(0);
        Map<String, String> docs = input.getOpenApiDocs();
        assertThat(docs).containsKey("default");
        assertThat(docs.get("default")).contains("/infraWho").contains("/infraGuarded");
    }
}
