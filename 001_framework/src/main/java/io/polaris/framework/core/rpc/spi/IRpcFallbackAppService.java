/*
 * Adds no methods to IRpcAppService; only its type marks an application service as the fallback
 * one.
 */
package io.polaris.framework.core.rpc.spi;

import io.polaris.framework.core.rpc.IRpcAppService;

public interface IRpcFallbackAppService extends IRpcAppService {
}
