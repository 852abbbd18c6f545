/*
 * Holds the settings of one Dubbo registry as a serializable bean whose accessors Lombok
 * generates. Wrapper types let each property stay null when it is not configured, and clone copies
 * the whole object by serialization.
 */
package io.polaris.framework.core.context.env.properties;

import com.alibaba.fastjson2.annotation.JSONField;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.polaris.core.io.Serializations;
import io.polaris.json.AnyObjectFastjsonObjectReader;
import io.polaris.json.AnyObjectJacksonDeserializer;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

@Data
public class DubboRegistryConfig implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;

    protected Boolean isDefault;
    private String address;
    private String username;
    private String password;
    private Integer port;
    private String protocol;
    private String transporter;
    private String server;
    private String client;
    private String cluster;
    private String zone;
    private String group;
    private String version;
    private Integer timeout;
    private Integer session;
    private String file;
    private Integer wait;
    private Boolean check;
    private Boolean dynamic;
    private Boolean register;
    private Boolean subscribe;
    /**
     * Fastjson2 and Jackson each route this map through their own custom reader, so a change in
     * how one reads it should be matched in the other.
     */
    @JSONField(deserializeUsing = AnyObjectFastjsonObjectReader.class)
    @JsonDeserialize(using = AnyObjectJacksonDeserializer.class)
    private Map<String, String> parameters;
    private Boolean simplified;
    private String extraKeys;
    private Boolean useAsConfigCenter;
    private Boolean useAsMetadataCenter;
    private String accepts;
    private Boolean preferred;
    private Integer weight;
    private String registerMode;
    private Boolean enableEmptyProtection;

    /**
     * Copies by handing this object to Serializations.clone and casting the result back to this
     * type, not by Object.clone.
     */
    @Override
    public DubboRegistryConfig clone() {
        return (DubboRegistryConfig) Serializations.clone(this);
    }
}
