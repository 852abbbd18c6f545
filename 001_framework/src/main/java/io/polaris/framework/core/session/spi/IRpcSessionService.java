/*
 * Provider contract that Sessions queries for the RPC-side menu id.
 */
package io.polaris.framework.core.session.spi;

public interface IRpcSessionService {
    boolean isDubbo();

    String getSid();

    String getMenuId();
}
