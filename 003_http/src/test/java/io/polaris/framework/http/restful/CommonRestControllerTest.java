/*
 * Runs CommonRestController behind the /api prefix in a loopback servlet app and calls it over
 * HTTP with a RestTemplate that lives outside the context. The tests cover the health answer on
 * the prefix, how headers and query parameters reach a service as parameters and attachments,
 * choosing the RPC code from the body path rpc.code, the default error head, multipart uploads,
 * and file download headers. The post helper sends a body with the given headers and parses the
 * reply as a JsonPacket.
 */
package io.polaris.framework.http.restful;

import io.polaris.framework.core.consts.StdErrCodes;
import io.polaris.framework.core.message.MessageCodes;
import io.polaris.framework.core.transfer.JsonPacket;
import io.polaris.framework.core.transfer.JsonPackets;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartResolver;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The controller in a servlet web app on a loopback port, over the RPC services of the fixture package.
 */
class CommonRestControllerTest {
    private static ConfigurableApplicationContext ctx;
    private static String base;
    /**
     * The client is built on its own rather than taken from the app context, so these tests do not
     * depend on the template the auto-configuration creates.
     */
    private static final RestTemplate http = new RestTemplate(new HttpComponentsClientHttpRequestFactory());

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class GatewayApp {
        // Declared as 002's CommonRestAutoConfiguration declares it.
        @Bean
        public CommonRestController commonRest(MultipartResolver multipartResolver) {
            return new CommonRestController(multipartResolver);
        }
    }

    @BeforeAll
    static void start() {
        // request-rpc-code-path=rpc.code is what lets codeAtRequestRpcCodePathWinsOverUri route by
        // the body instead of by the URI.
        ctx = new SpringApplicationBuilder(GatewayApp.class).web(WebApplicationType.SERVLET).run(
            "--server.address=127.0.0.1", "--server.port=0",
            "--platform.app-id=http-test", "--platform.base-packages=io.polaris.fixture.http",
            "--platform.rest.prefix=/api", "--platform.rest.request-rpc-code-path=rpc.code");
        base = "http://127.0.0.1:" + ctx.getEnvironment().getProperty("local.server.port") + "/api";
    }

    @AfterAll
    static void stop() {
        ctx.close();
    }

    private static JsonPacket post(String path, HttpHeaders headers, Object body) {
        // The reply is read as a String and then parsed, so each test can reach fields by dotted
        // path, such as head.rpcCode.
        return JsonPackets.deserialize(http.postForObject(base + path, new HttpEntity<>(body, headers), String.class));
    }

    private static HttpHeaders json() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    @Test
    void prefixAnswersHealth() {
        assertEquals("OK", JsonPackets.deserialize(http.getForObject(base, String.class)).get("value", String.class));
    }

    @Test
    void postReachesServiceWithParametersAndAttachments() {
        HttpHeaders headers = json();
        // The Access-Token header should reach the service as the SID value, and menuId should
        // reach it under the same name.
        headers.set("Access-Token", "token-1");
        headers.set("menuId", "menu-1");
        headers.set("X-Forwarded-For", "unknown");
        headers.set("X-Real-IP", "198.51.100.7, 127.0.0.1");
        headers.set("User-Agent", "gateway-test");
        // The .do suffix is dropped from the URI to give the code gwEcho, and the lang query
        // parameter is passed through as a parameter.
        JsonPacket out = post("/gwEcho.do?lang=zh", headers, "{\"name\":\"Tom\"}");
        assertEquals("gwEcho", out.get("head.rpcCode", String.class));
        assertEquals("hello Tom", out.get("greeting", String.class));
        assertEquals("zh", out.get("lang", String.class));
        assertEquals("token-1", out.get("SID", String.class));
        assertEquals("menu-1", out.get("menuId", String.class));
        assertEquals("198.51.100.7", out.get("request_ip", String.class));
        assertEquals("gateway-test", out.get("user_agent", String.class));

        JsonPacket plain = post("/gwEcho", new HttpHeaders(), "name=Ann");
        assertEquals("127.0.0.1", plain.get("request_ip", String.class));
        assertEquals(null, plain.get("SID", String.class));
    }

    @Test
    void codeAtRequestRpcCodePathWinsOverUri() {
        // The URI names the code "other", but the body's rpc.code holds gwEcho, and that value is
        // the one used.
        JsonPacket out = post("/other", json(), "{\"rpc\":{\"code\":\"gwEcho\"},\"name\":\"Ann\"}");
        assertEquals("gwEcho", out.get("head.rpcCode", String.class));
        assertEquals("hello Ann", out.get("greeting", String.class));
    }

    @Test
    void failureGivesTheDefaultErrorHead() {
        JsonPacket out = post("/noSuchCode", json(), "{}");
        // An unknown code gets $999999 in the format MessageCodes gives it, along with the
        // "interface code does not exist" message.
        assertEquals(MessageCodes.format(StdErrCodes.$999999), out.get("head.errCode", String.class));
        assertEquals("接口码不存在", out.get("head.errMsg", String.class));
    }

    @Test
    void multipartFilesReachServiceAsFileDtoAndFileListDto() {
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
        parts.add("note", "两个文件");
        // The part is named "dir/a.txt" but the service sees a.txt. The expected string is built
        // as name|extension|size|content.
        parts.add("one", file("dir/a.txt", "alpha"));
        parts.add("many", file("b.csv", "beta"));
        parts.add("many", file("c", "gamma"));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        JsonPacket out = post("/gwUpload", headers, parts);
        assertEquals("两个文件", out.get("note", String.class));
        assertEquals("a.txt|txt|5|alpha", out.get("one", String.class));
        // Each file in the list ends with ";". The file "c" has no extension, so its extension
        // prints as null.
        assertEquals("b.csv|csv|4|beta;c|null|5|gamma;", out.get("many", String.class));
    }

    @Test
    void downloadStreamsTheFileBack() {
        // The reply is read as raw bytes, because the body is the file content and not a JSON
        // packet.
        ResponseEntity<byte[]> rs = http.postForEntity(base + "/gwDownload", new HttpEntity<>("{}", json()), byte[].class);
        assertEquals("report body", new String(rs.getBody(), StandardCharsets.UTF_8));
        assertEquals("application/force-download;charset=UTF-8", rs.getHeaders().getFirst(HttpHeaders.CONTENT_TYPE));
        String encoded = "%E6%8A%A5%E8%A1%A8%201.txt";
        // The same percent-encoded name fills both the quoted fileName and the UTF-8 fileName*
        // parameter.
        assertEquals("attachment;fileName=\"" + encoded + "\";fileName*=UTF-8''" + encoded,
            rs.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION));
    }

    private static ByteArrayResource file(String name, String content) {
        // ByteArrayResource has no filename of its own. Overriding getFilename makes RestTemplate
        // send the part as a file with this name.
        return new ByteArrayResource(content.getBytes(StandardCharsets.UTF_8)) {
            @Override
            public String getFilename() {
                return name;
            }
        };
    }
}
