/*
 * Listener whose six callbacks all do nothing, giving a non-null IRpcListener that observes no
 * trade. Unlike the other no-op classes in this package, it is marked @Internal and is not
 * declared a service default.
 */
package io.polaris.framework.core.rpc.spi;

import io.polaris.core.annotation.Internal;
import io.polaris.framework.core.transfer.JsonPacket;

@Internal
public class NoopRpcListener implements IRpcListener {
    @Override
    public void onBefore(String tradeType, String tradeBody) {

    }

    @Override
    public void onParse(String tradeType, String tradeBody, JsonPacket input) {

    }

    @Override
    public void onReturn(String tradeType, JsonPacket input, JsonPacket output) {

    }

    @Override
    public void onReturn(String tradeType, String tradeBody, String tradeResp) {

    }

    @Override
    public void onThrow(String tradeType, String tradeBody, Throwable e, String tradeResp) {

    }

    @Override
    public void onAfter(String tradeType, String tradeBody, String tradeResp) {

    }
}
