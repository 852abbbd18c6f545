/*
 * Holds the Spring application, context and environment in static volatile fields that startup
 * code binds, and gives static access to beans, properties and profiles from anywhere. Property
 * reads fall back in a fixed order: the bound environment, then the context's environment, then
 * the detached environment, so they work before a context exists. Bean lookups have no such
 * fallback and give null without a context, except getBeanOrNewInstance. Platform properties come
 * from a PropertiesHolder whose change callback feeds AppCtxObservable listeners.
 */
package io.polaris.framework.core.context;

import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.env.PlatformProperties;
import io.polaris.framework.core.context.env.PropertiesHolder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.EnumerablePropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertySource;

/**
 * 应用上下文访问入口
 * <p>
 * 上下文刷新之前（或没有上下文时）也可使用：属性配置对象依次取已绑定对象、由当前环境预先绑定的对象、独立环境对象。
 */
public class AppCtx {
    /**
     * The change callback passed here is how AppCtxObservable listeners learn of a new properties
     * object.
     */
    private static final PropertiesHolder<PlatformProperties> platformPropertiesHolder =
        new PropertiesHolder<>(PlatformProperties.class, "platform", AppCtxObservable::onPropertiesChange);
    /**
     * Volatile so that a binding made on the startup thread is visible to reads on other threads.
     */
    private static volatile SpringApplication springApplication;
    private static volatile ApplicationContext context;
    private static volatile Environment environment;

    public static PlatformProperties getPlatformProperties() {
        return platformPropertiesHolder.get();
    }

    public static void bindPlatformProperties(PlatformProperties properties) {
        platformPropertiesHolder.bind(properties);
    }

    public static void bindSpringApplication(SpringApplication application) {
        springApplication = application;
    }

    public static void bindContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static void bindEnvironment(Environment env) {
        environment = env;
    }

    public static ApplicationContext getContext() {
        return context;
    }

    public static Optional<ApplicationContext> context() {
        return Optional.ofNullable(context);
    }

    public static ConfigurableApplicationContext getConfigurableApplicationContext() {
        // Read into a local once, so the type check and the cast see the same object even if
        // another thread rebinds.
        ApplicationContext ctx = context;
        return ctx instanceof ConfigurableApplicationContext ? (ConfigurableApplicationContext) ctx : null;
    }

    public static BeanDefinitionRegistry getBeanDefinitionRegistry() {
        ApplicationContext ctx = context;
        // A context that is itself a registry is returned directly; otherwise its bean factory is
        // tried, and null comes back when neither is a registry or no context is bound.
        if (ctx instanceof BeanDefinitionRegistry) {
            return (BeanDefinitionRegistry) ctx;
        }
        if (ctx instanceof ConfigurableApplicationContext
            && ((ConfigurableApplicationContext) ctx).getBeanFactory() instanceof BeanDefinitionRegistry) {
            return (BeanDefinitionRegistry) ((ConfigurableApplicationContext) ctx).getBeanFactory();
        }
        return null;
    }

    /**
     * The bound environment, else the context's one; null when neither is bound.
     */
    public static Environment getEnvironment() {
        Environment env = environment;
        // Falls back to the context's environment only when none was bound directly.
        if (env == null) {
            ApplicationContext ctx = context;
            if (ctx != null) {
                env = ctx.getEnvironment();
            }
        }
        return env;
    }

    public static Optional<Environment> environment() {
        return Optional.ofNullable(getEnvironment());
    }

    public static ConfigurableEnvironment getConfigurableEnvironment() {
        Environment env = getEnvironment();
        return env instanceof ConfigurableEnvironment ? (ConfigurableEnvironment) env : null;
    }

    /**
     * Without an application environment the detached environment is read.
     */
    private static ConfigurableEnvironment getConfigurableEnvironmentOrDetached() {
        ConfigurableEnvironment env = getConfigurableEnvironment();
        return env != null ? env : DetachedEnv.getEnvironment();
    }

    public static Object getBean(String name) {
        ApplicationContext ctx = context;
        // Without a context this gives null rather than throwing; with one, Spring's getBean still
        // throws for an unknown bean.
        return ctx == null ? null : ctx.getBean(name);
    }

    public static <T> T getBean(Class<T> type) {
        ApplicationContext ctx = context;
        return ctx == null ? null : ctx.getBean(type);
    }

    /**
     * The bean of the type when the context has one, otherwise a new instance from the no-arg
     * constructor.
     */
    public static <T> T getBeanOrNewInstance(Class<T> type) {
        ApplicationContext ctx = context;
        if (ctx != null) {
            // getIfAvailable gives null when no bean exists, so the fallback below runs; it still
            // throws when several candidate beans match.
            T bean = ctx.getBeanProvider(type).getIfAvailable();
            if (bean != null) {
                return bean;
            }
        }
        // Needs an accessible no-argument constructor, else BeanUtils throws
        // BeanInstantiationException; the new instance is not managed by the context.
        return BeanUtils.instantiateClass(type);
    }

    public static String getProperty(String name) {
        Environment env = getEnvironment();
        // Falls back to the detached environment so properties can be read before any environment
        // is bound.
        if (env == null) {
            env = DetachedEnv.getEnvironment();
        }
        return env.getProperty(name);
    }

    /**
     * Names come from the enumerable property sources; values are resolved through the
     * environment, so precedence and placeholders apply.
     */
    public static Map<String, String> filterProperties(Predicate<String> predicate) {
        ConfigurableEnvironment env = getConfigurableEnvironmentOrDetached();
        Map<String, String> map = new LinkedHashMap<>();
        // Sources are visited in the environment's order, and a name already collected is skipped,
        // so the map keeps first-seen order with one entry per name.
        for (PropertySource<?> source : env.getPropertySources()) {
            // Non-enumerable sources cannot list their names, so their properties appear only when
            // another source names them, in which case env.getProperty can still return their
            // value.
            if (!(source instanceof EnumerablePropertySource)) {
                continue;
            }
            for (String name : ((EnumerablePropertySource<?>) source).getPropertyNames()) {
                if (!map.containsKey(name) && predicate.test(name)) {
                    String value = env.getProperty(name);
                    // Names whose values resolve to null are left out.
                    if (value != null) {
                        map.put(name, value);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Properties under {@code prefix.}, keyed by the rest of their names.
     */
    public static Map<String, String> subProperties(String prefix) {
        // For example, the prefix "platform" or "platform." gives start "platform.", and
        // "platform.cache.size=10" becomes the key "cache.size".
        String start = prefix.endsWith(".") ? prefix : prefix + ".";
        Map<String, String> map = new LinkedHashMap<>();
        filterProperties(name -> name.startsWith(start)).forEach((k, v) -> map.put(k.substring(start.length()), v));
        return map;
    }

    /**
     * The first active profile, or null when none is active.
     */
    public static String getActiveProfile() {
        Environment env = getEnvironment();
        if (env == null) {
            env = DetachedEnv.getEnvironment();
        }
        String[] profiles = env.getActiveProfiles();
        // Only the first active profile is reported, and default profiles are not considered, so
        // with none active the result is null.
        return profiles.length > 0 ? profiles[0] : null;
    }

    /**
     * The comma-separated packages of {@code platform.base-packages}.
     */
    public static Set<String> getBasePackages() {
        Set<String> packages = new LinkedHashSet<>();
        String basePackages = getPlatformProperties().getBasePackages();
        // For example, " a.b , ,c,a.b " yields [a.b, c]: entries are trimmed, blanks are dropped,
        // and the set collapses duplicates while keeping first order.
        if (Strings.isNotBlank(basePackages)) {
            Arrays.stream(basePackages.split(",")).map(String::trim).filter(Strings::isNotBlank).forEach(packages::add);
        }
        return packages;
    }

    /**
     * Binds the properties under the prefix onto the object from the supplier.
     */
    public static <T> T bindProperties(Environment env, Class<T> type, String prefix, Supplier<T> supplier) {
        // The supplier's object is bound in place through withExistingValue, so its field values
        // survive for properties the environment lacks; the result of bind is not used.
        T properties = supplier.get();
        Binder.get(env).bind(prefix, Bindable.of(type).withExistingValue(properties));
        return properties;
    }
}
