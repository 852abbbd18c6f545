/*
 * Holds the code version string as an interface constant.
 */
package io.polaris.framework.core.version;

/**
 * 代码版本
 */
public interface CodeVersions {
    String VERSION = "1.0.0";
}
