package io.polaris.framework.core.rpc;

import io.polaris.framework.core.transfer.JsonPacket;

import java.util.Objects;
import java.util.function.Supplier;

import lombok.Data;

/**
 * 服务端调用上下文
 */
@Data
public class RpcServiceContext {
    private String code;
    private RpcServiceMetadata<?> metadata;
    private String request;
    private String response;
    private JsonPacket input;
    private JsonPacket output;

    /**
     * The input already held is returned when it was parsed from the same request text; otherwise
     * the supplier parses it and the result is kept.
     */
    public JsonPacket getOrParseInput(String request, Supplier<JsonPacket> parser) {
        if (input != null && Objects.equals(this.request, request)) {
            return input;
        }
        JsonPacket packet = parser.get();
        this.input = packet;
        return packet;
    }
}
