/*
 * Holds the Nacos connection settings bound from configuration, along with three lists of data
 * groups: data, shared and extension. toNacosConfigVo copies the server, credential, namespace,
 * retry and timeout settings into a NacosConfigVo. It converts every group in each list with that
 * group's own toNacosDataGroupVo, so callers get a value object instead of the bound properties.
 */
package io.polaris.framework.core.context.env.properties;

import io.polaris.framework.core.context.env.vo.NacosConfigVo;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Nacos配置参数
 */
@Data
public class ConfigNacos implements CompatibleProperties {

    /**
     * Defaults to true; this flag, local and httpUrl are not copied by toNacosConfigVo.
     */
    private boolean enabled = true;
    private boolean local = true;
    private String httpUrl;
    /**
     * Starts as an empty list so toNacosConfigVo can stream it when no groups are configured; the
     * conversion keeps list order.
     */
    private List<NacosDataGroup> data = new ArrayList<>();
    private List<NacosDataGroup> shared = new ArrayList<>();
    private List<NacosDataGroup> extension = new ArrayList<>();
    /**
     * 服务列表 127.0.0.1:8848,127.0.0.1:8849
     */
    private String serverAddr;
    /**
     * 用户名
     */
    private String username;
    /**
     * 密码
     */
    private String password;
    /**
     * 配置文件编码
     */
    private String encode;
    /**
     * 服务地址http://ip:端口/nacos
     */
    private String endpoint;
    /**
     * 命名空间, 其值为对应的命名空间Id
     */
    private String namespace;
    /**
     * 账户的accessKey
     */
    private String accessKey;
    /**
     * 账户的secretKey
     */
    private String secretKey;
    /**
     * 角色名称
     */
    private String ramRoleName;
    /**
     * 获取服务列表的URI地址
     */
    private String contextPath;
    /**
     * 集群名称
     */
    private String clusterName;
    /**
     * 接口重试次数
     */
    private String maxRetry;
    /**
     * 长轮询拉取配置的 timeout（ms）
     */
    private String configLongPollTimeout;
    /**
     * 重试时间（ms）
     */
    private String configRetryTime;
    /**
     * 是否要在启动时强制通过nacos同步配置到本地
     */
    private Boolean enableRemoteSyncConfig = false;

    /**
     * Creates a new VO on each call and rebuilds the group lists as new lists. The string settings
     * and the Boolean sync flag are passed through unchanged, so a null stays null.
     */
    public NacosConfigVo toNacosConfigVo() {
        NacosConfigVo vo = new NacosConfigVo();
        vo.setData(data.stream().map(NacosDataGroup::toNacosDataGroupVo).collect(Collectors.toList()));
        vo.setShared(shared.stream().map(NacosDataGroup::toNacosDataGroupVo).collect(Collectors.toList()));
        vo.setExtension(extension.stream().map(NacosDataGroup::toNacosDataGroupVo).collect(Collectors.toList()));
        vo.setServerAddr(serverAddr);
        vo.setUsername(username);
        vo.setPassword(password);
        vo.setEncode(encode);
        vo.setEndpoint(endpoint);
        vo.setNamespace(namespace);
        vo.setAccessKey(accessKey);
        vo.setSecretKey(secretKey);
        vo.setRamRoleName(ramRoleName);
        vo.setContextPath(contextPath);
        vo.setClusterName(clusterName);
        vo.setMaxRetry(maxRetry);
        vo.setConfigLongPollTimeout(configLongPollTimeout);
        vo.setConfigRetryTime(configRetryTime);
        vo.setEnableRemoteSyncConfig(enableRemoteSyncConfig);
        return vo;
    }
}
