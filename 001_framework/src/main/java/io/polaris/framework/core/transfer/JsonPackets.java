package io.polaris.framework.core.transfer;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.env.Configurator;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * JSON封包工具，按解析器类型构建 {@link JacksonPacket} 或 {@link FastjsonPacket}
 */
public class JsonPackets {

    private static JsonParserType defaultParserType() {
        JsonParserType type = AppCtx.getPlatformProperties().getJsonParserType();
        return type == null ? JsonParserType.DEFAULT : type;
    }

    public static JsonPacket serialize(Object obj) {
        return serialize(obj, defaultParserType());
    }

    /**
     * A packet of the requested kind is returned as it is; a packet of the other kind is re-read
     * from its JSON text.
     */
    public static JsonPacket serialize(Object obj, JsonParserType parserType) {
        if (parserType == null) {
            parserType = defaultParserType();
        }
        if (obj instanceof JsonPacket) {
            if (parserType == JsonParserType.FASTJSON ? obj instanceof FastjsonPacket : obj instanceof JacksonPacket) {
                return (JsonPacket) obj;
            }
            return deserialize(((JsonPacket) obj).toJsonString(), parserType);
        }
        if (parserType == JsonParserType.FASTJSON) {
            return FastjsonPacket.serialize(obj);
        }
        return JacksonPacket.serialize(obj);
    }

    public static JsonPacket deserialize(String text) {
        return deserialize(text, defaultParserType());
    }

    public static JsonPacket deserialize(String text, JsonParserType parserType) {
        if (parserType == null) {
            parserType = defaultParserType();
        }
        if (parserType == JsonParserType.FASTJSON) {
            return FastjsonPacket.deserialize(text);
        }
        return JacksonPacket.deserialize(text);
    }

    /**
     * Splits a path such as {@code head.errCode} or {@code list[0].name} into its segments; an
     * array index becomes a segment of its own.
     */
    public static Deque<String> parsePath(String path) {
        Deque<String> paths = new ArrayDeque<>();
        StringBuilder segment = new StringBuilder();
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '.' || c == '[' || c == ']') {
                if (segment.length() > 0) {
                    paths.add(segment.toString());
                    segment.setLength(0);
                }
            } else {
                segment.append(c);
            }
        }
        if (segment.length() > 0) {
            paths.add(segment.toString());
        }
        return paths;
    }

    /**
     * Makes sure the packet has a head and fills a missing {@code head.appId} with this
     * application's id.
     */
    public static JsonPacket withDefaults(JsonPacket packet) {
        withHead(packet);
        if (!packet.has("head.appId")) {
            packet.set("head.appId", Configurator.getInstance().getAppId());
        }
        return packet;
    }

    /**
     * Sets {@code head.rpcCode}, creating the head when missing.
     */
    public static JsonPacket withTradeCode(JsonPacket packet, String tradeCode) {
        withHead(packet);
        packet.set("head.rpcCode", tradeCode);
        return packet;
    }

    public static JsonPacket withDefaultsAndTradeCode(JsonPacket packet, String tradeCode) {
        return withTradeCode(withDefaults(packet), tradeCode);
    }

    private static void withHead(JsonPacket packet) {
        if (!packet.has("head")) {
            packet.setObject("head");
        }
    }
}
