/*
 * Hooks around the handling of one RPC trade: before parsing, after parsing into a JsonPacket, on
 * return as packets or as raw strings, on a throw, and after completion.
 */
package io.polaris.framework.core.rpc.spi;

import io.polaris.framework.core.transfer.JsonPacket;

public interface IRpcListener {
    void onBefore(String tradeType, String tradeBody);
    void onParse(String tradeType, String tradeBody, JsonPacket input);
    void onReturn(String tradeType, JsonPacket input, JsonPacket output);
    void onReturn(String tradeType, String tradeBody, String tradeResp);
    void onThrow(String tradeType, String tradeBody, Throwable e, String tradeResp);
    void onAfter(String tradeType, String tradeBody, String tradeResp);
}
