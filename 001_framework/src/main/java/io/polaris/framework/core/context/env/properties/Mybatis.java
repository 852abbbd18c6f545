/*
 * Holds three MyBatis flags: sqlLog and lowerCase on, sessionCache off.
 */
package io.polaris.framework.core.context.env.properties;

import lombok.Data;

@Data
public class Mybatis {
    private boolean sqlLog = true;
    private boolean lowerCase = true;
    private boolean sessionCache = false;
}
