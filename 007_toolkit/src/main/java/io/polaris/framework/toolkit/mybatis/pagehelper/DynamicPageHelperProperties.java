/*
 * Spring Boot binds platform.dynamic.pagehelper.targets.<key>.* into a map keyed by dynamic data
 * source key, for DynamicPageAutoDialect.registerDynamicPageHelperProperties.
 */
package io.polaris.framework.toolkit.mybatis.pagehelper;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(
        prefix = "platform.dynamic.pagehelper",
        ignoreUnknownFields = true
)
@Data
public class DynamicPageHelperProperties {
    private Map<String, StandardPageHelperProperties> targets = new HashMap<>();

}
