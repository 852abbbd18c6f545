package io.polaris.framework.core.context.env.vo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * <p>NacosConfigVo class.</p>
 *
 */
@Data
public class NacosConfigVo {
    /**
     * These lists start empty rather than null, so they can be iterated without a null check
     * unless a generated setter replaces them with null.
     */
    private List<NacosDataGroupVo> data = new ArrayList<>();
    private List<NacosDataGroupVo> shared = new ArrayList<>();
    private List<NacosDataGroupVo> extension = new ArrayList<>();

    /**
     * server address
     */
    private String serverAddr;
    private String username;
    private String password;

    /**
     * To configure the encoding
     */
    private String encode;

    /**
     * aliyun ACM endpoint
     */
    private String endpoint;

    /**
     * aliyun ACM namespace
     */
    private String namespace;

    /**
     * aliyun ACM AccessKey
     */
    private String accessKey;

    /**
     * aliyun ACM SecretKey
     */
    private String secretKey;
    private String ramRoleName;
    private String contextPath;

    /**
     * The configuration of the cluster name, according to the name of the cluster to the public address to obtain the server address
     */
    private String clusterName;
    /**
     * These are kept as strings, so any numeric parsing or validation happens where they are read.
     */
    private String maxRetry;
    private String configLongPollTimeout;
    private String configRetryTime;

    /**
     * Whether the remote configuration changes are monitored in real time
     */
    private Boolean enableRemoteSyncConfig = false;
}
