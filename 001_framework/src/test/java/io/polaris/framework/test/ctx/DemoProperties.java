/*
 * Binds platform.demo.* into a Lombok data bean that PlatformProperties.getSubProperties returns
 * by type, as AppCtxTest checks.
 */
package io.polaris.framework.test.ctx;

import io.polaris.framework.core.context.env.IPlatformSubProperties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties("platform.demo")
public class DemoProperties implements IPlatformSubProperties {
    private String name;
}
