/*
 * Returns the system property for key, or else the first alternative key that is set; returns null
 * when none are.
 */
package io.polaris.framework.core.context.env;

import io.polaris.core.string.Strings;

public class SystemEnv {

    public static String get(String key, String... alternative) {
        String val = Strings.getSystemProperty(key);
        if (val != null) {
            return val;
        }
        for (String k : alternative) {
            val = Strings.getSystemProperty(k);
            if (val != null) {
                return val;
            }
        }
        return val;
    }
}
