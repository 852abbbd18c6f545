/*
 * Holds one shared Nacos config client for the process. getClient creates it lazily from the
 * platform properties, and the two bind methods create it from a given config object; whichever
 * path sets the volatile field first wins, and later binds return false. Every creation path locks
 * on the class and re-checks the field, so only one client is stored. Connection properties are
 * built from the config object, with fallbacks for the namespace, and then topped up from the
 * environment's platform.config.nacos entries after their keys are turned into camelCase.
 */
package io.polaris.framework.nacos;

import com.alibaba.spring.util.PropertySourcesUtils;

import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.env.vo.NacosConfigVo;
import io.polaris.framework.core.context.env.vo.NacosDataGroupVo;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.ConfigurableEnvironment;

public class NacosConfigClients {

    private static final Logger log = LoggerFactory.getLogger(NacosConfigClients.class);
    /**
     * Captures the word character after each hyphen so resolveKey can upper-case it and drop the
     * hyphen.
     */
    private static final Pattern PATTERN = Pattern.compile("-(\\w)");
    /**
     * Volatile so the unlocked null checks see a fully built client. Nothing in this class ever
     * clears the field once it is set.
     */
    private static volatile NacosConfigClient client;

    /**
     * Empty only when getClient returns null, which happens only when there is no application
     * context yet.
     */
    public static Optional<NacosConfigClient> optional() {
        return Optional.ofNullable(getClient());
    }

    /**
     * Double-checked locking: a fast unlocked read, then a second check under the class lock
     * before building.
     */
    public static NacosConfigClient getClient() {
        if (Objects.nonNull(client)) {
            return client;
        }
        synchronized (NacosConfigClients.class) {
            if (Objects.nonNull(client)) {
                return client;
            }
            // Returning null leaves the field unset, so a later call can still build the client
            // once the context exists.
            if (AppCtx.getContext() == null) {
                log.error("找到不容器上下文，无法初始化Nacos配置客户端");
                return null;
            }
            if (!AppCtx.getPlatformProperties().getConfig().getNacos().isEnabled()) {
                log.warn("未启用Nacos配置中心");
                // A no-argument client is cached even when Nacos is disabled. Later calls return
                // it, and both bind methods then return false.
                return client = new NacosConfigClient();
            }
            NacosConfigVo nacosConf = AppCtx.getPlatformProperties().getConfig().getNacos().toNacosConfigVo();
            // A null config object or a blank server address also falls back to the cached
            // no-argument client.
            if (nacosConf == null || !Strings.isNotBlank(nacosConf.getServerAddr())) {
                log.warn("未配置Nacos配置中心地址");
                return client = new NacosConfigClient();
            }
            Properties nacosProperties = assembleNacosConfigProperties(AppCtx.getConfigurableEnvironment(), nacosConf);
            List<NacosDataGroupVo> data = nacosConf.getData();
            List<NacosDataGroupVo> shared = nacosConf.getShared();
            List<NacosDataGroupVo> extension = nacosConf.getExtension();
            return client = new NacosConfigClient(nacosProperties, data, shared, extension);
        }

    }


    /**
     * Returns true only when this call created the client; it uses the application environment for
     * namespace and extra keys.
     */
    public static boolean bindApplicationNacosConfig(NacosConfigVo vo) {
        if (Objects.isNull(client)) {
            synchronized (NacosConfigClients.class) {
                if (!Objects.isNull(client)) {
                    return false;
                }
                // vo is read without a null check, so it must not be null.
                if (Strings.isBlank(vo.getServerAddr())) {
                    log.warn("未配置Nacos配置中心地址");
                    return false;
                }
                Properties nacosProperties = assembleNacosConfigProperties(AppCtx.getConfigurableEnvironment(), vo);
                List<NacosDataGroupVo> data = vo.getData();
                List<NacosDataGroupVo> shared = vo.getShared();
                List<NacosDataGroupVo> extension = vo.getExtension();
                client = new NacosConfigClient(nacosProperties, data, shared, extension);
                return true;
            }
        }
        return false;
    }

    /**
     * Same flow as bindApplicationNacosConfig, but it uses the supplied environment and passes a
     * leading true flag to the client constructor.
     */
    public static boolean bindBootstrapNacosConfig(ConfigurableEnvironment incomingEnvironment, NacosConfigVo vo) {
        if (Objects.isNull(client)) {
            synchronized (NacosConfigClients.class) {
                if (!Objects.isNull(client)) {
                    return false;
                }
                if (Strings.isBlank(vo.getServerAddr())) {
                    log.warn("未配置Nacos配置中心地址");
                    return false;
                }
                Properties nacosProperties = assembleNacosConfigProperties(incomingEnvironment, vo);
                List<NacosDataGroupVo> data = vo.getData();
                List<NacosDataGroupVo> shared = vo.getShared();
                List<NacosDataGroupVo> extension = vo.getExtension();
                client = new NacosConfigClient(true, nacosProperties, data, shared, extension);
                return true;
            }
        }
        return false;
    }


    public static Properties assembleNacosConfigProperties(NacosConfigVo nacosConf) {
        return assembleNacosConfigProperties(null, nacosConf);
    }

    /**
     * Every value is stored as a String, and null fields become "" so each of these keys is always
     * present.
     */
    public static Properties assembleNacosConfigProperties(ConfigurableEnvironment environment, NacosConfigVo vo) {
        Properties properties = new Properties();
        properties.put("serverAddr", Objects.toString(vo.getServerAddr(), ""));
        properties.put("username", Objects.toString(vo.getUsername(), ""));
        properties.put("password", Objects.toString(vo.getPassword(), ""));
        properties.put("encode", Objects.toString(vo.getEncode(), ""));
        // Namespace fallback example: blank namespace with profiles [prod] gives "prod" after
        // placeholder resolution, no active profiles gives "default", and a null environment gives
        // "dev".
        if (Strings.isNotBlank(vo.getNamespace())) {
            properties.put("namespace", vo.getNamespace());
        } else if (environment != null) {
            String[] activeProfiles = environment.getActiveProfiles();
            if (activeProfiles != null && activeProfiles.length >= 1) {
                properties.put("namespace", environment.resolvePlaceholders(activeProfiles[0]));
            } else {
                properties.put("namespace", "default");

            }
        } else {
            properties.put("namespace", "dev");
        }
        properties.put("accessKey", Objects.toString(vo.getAccessKey(), ""));
        properties.put("secretKey", Objects.toString(vo.getSecretKey(), ""));
        properties.put("ramRoleName", Objects.toString(vo.getRamRoleName(), ""));
        properties.put("clusterName", Objects.toString(vo.getClusterName(), ""));
        properties.put("maxRetry", Objects.toString(vo.getMaxRetry(), ""));
        properties.put("configLongPollTimeout", Objects.toString(vo.getConfigLongPollTimeout(), ""));
        properties.put("configRetryTime", Objects.toString(vo.getConfigRetryTime(), ""));
        properties.put("enableRemoteSyncConfig", Objects.toString(vo.getEnableRemoteSyncConfig(), ""));
        String endpoint = Objects.toString(vo.getEndpoint(), "");
        // Splits at the first colon: "host:8080" gives endpoint "host" and endpointPort "8080".
        // Without a colon, endpointPort is never set.
        if (endpoint.contains(":")) {
            int index = endpoint.indexOf(":");
            properties.put("endpoint", endpoint.substring(0, index));
            properties.put("endpointPort", endpoint.substring(index + 1));
        } else {
            properties.put("endpoint", endpoint);

        }
        // Runs last and only adds absent keys. Because the fields above are always put, even as
        // "", environment entries can only add keys outside that set.
        enrichNacosConfigProperties(environment, properties);
        return properties;
    }

    private static void enrichNacosConfigProperties(ConfigurableEnvironment environment, Properties nacosConfigProperties) {
        if (environment != null) {
            // Reads the entries under platform.config.nacos with that prefix removed; with no
            // environment, nothing is added.
            Map<String, Object> properties = PropertySourcesUtils.getSubProperties(environment, "platform.config.nacos");
            properties.forEach((k, v) -> {
                // For example, "max-retry" becomes "maxRetry", which already exists and is
                // skipped, while an unlisted key such as "context-path" is added as "contextPath".
                nacosConfigProperties.putIfAbsent(resolveKey(k), String.valueOf(v));
            });
        }
    }

    /**
     * Converts a kebab-case key into camelCase, e.g. {@code server-addr} to {@code serverAddr}.
     */
    private static String resolveKey(String key) {
        Matcher matcher = PATTERN.matcher(key);
        StringBuffer sb = new StringBuffer();
        // Each hyphen and the word character after it are replaced by that character upper-cased.
        // A hyphen that is not followed by a word character, such as a trailing one, is kept.
        while (matcher.find()) {
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

}
