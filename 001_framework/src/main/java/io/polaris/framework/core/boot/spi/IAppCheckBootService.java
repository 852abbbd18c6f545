/*
 * Declares one no-argument check() hook that returns nothing; implementers decide what gets
 * checked.
 */
package io.polaris.framework.core.boot.spi;

public interface IAppCheckBootService {
    void check();
}
