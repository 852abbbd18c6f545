/*
 * Wraps a Nacos config server in two ways: the SDK ConfigService for plain reads and publishes,
 * and RestTemplate calls to the v1 config HTTP endpoints for listing, fetching, deleting,
 * soft-deleting and listener queries. Every HTTP call uses the tenant fixed at construction and a
 * URL built by the package-private builders, which fill ${...} placeholders and prefix
 * nacosHttpUrl. On top sits an app-level scheme of data ids shaped
 * "SD.app.key[.instance].version", parsed by NacosDataIdDto. App-level listing keeps only the
 * newest version per group and identifier and drops delete-tagged winners. Deletion is either a
 * hard HTTP DELETE or a republish with config_tags "delete".
 */
package io.polaris.framework.nacos;

import com.alibaba.nacos.api.config.ConfigService;
import com.alibaba.nacos.api.exception.NacosException;
import com.alibaba.nacos.spring.util.NacosUtils;

import io.polaris.core.assertion.Arguments;
import io.polaris.core.lang.bean.Beans;
import io.polaris.core.string.Strings;
import io.polaris.core.tuple.Tuple2;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.nacos.model.NacosConfigDataDto;
import io.polaris.framework.nacos.model.NacosConfigListDto;
import io.polaris.framework.nacos.model.NacosConfigListenersDto;
import io.polaris.framework.nacos.model.NacosDataIdDto;
import io.polaris.json.Jacksons;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class NacosOpenApi {
    private static final Logger log = LoggerFactory.getLogger(NacosOpenApi.class);
    /**
     * Values for the "search" query parameter; the list URL builders and getConfigList fall back
     * to SEARCH_ACCURATE, while the wildcard data id patterns below are sent with SEARCH_BLUR.
     */
    public static final String SEARCH_ACCURATE = "accurate";
    public static final String SEARCH_BLUR = "blur";

    private static final String BASE_CONFIG_URL = "/nacos/v1/cs/configs";
    private static final String BASE_LISTENER_URL = "/nacos/v1/cs/configs/listener";
    /**
     * Every ${name} here is filled by buildGetConfigListUrl; note that ${tags} feeds the
     * config_tags parameter.
     */
    private static final String GET_CONFIG_LIST_URL = BASE_CONFIG_URL + "?tenant=${tenant}&group=${group}&dataId=${dataId}&appName=${appName}&config_tags=${tags}&pageNo=${pageNo}&pageSize=${pageSize}&search=${search}";
    private static final String GET_CONFIG_DATA_URL = BASE_CONFIG_URL + "?tenant=${tenant}&group=${group}&dataId=${dataId}&show=all";
    private static final String DELETE_CONFIG_DATA_URL = BASE_CONFIG_URL + "?tenant=${tenant}&group=${group}&dataId=${dataId}";
    /**
     * ${tenant} appears twice, so the tenant and namespaceId parameters always carry the same
     * value.
     */
    private static final String GET_CONFIG_LISTENERS_URL = BASE_LISTENER_URL + "?tenant=${tenant}&namespaceId=${tenant}&group=${group}&dataId=${dataId}";

    private final RestTemplate restTemplate;
    private final String nacosHttpUrl;
    private final String tenant;
    private final NacosConfigClient nacosConfigClient;

    public NacosOpenApi(NacosConfigClient nacosConfigClient, RestTemplate restTemplate, String nacosHttpUrl) {
        this.nacosConfigClient = nacosConfigClient;
        this.restTemplate = restTemplate;
        this.nacosHttpUrl = nacosHttpUrl;
        // The tenant is resolved once from the active profile, with "default" used when no profile
        // comes back, and is reused by every HTTP call of this instance.
        this.tenant = Strings.coalesce(AppCtx.getActiveProfile(), "default");
    }

    public ConfigService getConfigService() {
        return nacosConfigClient.getConfigService();
    }

    public String getContent(String group, String dataId) {
        log.info("[Nacos-Sdk]获取配置内容.group={},dataId={}", group, dataId);
        // Goes through the SDK ConfigService, so the tenant field is not passed on this path.
        return NacosUtils.getContent(getConfigService(), dataId, group);
    }

    public void publishConfig(String group, String dataId, String content) {
        // Content published without a type is sent as "properties".
        publishConfig(group, dataId, content, "properties");
    }

    public void publishConfig(String group, String dataId, String content, String type) {
        try {
            log.info("[Nacos-Sdk]发布配置内容.group={},dataId={},content={},type={}", group, dataId, content, type);
            getConfigService().publishConfig(dataId, group, content, type);
        } catch (NacosException e) {
            // The checked NacosException is wrapped so callers need not declare it.
            throw new RuntimeException(e);
        }
    }


    String buildGetConfigListUrl(String tenant, String group, String dataId, String appName, String tags) {
        // The defaults fetch page 1 with up to 10000 items, so every list call in this class reads
        // a single page of at most 10000 entries.
        return buildGetConfigListUrl(tenant, group, dataId, appName, tags, 1, 10000, SEARCH_ACCURATE);
    }

    String buildGetConfigListUrl(String tenant, String group, String dataId, String appName, String tags, String search) {
        return buildGetConfigListUrl(tenant, group, dataId, appName, tags, 1, 10000, search);
    }

    String buildGetConfigListUrl(String tenant, String group, String dataId, String appName, String tags, int pageNo, int pageSize) {
        return buildGetConfigListUrl(tenant, group, dataId, appName, tags, pageNo, pageSize, SEARCH_ACCURATE);
    }

    /**
     * Null text arguments become empty strings, so their placeholders resolve to empty query
     * parameters instead of failing.
     */
    String buildGetConfigListUrl(String tenant, String group, String dataId, String appName, String tags, int pageNo, int pageSize, String search) {
        Map<String, String> map = new HashMap<>();
        map.put("tenant", Strings.coalesce(tenant, ""));
        map.put("group", Strings.coalesce(group, ""));
        map.put("dataId", Strings.coalesce(dataId, ""));
        map.put("appName", Strings.coalesce(appName, ""));
        map.put("tags", Strings.coalesce(tags, ""));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("search", String.valueOf(search));
        // Any placeholder missing from the map resolves to an empty string.
        return nacosHttpUrl + Strings.resolvePlaceholders(
            GET_CONFIG_LIST_URL,
            key -> {
                return map.getOrDefault(key, "");
            });
    }

    String buildGetConfigDataUrl(String tenant, String group, String dataId) {
        // Unlike the list URL, the data, delete and listener URLs require a non-blank tenant,
        // group and dataId, checked by Arguments.isTrue before any URL is built.
        Arguments.isTrue(Strings.isNotBlank(tenant), "tenant is required");
        Arguments.isTrue(Strings.isNotBlank(group), "group is required");
        Arguments.isTrue(Strings.isNotBlank(dataId), "dataId is required");
        Map<String, String> map = Strings.asMap(
            "tenant", tenant,
            "group", group,
            "dataId", dataId
        );
        return nacosHttpUrl + Strings.resolvePlaceholders(
            GET_CONFIG_DATA_URL,
            key -> {
                return map.getOrDefault(key, "");
            });
    }

    String buildDeleteConfigDataUrl(String tenant, String group, String dataId) {
        Arguments.isTrue(Strings.isNotBlank(tenant), "tenant is required");
        Arguments.isTrue(Strings.isNotBlank(group), "group is required");
        Arguments.isTrue(Strings.isNotBlank(dataId), "dataId is required");
        Map<String, String> map = Strings.asMap(
            "tenant", tenant,
            "group", group,
            "dataId", dataId
        );
        return nacosHttpUrl + Strings.resolvePlaceholders(
            DELETE_CONFIG_DATA_URL,
            key -> {
                return map.getOrDefault(key, "");
            });
    }

    /**
     * The map holds tenant once, yet the template uses it twice, for tenant and namespaceId.
     */
    String buildGetConfigListenersUrl(String tenant, String group, String dataId) {
        Arguments.isTrue(Strings.isNotBlank(tenant), "tenant is required");
        Arguments.isTrue(Strings.isNotBlank(group), "group is required");
        Arguments.isTrue(Strings.isNotBlank(dataId), "dataId is required");
        Map<String, String> map = Strings.asMap(
            "tenant", tenant,
            "group", group,
            "dataId", dataId
        );
        return nacosHttpUrl + Strings.resolvePlaceholders(
            GET_CONFIG_LISTENERS_URL,
            key -> {
                return map.getOrDefault(key, "");
            });
    }

    public NacosConfigDataDto getConfigData(String group, String dataId) {
        log.info("[Nacos-OpenApi]查询配置内容.tenant={},group={},dataId={}", tenant, group, dataId);
        // The tenant always comes from the instance field, not from the caller.
        String url = buildGetConfigDataUrl(tenant, group, dataId);
        // The raw JSON body is read as a String and then mapped with Jacksons, so the response
        // converter only has to produce text.
        String rs = restTemplate.getForObject(url, String.class);
        return Jacksons.toJavaObject(rs, NacosConfigDataDto.class);
    }

    public void deleteConfig(String group, String dataId) {
        log.info("[Nacos-OpenApi]删除配置.tenant={},group={},dataId={}", tenant, group, dataId);
        String url = buildDeleteConfigDataUrl(tenant, group, dataId);
        restTemplate.delete(url, Strings.asMap(
            "namespaceId", tenant
        ));
    }

    public List<NacosConfigDataDto> getConfigList(String group, String dataId, String appName, String tags) {
        return getConfigList(group, dataId, appName, tags, SEARCH_ACCURATE);
    }

    public List<NacosConfigDataDto> getConfigList(String group, String dataId, String appName, String tags, String search) {
        log.info("[Nacos-OpenApi]查询配置列表项.tenant={},group={},dataId={},appName={},tags={},search={}", tenant, group, dataId, appName, tags, search);
        String url = buildGetConfigListUrl(tenant, group, dataId, appName, tags, search);
        String rs = restTemplate.getForObject(url, String.class);
        NacosConfigListDto dto = Jacksons.toJavaObject(rs, NacosConfigListDto.class);
        // Only the items of the single fetched page are returned.
        return dto.getPageItems();
    }

    public List<NacosConfigDataDto> getConfigListByApp(String appName, String appInstance) {
        // Sends an empty group parameter; items are still keyed by their own group when grouped
        // below.
        return getConfigListByApp("", appName, appInstance);
    }

    public List<NacosConfigDataDto> getConfigListByApp(String group, String appName, String appInstance) {
        log.info("[Nacos-OpenApi]按应用级查询配置项列表.tenant={},group={},appName={},appInstance={}", tenant, group, appName, appInstance);
        // Lists by appName with accurate search and no data id or tag filter.
        List<NacosConfigDataDto> pageItems = getConfigList(group, "", appName, "");
        List<NacosConfigDataDto> list = new ArrayList<>();
        if (pageItems == null || pageItems.isEmpty()) {
            return list;
        }

        // 按标识,版本区分最新版本,同标识下,只取最新版本
        Map<String, Tuple2<NacosConfigDataDto, NacosDataIdDto>> grayApps = new HashMap<>();
        Map<String, Tuple2<NacosConfigDataDto, NacosDataIdDto>> grayInstances = new HashMap<>();

        for (NacosConfigDataDto dataDto : pageItems) {
            String dataId = dataDto.getDataId();
            NacosDataIdDto dataIdDto = NacosDataIdDto.buildNacosDataIdDto(dataId);
            // Data ids that don't parse as standard pass straight through, with no version pick
            // and no delete-tag check.
            if (!dataIdDto.isStandard()) {
                list.add(dataDto);
                continue;
            }

            // A blank decoded instance name marks an app-level entry; a non-blank one marks an
            // instance-scoped entry.
            String decodedInstanceName = decodeInstanceName(dataIdDto.getInstanceName());
            if (Strings.isNotBlank(decodedInstanceName)) {
                // Instance-scoped entries are kept only when they match appInstance exactly;
                // entries for other instances, and all instance-scoped entries when appInstance is
                // blank, reach the end of the loop body without being added.
                if (Strings.isNotBlank(appInstance)) {
                    if (Strings.equals(decodedInstanceName, appInstance)) {
                        String key = dataDto.getGroup() + "@" + dataIdDto.getIdentifier();
                        Tuple2<NacosConfigDataDto, NacosDataIdDto> tuple = grayInstances.get(key);
                        if (tuple == null) {
                            grayInstances.put(key, Tuple2.of(dataDto, dataIdDto));
                        } else {
                            // The newer entry replaces the stored one only when its version
                            // compares strictly greater, so on equal versions the first entry seen
                            // stays.
                            if (tuple.getSecond().getVersion().compareTo(dataIdDto.getVersion()) < 0) {
                                grayInstances.put(key, Tuple2.of(dataDto, dataIdDto));
                            }
                        }
                    }
                    continue;
                }
            } else {
                // App-level entries of other applications are added as they are, with no version
                // pick and no delete-tag check.
                if (Strings.equals(appName, dataIdDto.getAppName())) {
                    String key = dataDto.getGroup() + "@" + dataIdDto.getIdentifier();
                    Tuple2<NacosConfigDataDto, NacosDataIdDto> tuple = grayApps.get(key);
                    if (tuple == null) {
                        grayApps.put(key, Tuple2.of(dataDto, dataIdDto));
                    } else {
                        if (tuple.getSecond().getVersion().compareTo(dataIdDto.getVersion()) < 0) {
                            grayApps.put(key, Tuple2.of(dataDto, dataIdDto));
                        }
                    }
                } else {
                    list.add(dataDto);
                }
            }
        }

        // The delete tag is checked after the newest version is chosen, so a delete-tagged newest
        // version hides the whole identifier rather than letting an older version through.
        // Instance entries are appended before app entries; order within each map follows HashMap
        // iteration.
        grayInstances.forEach((key, tuple) -> {
            NacosConfigDataDto dataDto = tuple.getFirst();
            if (NacosDataIdPatterns.isDeleteTags(dataDto.getConfigTags())) {
                return;
            }
            list.add(dataDto);
        });

        grayApps.forEach((key, tuple) -> {
            NacosConfigDataDto dataDto = tuple.getFirst();
            if (NacosDataIdPatterns.isDeleteTags(dataDto.getConfigTags())) {
                return;
            }
            list.add(dataDto);
        });
        return list;
    }

    /**
     * A trimmed null or blank name yields "". Otherwise the UTF-8 Base64 text has '=', '+' and '/'
     * swapped for '-', '_' and ':'. Base64 output never holds '.', so the result cannot break the
     * dot-separated data id; for example "a" gives "YQ==" and then "YQ--".
     */
    public String encodeInstanceName(String appInstance) {
        String ret = appInstance;
        ret = Strings.trimToNull(ret);
        if (ret == null) {
            return "";
        }
        ret = Base64.getEncoder().encodeToString(ret.getBytes(StandardCharsets.UTF_8));
        ret = ret.replace('=', '-');
        ret = ret.replace('+', '_');
        ret = ret.replace('/', ':');
        return ret;
    }

    /**
     * Reverses encodeInstanceName: "YQ--" becomes "YQ==" and decodes to "a". A blank or null name
     * gives "", and text that isn't valid Base64 after the swap makes Base64.Decoder throw
     * IllegalArgumentException.
     */
    public String decodeInstanceName(String name) {
        String ret = name;
        ret = Strings.trimToNull(ret);
        if (ret == null) {
            return "";
        }
        ret = ret.replace('-', '=');
        ret = ret.replace('_', '+');
        ret = ret.replace(':', '/');
        return new String(Base64.getDecoder().decode(ret), StandardCharsets.UTF_8);
    }


    /**
     * 获取某应用（实例）最新版本灰度配置
     */
    public NacosConfigDataDto getGrayConfigByApp(String group, String appName, String keyName, String appInstance) {
        log.info("[Nacos-OpenApi]按应用或实例级查询最新版本配置内容.tenant={},group={},appName={},keyName={},appInstance={}", tenant, group, appName, keyName, appInstance);
        String encodedInstanceName = encodeInstanceName(appInstance);
        // Builds a wildcard pattern for blur search, e.g. "SD.order.db.YQ--.*" for app "order",
        // key "db" and instance "a", or "SD.order.db.*" when the instance is blank; a null keyName
        // leaves an empty segment, as in "SD.order..*".
        String dataId = "SD"
            + "." + appName
            + "." + Strings.coalesce(keyName, "")
            + (Strings.isBlank(encodedInstanceName) ? "" : "." + encodedInstanceName)
            + ".*";
        List<NacosConfigDataDto> pageItems = getConfigList(group, dataId, appName, "", SEARCH_BLUR);
        NacosConfigDataDto target = null;
        NacosDataIdDto targetId = null;
        if (pageItems != null) {
            for (NacosConfigDataDto dataDto : pageItems) {
                // Results whose group does not equal the requested group are skipped.
                if (!Strings.equals(dataDto.getGroup(), group)) {
                    continue;
                }
                NacosDataIdDto dataIdDto = NacosDataIdDto.buildNacosDataIdDto(dataDto.getDataId());
                // Entries whose parsed id has a null instance name are skipped.
                if (dataIdDto.getInstanceName() == null) {
                    continue;
                }
                // Delete-tagged entries are skipped before the version comparison, so here an
                // older untagged version can win, unlike in getConfigListByApp.
                if (NacosDataIdPatterns.isDeleteTags(dataDto.getConfigTags())) {
                    continue;
                }
                if (target == null) {
                    target = dataDto;
                    targetId = dataIdDto;
                    continue;
                }
                // Same strictly-greater rule as in getConfigListByApp: on a tie, the first entry
                // seen is kept.
                if (targetId.getVersion().compareTo(dataIdDto.getVersion()) < 0) {
                    target = dataDto;
                    targetId = dataIdDto;
                }
            }
        }
        return target;
    }

    /**
     * 按应用级发布配置项
     */
    public ResponseEntity<String> publishConfigByApp(String group, String dataId, String appName, String content, String type) {
        // A null type falls back to "properties", the same default as publishConfig.
        type = Strings.coalesce(type, "properties");
        log.info("[Nacos-OpenApi]按应用级发布配置内容.tenant={},group={},dataId={},appName={},type={},content={}", tenant, group, dataId, appName, type, content);
        // Posts a form-encoded body to the config endpoint with tenant and namespaceId set to the
        // instance tenant.
        String url = nacosHttpUrl + BASE_CONFIG_URL;
        HttpHeaders header = new HttpHeaders();
        header.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        map.add("tenant", tenant);
        map.add("namespaceId", tenant);
        map.add("group", group);
        map.add("dataId", dataId);
        map.add("content", content);
        // config_tags is sent empty here, while addDeleteTag posts the same endpoint with
        // "delete".
        map.add("config_tags", "");
        map.add("type", type);
        map.add("appName", appName);
        return restTemplate.postForEntity(url, new HttpEntity<>(map, header), String.class);
    }

    /**
     * 按应用级删除配置项
     */
    public void deleteConfigByApp(String group, String dataId, String appName) {
        log.info("[Nacos-OpenApi]按应用级删除配置项.tenant={},group={},dataId={},appName={}", tenant, group, dataId, appName);
        NacosDataIdDto dataIdDto = NacosDataIdDto.buildNacosDataIdDto(dataId);
        // For a standard id owned by this app, every entry matching "SD.app.key.*" is
        // hard-deleted, which covers all versions and instances of that key in the group. Any
        // other id deletes only itself.
        if (dataIdDto.isStandard() && Strings.equals(dataIdDto.getAppName(), appName)) {
            String dataIdPattern = "SD"
                + "." + appName
                + "." + Strings.coalesce(dataIdDto.getKeyName(), "")
                + ".*";
            List<NacosConfigDataDto> dataDtoList = this.getConfigList(group, dataIdPattern, appName, "", SEARCH_BLUR);
            for (NacosConfigDataDto dataDto : dataDtoList) {
                this.deleteConfig(group, dataDto.getDataId());
            }
        } else {
            this.deleteConfig(group, dataId);
        }
    }

    /**
     * 按应用级标记删除
     */
    public void addDeleteTagByApp(String group, String dataId, String appName) {
        log.info("[Nacos-OpenApi]按应用级标记删除.group={},dataId={},appName={}", group, dataId, appName);
        NacosDataIdDto dataIdDto = NacosDataIdDto.buildNacosDataIdDto(dataId);
        // Same fan-out as deleteConfigByApp, but each match is soft-deleted through addDeleteTag
        // instead of removed.
        if (dataIdDto.isStandard() && Strings.equals(dataIdDto.getAppName(), appName)) {
            String dataIdPattern = "SD"
                + "." + appName
                + "." + Strings.coalesce(dataIdDto.getKeyName(), "")
                + ".*";
            List<NacosConfigDataDto> dataDtoList = this.getConfigList(group, dataIdPattern, appName, "", SEARCH_BLUR);
            for (NacosConfigDataDto dataDto : dataDtoList) {
                this.addDeleteTag(group, dataDto.getDataId());
            }
        } else {
            this.addDeleteTag(group, dataId);
        }
    }

    /**
     * 标记删除
     */
    public ResponseEntity<String> addDeleteTag(String group, String dataId) {
        log.info("[Nacos-OpenApi]标记删除.group={},dataId={}", group, dataId);
        String url = nacosHttpUrl + BASE_CONFIG_URL;
        // The current config is read first so its bean properties are resent with the delete tag;
        // this fails fast through the builder checks when group or dataId is blank.
        NacosConfigDataDto dataDto = getConfigData(group, dataId);
        HttpHeaders header = new HttpHeaders();
        header.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        // Every bean property is added as a form field, with null values sent as empty strings.
        Beans.newBeanMap(dataDto).forEach((k, v) -> {
            map.add(k, Objects.toString(v, ""));
        });
        map.add("tenant", tenant);
        map.add("namespaceId", tenant);
        // The "delete" tag is what NacosDataIdPatterns.isDeleteTags is asked about when the
        // listing methods filter entries.
        map.add("config_tags", "delete");
        return restTemplate.postForEntity(url, new HttpEntity<>(map, header), String.class);
    }


    public Set<String> getListenerIps(String group, String dataId) {
        String url = buildGetConfigListenersUrl(tenant, group, dataId);
        String rs = restTemplate.getForObject(url, String.class);
        NacosConfigListenersDto dto = Jacksons.toJavaObject(rs, NacosConfigListenersDto.class);
        // Returns only the key set of the listener status map in the response.
        return dto.getLisentersGroupkeyStatus().keySet();
    }


    // 把内容里特殊字符进行转义
    public String formatPropertiesValue(String content) {
        // Null content is returned unchanged.
        if (content == null) {
            return content;
        }
        // Backslashes are escaped first; done later, they would double the backslashes just added,
        // so a tab would end up as "\\t" instead of "\t".
        return content.replace("\\", "\\\\")
            .replace("\t", "\\t")
            .replace("\f", "\\f")
            .replace("\r", "\\r")
            .replace("\n", "\\n");
    }

    /**
     * Builds an app-level data id, e.g. ("order", "db", "1") gives "SD.order.db.1"; a null keyName
     * gives "SD.order..1".
     */
    public String newAppDataId(String appName, String keyName, String version) {
        return "SD"
            + "." + appName
            + "." + Strings.coalesce(keyName, "")
            + "." + version;
    }

    /**
     * Adds the encoded instance segment, e.g. instance "a" gives "SD.order.db.YQ--.1"; a blank
     * instance encodes to "" and leaves an empty segment, "SD.order.db..1".
     */
    public String newAppDataId(String appName, String keyName, String appInstanceName, String version) {
        return "SD"
            + "." + appName
            + "." + Strings.coalesce(keyName, "")
            + "." + encodeInstanceName(appInstanceName)
            + "." + version;
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public String getNacosHttpUrl() {
        return nacosHttpUrl;
    }

    public String getTenant() {
        return tenant;
    }

    public NacosConfigClient getNacosConfigClient() {
        return nacosConfigClient;
    }
}
