/*
 * Holds a typed configuration object and decides which instance callers get. An instance passed to
 * bind takes priority. Without one, get builds an instance lazily from the application
 * Environment, or from a detached environment when the application has none. A lazily built
 * instance is created through its no-argument constructor and bound under the prefix, then runs
 * afterPropertiesSet and its public @PostConstruct methods. The volatile slots are filled under
 * the holder's own lock, and the single listener receives (old, new) on each change.
 */
package io.polaris.framework.core.context.env;

import io.polaris.core.annotation.Internal;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.DetachedEnv;
import io.polaris.framework.core.err.PlatformException;

import java.lang.reflect.Modifier;
import java.util.Optional;
import java.util.function.BiConsumer;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.core.env.Environment;
import org.springframework.util.ReflectionUtils;

/**
 * 配置属性绑定容器
 * @param <T> 配置属性bean类型
 */
public class PropertiesHolder<T> {

    /**
     * Logger named after the properties type, so messages from this holder appear under that
     * class's category.
     */
    private final Logger log;

    private final Class<T> propertiesType;
    private final String prefix;
    /**
     * Explicitly bound instance; once set, get returns it and ignores the lazily built ones.
     */
    private volatile T standardProperties;
    /**
     * Built from earlyEnvironment and reused only while AppCtx still returns that same Environment
     * object.
     */
    private volatile T earlyProperties;
    private volatile Environment earlyEnvironment;

    /**
     * Built once from the detached environment and used only while AppCtx has no Environment.
     */
    private volatile T detachedProperties;

    /**
     * Only one callback is kept; listener(...) replaces any earlier one.
     */
    private BiConsumer<T, T> listener;

    public PropertiesHolder(Class<T> propertiesType, String prefix) {
        this.log = LoggerFactory.getLogger(propertiesType);
        this.propertiesType = propertiesType;
        this.prefix = prefix;
    }

    public PropertiesHolder(Class<T> propertiesType, String prefix, BiConsumer<T, T> listener) {
        this(propertiesType, prefix);
        this.listener = listener;
    }

    /**
     * 绑定标准配置属性
     * @param properties 配置属性对象
     * @return 当前属性对象容器
     */
    public PropertiesHolder<T> bind(T properties) {
        // Null is ignored, and rebinding the same instance (checked by identity) fires nothing;
        // bind(a) twice notifies once, with (null, a) if nothing was bound before.
        if (properties != null) {
            T old = standardProperties;
            if (properties != old) {
                log.info("绑定框架属性配置对象");
                standardProperties = properties;
                onPropertiesChange(old, properties);
            }
        }
        return this;
    }

    private void onPropertiesChange(T old, T properties) {
        if (listener != null) {
            listener.accept(old, properties);
        }
    }

    /**
     * 添加回调监听器，当属性配置对象产生变更时回调
     * @param listener 监听器
     * @return 当前属性对象容器
     */
    public PropertiesHolder<T> listener(BiConsumer<T, T> listener) {
        this.listener = listener;
        return this;
    }

    @Internal
    public Optional<T> standard() {
        return Optional.ofNullable(standardProperties);
    }

    public T getStandard() {
        return standardProperties;
    }


    /**
     * 获取当前容器的属性配置对象
     * @return 属性对象
     */
    public T get() {
        // Lookup order is the bound instance first, then the detached instance when there is no
        // application Environment, otherwise the early instance for the current Environment.
        T properties = standardProperties;
        if (properties == null) {
            Environment environment = AppCtx.getEnvironment();
            if (environment == null) {
                if (detachedProperties != null) {
                    properties = detachedProperties;
                } else {
                    // Double-checked under the holder's lock, so concurrent first callers build
                    // the detached instance only once.
                    synchronized (this) {
                        if (detachedProperties != null) {
                            properties = detachedProperties;
                        } else {
                            log.warn("获取框架属性配置前未绑定容器上下文环境，进行独立环境初始化！");
                            properties = initialize(DetachedEnv.getEnvironment());
                            detachedProperties = properties;
                            // A lazy build reports null as the old value to the listener.
                            onPropertiesChange(null, properties);
                        }
                    }
                }
            } else {
                Environment earlyEnv = earlyEnvironment;
                T early = earlyProperties;
                // earlyEnvironment is read a second time after earlyProperties. Writers clear it
                // before storing new properties and set it afterwards, so a matching second read
                // shows that early belongs to earlyEnv.
                if (early != null && earlyEnv == environment && earlyEnvironment == earlyEnv) {
                    properties = early;
                } else {
                    synchronized (this) {
                        if (earlyProperties != null && earlyEnvironment == environment) {
                            properties = earlyProperties;
                        } else {
                            log.info("获取框架属性配置前尚未生成属性对象，进行早期预初始化");
                            properties = initialize(environment);
                            // Clearing the environment first means a lock-free reader never pairs
                            // the new properties with the old environment; it sees a mismatch and
                            // falls through to the lock.
                            earlyEnvironment = null;
                            earlyProperties = properties;
                            earlyEnvironment = environment;
                            onPropertiesChange(null, properties);
                        }
                    }
                }
            }
        }
        return properties;
    }

    /**
     * The supplier gives the binder a fresh instance from the public no-argument constructor, and
     * a reflection failure is wrapped in PlatformException.
     */
    private T initialize(Environment env) {
        T properties = AppCtx.bindProperties(env, propertiesType, prefix, () -> {
            try {
                return propertiesType.newInstance();
            } catch (Exception e) {
                throw PlatformException.of(e);
            }
        });
        // Callbacks run before the instance is returned or cached, so an exception here leaves the
        // slot empty and the next get() tries again.
        doPostConstruct(properties);
        return properties;
    }

    private void doPostConstruct(final T properties) {
        if (properties instanceof InitializingBean) {
            try {
                ((InitializingBean) properties).afterPropertiesSet();
            } catch (Exception e) {
                throw PlatformException.of(e);
            }
        }

        // 执行@PostConstruct方法
        ReflectionUtils.doWithMethods(
            propertiesType,
            m -> ReflectionUtils.invokeMethod(m, properties),
            m -> Modifier.isPublic(m.getModifiers())
                    && !Modifier.isStatic(m.getModifiers())
                    && AnnotatedElementUtils.isAnnotated(m, PostConstruct.class));

    }


}
