/*
 * Client-side call state kept by the thread's RPC bus: interface code, method metadata, raw
 * request and response text, and their parsed packets.
 */
package io.polaris.framework.core.rpc;

import io.polaris.framework.core.transfer.JsonPacket;

import lombok.Data;

/**
 * 客户端调用上下文
 */
@Data
public class RpcClientContext {
    private String code;
    private RpcClientMetadata.MethodMetadata metadata;
    private String request;
    private String response;
    private JsonPacket input;
    private JsonPacket output;
}
