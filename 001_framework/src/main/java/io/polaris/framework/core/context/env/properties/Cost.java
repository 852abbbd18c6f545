/*
 * Print switch, on by default, and a threshold that defaults to 50.
 */
package io.polaris.framework.core.context.env.properties;

import lombok.Data;

@Data
public class Cost {
    private boolean print = true;
    private long threshold = 50;
}
