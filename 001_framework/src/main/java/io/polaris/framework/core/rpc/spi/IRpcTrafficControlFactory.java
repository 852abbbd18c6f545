/*
 * Builds traffic-control objects for the serving side and for the calling side of an RPC.
 */
package io.polaris.framework.core.rpc.spi;

import io.polaris.framework.core.rpc.IRpcClientTrafficControl;
import io.polaris.framework.core.rpc.IRpcServiceTrafficControl;

public interface IRpcTrafficControlFactory {
    IRpcServiceTrafficControl buildServiceTrafficControl();
    IRpcClientTrafficControl buildClientTrafficControl();
}
