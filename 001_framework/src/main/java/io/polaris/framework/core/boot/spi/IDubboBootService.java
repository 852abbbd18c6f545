/*
 * Declares one no-argument init() hook returning nothing; implementers supply the initialization.
 */
package io.polaris.framework.core.boot.spi;

public interface IDubboBootService {
    void init();
}
