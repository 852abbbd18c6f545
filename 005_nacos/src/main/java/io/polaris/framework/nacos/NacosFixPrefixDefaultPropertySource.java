/*
 * Builds a Nacos property source in which keys carry a fixed prefix. NacosUtils.toProperties
 * parses the raw config text for the data id and type, and convert adds the prefix to each key
 * that lacks it before the map goes to the parent constructor.
 */
package io.polaris.framework.nacos;

import com.alibaba.nacos.spring.util.NacosUtils;

import io.polaris.core.string.Strings;

import java.util.HashMap;
import java.util.Map;

public class NacosFixPrefixDefaultPropertySource extends NacosDefaultPropertySource {

    public NacosFixPrefixDefaultPropertySource(String prefix, String dataId, String groupId, String name, String nacosConfig, String type, boolean refresh) {
        super(dataId, groupId, name, convert(prefix, NacosUtils.toProperties(dataId, groupId, nacosConfig, type)), type, refresh);
    }

    private static Map<String, Object> convert(String prefix, Map<String, Object> properties) {
        // A blank prefix passes the parsed map through unchanged.
        if (Strings.isBlank(prefix)) {
            return properties;
        }
        Map<String, Object> newProperties = new HashMap<>();
        properties.forEach((k, v) -> {
            // With prefix "app.", key "app.x" is kept and "x" becomes "app.x". If both keys exist
            // they collide, and one value is lost.
            if (k.startsWith(prefix)) {
                newProperties.put(k, v);
            } else {
                newProperties.put(prefix + k, v);
            }
        });
        return newProperties;
    }

}
