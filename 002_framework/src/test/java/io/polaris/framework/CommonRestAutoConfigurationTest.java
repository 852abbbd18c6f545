/*
 * Starts one servlet app for the whole class and checks what the auto-configurations add to it. It
 * checks the gateway controller on the /gw prefix, a RestTemplate built on a pooled Apache
 * HttpClient that uses the platform.rest.template settings, and a per-call RequestConfig bound
 * through RequestConfigContext. All three tests share the static context, template and base URL
 * set up in start, and stop closes the context after them.
 */
package io.polaris.framework;

import io.polaris.fixture.rest.RestApp;
import io.polaris.fixture.rest.RestFixtures;
import io.polaris.framework.core.transfer.JsonPacket;
import io.polaris.framework.core.transfer.JsonPackets;
import io.polaris.framework.http.context.RequestConfigContext;
import io.polaris.framework.http.restful.CommonRestController;

import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * A servlet web app on a loopback port joined by the auto-configurations of spring.factories.
 */
class CommonRestAutoConfigurationTest {
    private static ConfigurableApplicationContext ctx;
    private static RestTemplate restTemplate;
    private static String base;

    @BeforeAll
    static void start() {
        // Port 0 lets the server pick a free port. The pool sizes and timeouts passed here are the
        // exact numbers that restTemplateUsesThePooledClientAndUtf8Strings expects.
        ctx = new SpringApplicationBuilder(RestApp.class).web(WebApplicationType.SERVLET).run(
            "--server.address=127.0.0.1", "--server.port=0",
            "--platform.app-id=rest-test", "--platform.base-packages=io.polaris.fixture.rest",
            "--platform.rest.prefix=/gw",
            "--platform.rest.template.max-total=7", "--platform.rest.template.default-max-per-route=3",
            "--platform.rest.template.socket-timeout=4000", "--platform.rest.template.connect-timeout=2000",
            "--platform.rest.template.connection-request-timeout=300");
        restTemplate = ctx.getBean(RestTemplate.class);
        // Because the app was started with port 0, Spring Boot publishes the port it actually
        // bound in local.server.port, which goes into the base URL.
        base = "http://127.0.0.1:" + ctx.getEnvironment().getProperty("local.server.port") + "/gw";
    }

    @AfterAll
    static void stop() {
        ctx.close();
    }

    @Test
    void startRunsInitializerOnceAndServesTheGateway() {
        // The fixture counter must read exactly 1. A second run of the initializer while the
        // context starts would fail this test.
        assertEquals(1, RestFixtures.starts.get());
        ctx.getBean(CommonRestController.class);
        assertEquals("OK", JsonPackets.deserialize(restTemplate.getForObject(base, String.class)).get("value", String.class));
    }

    @Test
    void restTemplateUsesThePooledClientAndUtf8Strings() {
        HttpComponentsClientHttpRequestFactory factory = ctx.getBean(HttpComponentsClientHttpRequestFactory.class);
        assertSame(factory, restTemplate.getRequestFactory());
        // The HttpClient keeps its pool and default config in private fields, so they are read by
        // reflection under the names connManager and defaultConfig.
        PoolingHttpClientConnectionManager pool = (PoolingHttpClientConnectionManager) ReflectionTestUtils.getField(factory.getHttpClient(), "connManager");
        assertEquals(7, pool.getMaxTotal());
        assertEquals(3, pool.getDefaultMaxPerRoute());
        RequestConfig config = (RequestConfig) ReflectionTestUtils.getField(factory.getHttpClient(), "defaultConfig");
        assertEquals(4000, config.getSocketTimeout());
        assertEquals(2000, config.getConnectTimeout());
        assertEquals(300, config.getConnectionRequestTimeout());
        // Only the converter at index 1 is checked. It must be a StringHttpMessageConverter whose
        // default charset is UTF-8, so that Chinese text is not sent as ISO-8859-1.
        assertThat(restTemplate.getMessageConverters().get(1)).isInstanceOfSatisfying(StringHttpMessageConverter.class,
            c -> assertEquals(StandardCharsets.UTF_8, c.getDefaultCharset()));

        // A plain-text body goes out as UTF-8 and reaches the service as the raw input.
        JsonPacket out = JsonPackets.deserialize(restTemplate.postForObject(base + "/restEcho", "你好", String.class));
        assertEquals("你好", out.get("echo", String.class));
    }

    @Test
    void boundRequestConfigAppliesToTheRequest() {
        // A 200 ms read timeout is shorter than restSlow takes to answer, so the read must time
        // out. The underlying SocketTimeoutException reaches the caller wrapped in
        // ResourceAccessException.
        RequestConfig shortRead = RequestConfig.custom().setSocketTimeout(200).build();
        ResourceAccessException e = assertThrows(ResourceAccessException.class,
            () -> RequestConfigContext.with(shortRead, () -> restTemplate.postForObject(base + "/restSlow", "{}", String.class)));
        assertThat(e).hasCauseInstanceOf(SocketTimeoutException.class);
        // Without a binding the template's own timeouts hold.
        assertEquals("restSlow", JsonPackets.deserialize(restTemplate.postForObject(base + "/restSlow", "{}", String.class)).get("head.rpcCode", String.class));
    }
}
