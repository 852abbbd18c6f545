/*
 * Traffic-control factory whose controls never limit anything: each call builds a new anonymous
 * object that holds no state and whose lifecycle methods prepare, start, success, error and close
 * do nothing. isBlocked always returns false and mockOrNull always returns null, so no request is
 * reported as blocked and no mock value is offered for any type.
 */
package io.polaris.framework.core.rpc.spi;

import io.polaris.core.service.ServiceDefault;
import io.polaris.framework.core.rpc.IRpcClientTrafficControl;
import io.polaris.framework.core.rpc.IRpcServiceTrafficControl;

import java.lang.reflect.Type;

@ServiceDefault
public class NoopRpcTrafficControlFactory implements IRpcTrafficControlFactory {
    @Override
    public IRpcServiceTrafficControl buildServiceTrafficControl() {
        // The serving-side variant's prepare also receives an enableSysControl flag, which is
        // ignored here like every other argument.
        return new IRpcServiceTrafficControl() {
            @Override
            public void prepare(String rpcCode, Object rpcRequest, boolean enableSysControl) {
            }

            @Override
            public Object mockOrNull(Type mockType) {
                // Null here means no mock object exists for the requested type.
                return null;
            }

            @Override
            public void start() {
            }

            @Override
            public boolean isBlocked() {
                return false;
            }

            @Override
            public void success(Object response) {
            }

            @Override
            public void error(Throwable t) {
            }

            @Override
            public void close() {
            }
        };
    }

    @Override
    public IRpcClientTrafficControl buildClientTrafficControl() {
        // The calling-side control mirrors the serving-side one, except that prepare has no
        // enableSysControl flag.
        return new IRpcClientTrafficControl() {
            @Override
            public void prepare(String rpcCode, Object rpcRequest) {
            }

            @Override
            public Object mockOrNull(Type mockType) {
                return null;
            }

            @Override
            public void start() {
            }

            @Override
            public boolean isBlocked() {
                return false;
            }

            @Override
            public void success(Object response) {
            }

            @Override
            public void error(Throwable t) {
            }

            @Override
            public void close() {
            }
        };
    }
}
