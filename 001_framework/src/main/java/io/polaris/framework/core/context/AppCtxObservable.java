package io.polaris.framework.core.context;

import io.polaris.framework.core.context.env.PlatformProperties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * 平台属性配置对象变更通知
 */
public class AppCtxObservable {
    private static final List<BiConsumer<PlatformProperties, PlatformProperties>> listeners = new CopyOnWriteArrayList<>();
    /**
     * The object last handed to the listeners; a listener added later is called once with it.
     */
    private static volatile PlatformProperties current;

    /**
     * 添加属性配置对象变更监听器，已存在属性配置对象时立即以 (null, 当前对象) 回调一次
     *
     * @param listener 监听器，参数为 (旧对象, 新对象)
     */
    public static void addPropertiesChangeListener(BiConsumer<PlatformProperties, PlatformProperties> listener) {
        listeners.add(listener);
        PlatformProperties properties = current;
        if (properties != null) {
            listener.accept(null, properties);
        }
    }

    public static void removePropertiesChangeListener(BiConsumer<PlatformProperties, PlatformProperties> listener) {
        listeners.remove(listener);
    }

    static void onPropertiesChange(PlatformProperties old, PlatformProperties properties) {
        current = properties;
        for (BiConsumer<PlatformProperties, PlatformProperties> listener : listeners) {
            listener.accept(old, properties);
        }
    }
}
