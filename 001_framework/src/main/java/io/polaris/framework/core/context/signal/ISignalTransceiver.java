package io.polaris.framework.core.context.signal;

import java.util.function.BiConsumer;

/**
 * 信号收发器
 */
public interface ISignalTransceiver {
    /**
     * 监听
     *
     * @param channel  频道
     * @param consumer 处理器
     */
    void listen(String channel, BiConsumer<String, String> consumer);

    /**
     * 发布
     *
     * @param channel 频道
     * @param message 消息
     */
    void publish(String channel, String message);
}
