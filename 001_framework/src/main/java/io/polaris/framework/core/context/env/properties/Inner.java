/*
 * Bound settings for internal service communication: off by default, with named server addresses,
 * this node's own address, an optional socket port and server groups.
 */
package io.polaris.framework.core.context.env.properties;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

@Data
public class Inner implements CompatibleProperties {

    /**
     * 是否开启内部服务通信管理，默认关闭
     */
    private boolean enabled = false;

    private Map<String, Server> servers = new HashMap<>();

    /**
     * 当前服务节点
     */
    @NestedConfigurationProperty
    private Server self = new Server();

    /**
     * Null leaves the socket port unset.
     */
    private Integer socketPort = null;

    private Map<String, String> serverGroups = new HashMap<>();

    @Data
    public static class Server {
        private String ip;
        private Integer port;
    }
}
