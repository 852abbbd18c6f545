package io.polaris.framework.core.rpc;

import io.polaris.framework.core.transfer.JsonPacket;

import java.util.Objects;
import java.util.function.Supplier;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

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
     * 已解析输入对应的请求报文
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private String inputRequest;

    /**
     * The input already held is returned when it was parsed from the same request text, as happens
     * when nested calls share the context; otherwise the supplier parses it and the result is kept.
     */
    public JsonPacket getOrParseInput(String request, Supplier<JsonPacket> parser) {
        if (input != null && inputRequest != null && Objects.equals(inputRequest, request)) {
            return input;
        }
        JsonPacket packet = parser.get();
        this.input = packet;
        this.inputRequest = request;
        return packet;
    }
}
