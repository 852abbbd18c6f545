/*
 * Holds REST settings: an enabled flag, a path prefix that is empty by default, gzip and JSON
 * toggles, and a nested template of pool limits and timeouts.
 */
package io.polaris.framework.core.context.env.properties;

import lombok.Data;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

@Data
public class Rest {
    private boolean enabled = true;
    private String prefix = "";

    private String requestRpcCodePath;
    private boolean gzip = false;
    private boolean json = true;
    @NestedConfigurationProperty
    private Template template = new Template();

    @Data
    public static class Template {
        private int maxTotal = 500;
        private int defaultMaxPerRoute = 50;
        /**
         * 1000 * 65 gives 65,000, and the connect timeout below gives 5,000.
         */
        private int socketTimeout = 1000 * 65;
        private int connectTimeout = 1000 * 5;
        private int connectionRequestTimeout = 1000;
    }
}
