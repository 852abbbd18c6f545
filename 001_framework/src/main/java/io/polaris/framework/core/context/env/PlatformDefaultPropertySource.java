/*
 * Empty, insertion-ordered map source registered under NAME to hold framework default values.
 */
package io.polaris.framework.core.context.env;

import java.util.LinkedHashMap;

import org.springframework.core.env.MapPropertySource;

/**
 * 框架默认属性，位于最低优先级
 */
public class PlatformDefaultPropertySource extends MapPropertySource {
    public static final String NAME = "platformDefault";

    public PlatformDefaultPropertySource() {
        // The LinkedHashMap keeps entries in the order they are put.
        super(NAME, new LinkedHashMap<>());
    }
}
