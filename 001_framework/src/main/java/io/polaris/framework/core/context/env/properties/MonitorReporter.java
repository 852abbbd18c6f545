/*
 * Holds a monitor reporter switch, off by default; readCompatibleProperties does nothing.
 */
package io.polaris.framework.core.context.env.properties;

import lombok.Data;

@Data
public class MonitorReporter implements CompatibleProperties {
    private boolean enabled = false;

    @Override
    public void readCompatibleProperties() {

    }
}
