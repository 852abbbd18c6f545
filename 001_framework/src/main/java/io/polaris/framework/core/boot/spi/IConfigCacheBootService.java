/*
 * Declares a single no-argument start() hook with no result, for implementers to fill in.
 */
package io.polaris.framework.core.boot.spi;

public interface IConfigCacheBootService {
    void start();
}
