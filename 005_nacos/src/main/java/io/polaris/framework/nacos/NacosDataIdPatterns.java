/*
 * Classifies Nacos data ids by an "SD." dotted convention: "SD" followed by exactly three dot-led
 * segments is an app id, exactly four is an instance id, and either count is standard. It also
 * recognises the tag value "delete", ignoring case.
 */
package io.polaris.framework.nacos;

import java.util.regex.Pattern;

public class NacosDataIdPatterns {
    /**
     * The whole string must match and segments may be empty: "SD.a..c" is an app id, while
     * "SD.a.b" matches none of the patterns.
     */
    private static final Pattern STANDARD_PATTERN = Pattern.compile("^SD(\\.[^\\.]*){3,4}$");
    private static final Pattern STD_APP_PATTERN = Pattern.compile("^SD(\\.[^\\.]*){3}$");
    private static final Pattern STD_APP_INSTANCE_PATTERN = Pattern.compile("^SD(\\.[^\\.]*){4}$");

    public static boolean isStandard(String dataId) {
        return STANDARD_PATTERN.matcher(dataId).matches();
    }

    public static boolean isInstance(String dataId) {
        return STD_APP_INSTANCE_PATTERN.matcher(dataId).matches();
    }

    public static boolean isApp(String dataId) {
        return STD_APP_PATTERN.matcher(dataId).matches();
    }

    public static boolean isDeleteTags(String tags) {
        return "delete".equalsIgnoreCase(tags);
    }
}
