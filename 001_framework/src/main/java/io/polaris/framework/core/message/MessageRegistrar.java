/*
 * Provides one shared instance that hands an error code and message unchanged to a callback, or
 * writes them onto a HeadDto through its chained errCode and errMsg setters.
 */
package io.polaris.framework.core.message;

import io.polaris.framework.core.context.domain.HeadDto;

import java.util.function.BiConsumer;

/**
 * 错误码与错误信息转换
 */
public class MessageRegistrar {
    private static final MessageRegistrar instance = new MessageRegistrar();

    public static MessageRegistrar instance() {
        return instance;
    }

    public void convert(String errCode, String errMsg, BiConsumer<String, String> callback) {
        callback.accept(errCode, errMsg);
    }

    public void convert(String errCode, String errMsg, HeadDto head) {
        convert(errCode, errMsg, (code, msg) -> {
            head.errCode(code).errMsg(msg);
        });
    }
}
