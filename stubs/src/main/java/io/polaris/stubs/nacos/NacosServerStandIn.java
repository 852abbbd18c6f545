/*
 * Stands in for the Nacos 1.x configuration server (a host that no registry serves). A JDK
 * HttpServer on a loopback port keeps one in-memory store keyed by tenant, group and dataId, and
 * answers under /nacos the parts of the v1 config API that nacos-client 1.4.1 and NacosOpenApi
 * use: GET/POST/DELETE /v1/cs/configs (raw content, show=all detail, search=accurate|blur
 * listing) and POST/GET /v1/cs/configs/listener (long polling, listener status). Every answer is
 * computed from what was published to it.
 *
 * Start it for a local run with: java -cp <stubs jar> io.polaris.stubs.nacos.NacosServerStandIn [port]
 * (port also from -Dnacos.stand-in.port, default 8848).
 */
package io.polaris.stubs.nacos;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class NacosServerStandIn {
    private static final char WORD_SEPARATOR = '\u0002';
    private static final char LINE_SEPARATOR = '\u0001';
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Map<String, Config> store = new ConcurrentHashMap<>();
    /** groupKey -> client IP -> listener seen at its last long poll */
    private final Map<String, Map<String, Listening>> listeners = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private final Object changes = new Object();
    private HttpServer server;
    private ExecutorService executor;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("nacos.stand-in.port", "8848"));
        NacosServerStandIn standIn = new NacosServerStandIn().start(port);
        System.out.println("Nacos stand-in listening on http://" + standIn.getServerAddr() + "/nacos (Ctrl+C stops it)");
    }

    /**
     * Starts on 127.0.0.1; port 0 picks a free port.
     */
    public NacosServerStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "nacos-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/nacos/v1/cs/configs", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** host:port, as nacos-client's serverAddr */
    public String getServerAddr() {
        return "127.0.0.1:" + getPort();
    }

    /** http://host:port, without /nacos */
    public String getHttpUrl() {
        return "http://" + getServerAddr();
    }

    /**
     * Stores a config as POST /v1/cs/configs does and wakes the pending long polls.
     */
    public void publish(String tenant, String group, String dataId, String content, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        publish(tenant, group, dataId, content, params);
    }

    private void publish(String tenant, String group, String dataId, String content, Map<String, String> params) {
        long now = System.currentTimeMillis();
        store.compute(key(tenant, group, dataId), (k, old) -> {
            Config c = old == null ? new Config() : old;
            if (old == null) {
                c.id = ids.incrementAndGet();
                c.createTime = now;
            }
            c.tenant = tenant;
            c.group = group;
            c.dataId = dataId;
            c.content = content;
            c.md5 = md5(content);
            c.modifyTime = now;
            String type = params.get("type");
            c.type = isBlank(type) ? "text" : type;
            c.appName = params.getOrDefault("appName", "");
            c.configTags = params.getOrDefault("config_tags", "");
            c.desc = params.get("desc");
            c.use = params.get("use");
            c.effect = params.get("effect");
            c.schema = params.get("schema");
            return c;
        });
        wake();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, List<String>> params = params(exchange);
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/listener")) {
                if ("POST".equals(method)) {
                    longPoll(exchange, params);
                } else {
                    listenerStatus(exchange, params);
                }
            } else if ("GET".equals(method)) {
                if ("all".equals(param(params, "show"))) {
                    Config c = store.get(key(params));
                    send(exchange, 200, c == null ? "" : MAPPER.writeValueAsString(c.toMap()), "application/json");
                } else if (!isBlank(param(params, "search"))) {
                    search(exchange, params);
                } else {
                    Config c = store.get(key(params));
                    if (c == null) {
                        send(exchange, 404, "config data not exist", "text/plain");
                    } else {
                        exchange.getResponseHeaders().set("Config-Type", c.type);
                        send(exchange, 200, c.content, "text/plain");
                    }
                }
            } else if ("POST".equals(method)) {
                if (isBlank(param(params, "dataId")) || isBlank(param(params, "group"))) {
                    send(exchange, 400, "dataId and group are required", "text/plain");
                    return;
                }
                Map<String, String> fields = new HashMap<>();
                for (String name : new String[]{"type", "appName", "config_tags", "desc", "use", "effect", "schema"}) {
                    fields.put(name, param(params, name));
                }
                publish(param(params, "tenant"), param(params, "group"), param(params, "dataId"), param(params, "content"), fields);
                send(exchange, 200, "true", "text/plain");
            } else if ("DELETE".equals(method)) {
                store.remove(key(params));
                wake();
                send(exchange, 200, "true", "text/plain");
            } else {
                send(exchange, 405, "", "text/plain");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e), "text/plain");
        } finally {
            exchange.close();
        }
    }

    /**
     * search=accurate matches non-empty filters exactly; search=blur lets '*' in dataId and group
     * match any run. An empty filter matches everything.
     */
    private void search(HttpExchange exchange, Map<String, List<String>> params) throws IOException {
        boolean blur = "blur".equals(param(params, "search"));
        String tenant = param(params, "tenant");
        String group = param(params, "group");
        String dataId = param(params, "dataId");
        String appName = param(params, "appName");
        String tags = param(params, "config_tags");
        int pageNo = Math.max(1, parseInt(param(params, "pageNo"), 1));
        int pageSize = Math.max(1, parseInt(param(params, "pageSize"), 100));
        List<Config> found = store.values().stream()
            .filter(c -> c.tenant.equals(tenant))
            .filter(c -> matches(group, c.group, blur))
            .filter(c -> matches(dataId, c.dataId, blur))
            .filter(c -> isBlank(appName) || appName.equals(c.appName))
            .filter(c -> isBlank(tags) || hasAnyTag(c.configTags, tags))
            .sorted(Comparator.comparingLong(c -> c.id))
            .collect(Collectors.toList());
        List<Map<String, Object>> items = found.stream()
            .skip((long) (pageNo - 1) * pageSize)
            .limit(pageSize)
            .map(Config::toMap)
            .collect(Collectors.toList());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalCount", found.size());
        page.put("pageNumber", pageNo);
        page.put("pagesAvailable", (found.size() + pageSize - 1) / pageSize);
        page.put("pageItems", items);
        send(exchange, 200, MAPPER.writeValueAsString(page), "application/json");
    }

    /**
     * Answers at once with the keys whose md5 differs from the client's, or, when none differs,
     * at the first change or after the timeout less 500 ms ("Long-Pulling-Timeout-No-Hangup: true"
     * answers at once).
     */
    private void longPoll(HttpExchange exchange, Map<String, List<String>> params) throws IOException, InterruptedException {
        String probe = param(params, "Listening-Configs");
        long timeout = parseInt(exchange.getRequestHeaders().getFirst("Long-Pulling-Timeout"), 30000);
        boolean noHangup = "true".equals(exchange.getRequestHeaders().getFirst("Long-Pulling-Timeout-No-Hangup"));
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        List<String[]> probes = new ArrayList<>();
        for (String line : probe.split(String.valueOf(LINE_SEPARATOR))) {
            if (line.isEmpty()) {
                continue;
            }
            String[] words = line.split(String.valueOf(WORD_SEPARATOR), -1);
            // dataId, group, md5[, tenant]
            String[] p = {words[0], words[1], words[2], words.length > 3 ? words[3] : ""};
            probes.add(p);
            listeners.computeIfAbsent(key(p[3], p[1], p[0]), k -> new ConcurrentHashMap<>())
                .put(ip, new Listening(p[2], System.currentTimeMillis() + timeout + 5000));
        }
        long deadline = System.currentTimeMillis() + Math.max(0, timeout - 500);
        StringBuilder changed = new StringBuilder();
        synchronized (changes) {
            while (true) {
                for (String[] p : probes) {
                    Config c = store.get(key(p[3], p[1], p[0]));
                    if (!(c == null ? "" : c.md5).equals(p[2])) {
                        changed.append(p[0]).append(WORD_SEPARATOR).append(p[1]);
                        if (!p[3].isEmpty()) {
                            changed.append(WORD_SEPARATOR).append(p[3]);
                        }
                        changed.append(LINE_SEPARATOR);
                    }
                }
                long remaining = deadline - System.currentTimeMillis();
                if (changed.length() > 0 || noHangup || remaining <= 0) {
                    break;
                }
                changes.wait(remaining);
            }
        }
        send(exchange, 200, URLEncoder.encode(changed.toString(), "UTF-8"), "text/plain");
    }

    /**
     * The clients (by IP) whose long poll on the key is pending or recent, with the md5 they hold.
     */
    private void listenerStatus(HttpExchange exchange, Map<String, List<String>> params) throws IOException {
        String tenant = isBlank(param(params, "tenant")) ? param(params, "namespaceId") : param(params, "tenant");
        Map<String, String> status = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        listeners.getOrDefault(key(tenant, param(params, "group"), param(params, "dataId")), new HashMap<>())
            .forEach((ip, l) -> {
                if (l.expires > now) {
                    status.put(ip, l.md5);
                }
            });
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("collectStatus", 200);
        body.put("lisentersGroupkeyStatus", status);
        send(exchange, 200, MAPPER.writeValueAsString(body), "application/json");
    }

    private void wake() {
        synchronized (changes) {
            changes.notifyAll();
        }
    }

    private static boolean matches(String filter, String value, boolean blur) {
        if (isBlank(filter)) {
            return true;
        }
        if (!blur) {
            return filter.equals(value);
        }
        String regex = Arrays.stream(filter.split("\\*", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
        return value.matches(regex);
    }

    private static boolean hasAnyTag(String configTags, String tags) {
        List<String> held = Arrays.asList(configTags == null ? new String[0] : configTags.split(","));
        return Arrays.stream(tags.split(",")).anyMatch(held::contains);
    }

    private static String key(Map<String, List<String>> params) {
        return key(param(params, "tenant"), param(params, "group"), param(params, "dataId"));
    }

    private static String key(String tenant, String group, String dataId) {
        return tenant + WORD_SEPARATOR + group + WORD_SEPARATOR + dataId;
    }

    /**
     * Query string and form body together; a name sent twice keeps every value.
     */
    private static Map<String, List<String>> params(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String raw, Map<String, List<String>> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String name = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    /**
     * The first non-empty value, else "".
     */
    private static String param(Map<String, List<String>> params, String name) {
        return params.getOrDefault(name, new ArrayList<>()).stream().filter(v -> !v.isEmpty()).findFirst().orElse("");
    }

    private static void send(HttpExchange exchange, int status, String body, String contentType) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + ";charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String md5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Listening {
        final String md5;
        final long expires;

        Listening(String md5, long expires) {
            this.md5 = md5;
            this.expires = expires;
        }
    }

    private static class Config {
        long id;
        String tenant;
        String group;
        String dataId;
        String content;
        String md5;
        String type;
        String appName;
        String configTags;
        String desc;
        String use;
        String effect;
        String schema;
        long createTime;
        long modifyTime;

        Map<String, Object> toMap() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("tenant", tenant);
            m.put("appName", appName);
            m.put("group", group);
            m.put("dataId", dataId);
            m.put("type", type);
            m.put("content", content);
            m.put("md5", md5);
            m.put("encryptedDataKey", "");
            m.put("configTags", configTags);
            m.put("desc", desc);
            m.put("createTime", createTime);
            m.put("modifyTime", modifyTime);
            m.put("use", use);
            m.put("effect", effect);
            m.put("schema", schema);
            return m;
        }
    }
}
