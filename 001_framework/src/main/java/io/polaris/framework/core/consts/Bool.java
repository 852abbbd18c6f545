/*
 * Three-state flag in which TRUE and DEFAULT_AS_TRUE read as true, and both default constants
 * report isDefault so callers can apply their own setting instead.
 */
package io.polaris.framework.core.consts;

/**
 * 三态布尔值，用于注解属性：未指定时取默认值
 */
public enum Bool {
    TRUE,
    FALSE,
    /**
     * 未指定，默认为假
     */
    DEFAULT,
    /**
     * 未指定，默认为真
     */
    DEFAULT_AS_TRUE,
    ;

    public boolean isTrue() {
        return this == TRUE || this == DEFAULT_AS_TRUE;
    }

    public boolean isDefault() {
        return this == DEFAULT || this == DEFAULT_AS_TRUE;
    }
}
