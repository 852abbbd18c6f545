/*
 * Binds platform.flyway settings: an enabled switch that defaults to true, and named per-target
 * Flyway settings that the LinkedHashMap keeps in declaration order.
 */
package io.polaris.framework.toolkit.jdbc.flyway;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(
        prefix = "platform.flyway",
        ignoreUnknownFields = true
)
@Data
public class DynamicFlywayProperties {
    private boolean enabled = true;
    private Map<String, TargetFlywayProperties> dynamic = new LinkedHashMap<>();
}
