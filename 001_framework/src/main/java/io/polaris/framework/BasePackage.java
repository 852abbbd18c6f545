package io.polaris.framework;

/**
 * Marker class for the root package of the framework.
 */
public class BasePackage {
}
