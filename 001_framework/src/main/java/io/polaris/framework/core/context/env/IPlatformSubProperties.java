/*
 * Marker for property sub-groups. prefix returns null unless an implementation overrides it.
 */
package io.polaris.framework.core.context.env;

/**
 * 子配置
 *
 */
public interface IPlatformSubProperties {
    default String prefix() {
        return null;
    }
}
