/*
 * Binds the configuration under the "platform" prefix into one object with nested sections, and
 * keeps a registry of extra sub-configuration objects keyed by their class. A lookup through
 * getSubPropertiesHolder creates the holder lazily on the first request. It comes from a bean of
 * that type in the Spring context when one exists, and otherwise from the class's own
 * ConfigurationProperties annotation, without calling bind. After binding, the post-construct step
 * registers the classes named in subset, applies compatible-property handling, trims and defaults
 * the codes, and asserts an app id when a context was injected. The concurrent registry map is
 * shared by all of these paths.
 */
package io.polaris.framework.core.context.env;

import io.polaris.core.string.Strings;
import io.polaris.core.tuple.ValueRef;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.autoconfigure.AutoConfigurationHelper;
import io.polaris.framework.core.context.env.properties.Check;
import io.polaris.framework.core.context.env.properties.CompatibleProperties;
import io.polaris.framework.core.context.env.properties.Config;
import io.polaris.framework.core.context.env.properties.Cost;
import io.polaris.framework.core.context.env.properties.Dfs;
import io.polaris.framework.core.context.env.properties.Dubbo;
import io.polaris.framework.core.context.env.properties.Gray;
import io.polaris.framework.core.context.env.properties.Inner;
import io.polaris.framework.core.context.env.properties.InstanceEnv;
import io.polaris.framework.core.context.env.properties.Logging;
import io.polaris.framework.core.context.env.properties.MonitorReporter;
import io.polaris.framework.core.context.env.properties.Mq;
import io.polaris.framework.core.context.env.properties.Mybatis;
import io.polaris.framework.core.context.env.properties.Redis;
import io.polaris.framework.core.context.env.properties.Rest;
import io.polaris.framework.core.context.env.properties.Rpc;
import io.polaris.framework.core.context.env.properties.Sentinel;
import io.polaris.framework.core.context.env.properties.Task;
import io.polaris.framework.core.transfer.JsonParserType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.PostConstruct;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.NestedConfigurationProperty;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.util.Assert;

/**
 * @describe 平台配置类
 */
@ConfigurationProperties(prefix = "platform", ignoreUnknownFields = true)
@Data
public class PlatformProperties implements ApplicationContextAware {
    private static  final Logger log= LoggerFactory.getLogger(PlatformProperties.class);
    /**
     * Lombok generates no accessor for this field, so setApplicationContext is the only writer; a
     * null value means the object was never wired by Spring.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private ApplicationContext context;

    /**
     * Values are wrapped in ValueRef so that a null holder can still be cached, since
     * ConcurrentHashMap rejects null values; a class whose bean lacks the annotation is therefore
     * not looked up again on later calls.
     */
    @Getter(AccessLevel.NONE)
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private final Map<Class<?>, ValueRef<PropertiesHolder<?>>> subProperties = new ConcurrentHashMap<>();


    /**
     * Resolves through the lazily created holder and returns null only when that holder is null;
     * the cast to T is unchecked and relies on the map key matching the holder's type.
     */
    @Nullable
    public <T> T getSubProperties(Class<T> sub) {
        PropertiesHolder<?> holder = getSubPropertiesHolder(sub);
        if (holder == null) {
            return null;
        }
        return ((T) holder.get());
    }

    /**
     * Binds the given instance under the prefix and replaces any existing entry for the class,
     * returning the previous holder's value, or null when there was none. A non-standard prefix
     * only logs a warning, but a null prefix fails on startsWith.
     */
    public <T> T addSubProperties(Class<T> sub, String prefix, T properties) {
        log.info("关联子属性配置类：{}", sub.getCanonicalName());
        if (!prefix.startsWith("platform.")) {
            log.warn("不是标准的子属性配置类：{}", sub.getCanonicalName());
        }
        PropertiesHolder<T> holder = new PropertiesHolder<>(sub, prefix);
        holder.bind(properties);
        ValueRef<PropertiesHolder<?>> old = subProperties.put(sub, ValueRef.of(holder));
        if (old != null) {
            PropertiesHolder<?> oldHolder = old.get();
            if (oldHolder != null) {
                return (T) oldHolder.get();
            }
        }
        return null;
    }

    @Nullable
    public <T> PropertiesHolder<T> getSubPropertiesHolder(Class<T> sub) {
        // computeIfAbsent runs the creation at most once per class; if createSubPropertiesHolder
        // throws, nothing is stored and the next call tries again.
        return (PropertiesHolder<T>) subProperties.computeIfAbsent(sub, k -> {
            return ValueRef.of(createSubPropertiesHolder(sub));
        }).get();
    }

    /**
     * Prefers the injected context and falls back to the one held by AppCtx, so lookups still work
     * before injection or on instances built outside Spring.
     */
    private <T> PropertiesHolder<T> createSubPropertiesHolder(Class<T> sub) {
        ConfigurableApplicationContext ctx = null;
        if (context instanceof ConfigurableApplicationContext) {
            ctx = (ConfigurableApplicationContext) context;
        }
        if (ctx == null) {
            ctx = AppCtx.getConfigurableApplicationContext();
        }
        if (ctx != null) {
            try {
                String[] beanNames = ctx.getBeanNamesForType(sub);
                if (beanNames.length > 0) {
                    // When several beans share the type, only the first name is used.
                    String beanName = beanNames[0];
                    ConfigurationProperties anno = AutoConfigurationHelper.getConfigurationProperties(ctx.getBeanFactory(), beanName);
                    // A bean without the annotation yields a null holder here, and the
                    // class-annotation fallback below is not tried.
                    if (anno == null) {
                        return null;
                    }
                    String prefix = anno.value();
                    log.info("关联子属性配置类：{}", sub.getCanonicalName());
                    if (!prefix.startsWith("platform.")) {
                        log.warn("不是标准的子属性配置类：{}", sub.getCanonicalName());
                    }
                    PropertiesHolder<T> holder = new PropertiesHolder<>(sub, prefix);
                    // The holder wraps the live bean, so values seen through it are the ones
                    // Spring bound to that bean.
                    holder.bind(ctx.getBean(beanName, sub));
                    return holder;
                }
            } catch (BeansException ignored) {
            }
        }
        // Reached when there is no context, no bean of the type, or a BeansException was swallowed
        // above; a merged lookup also finds the annotation when it is present as a
        // meta-annotation.
        ConfigurationProperties anno = AnnotatedElementUtils.getMergedAnnotation(sub, ConfigurationProperties.class);
        if (anno == null) {
            throw new IllegalArgumentException("不是标准的配置属性类：" + sub.getCanonicalName());
        }
        String prefix = anno.value();
        log.info("关联子属性配置类：{}", sub.getCanonicalName());
        if (!prefix.startsWith("platform.")) {
            log.warn("不是标准的子属性配置类：{}", sub.getCanonicalName());
        }
        // Unlike the bean path, bind is never called on this holder.
        return new PropertiesHolder<>(sub, prefix);


    }


    @Override
    public void setApplicationContext(@Nonnull final ApplicationContext applicationContext) throws BeansException {
        this.context = applicationContext;
    }

    /**
     * 额外的子配置属性类
     */
    private Map<String, Class<?>> subset = new LinkedHashMap<>();

    /**
     * sdk 默认base-package
     */
    private String basePackages = "io.polaris.app";

    /**
     * sdk 默认base-package全局customizer开关
     */
    private boolean defaultPackagesEnabled = true;


    /**
     * 应用标识
     */
    private String appId;


    /**
     * 应用系统 编码 默认 A000
     */
    private String sysCode = "A000";

    /**
     * 应用系统 子编码 默认 00
     * <p/>
     * 和 sysCode 共同标识一个应用所属的系统，左补0至两位
     */
    private String sysSubCode = "00";

    /**
     * 默认：pro
     * <p>
     * 指定生产环境：非开发环境
     */
    private String productionProfile = "pro";

    /**
     * Json处理类型
     */
    private JsonParserType jsonParserType = JsonParserType.DEFAULT;


    private boolean instanceEnvLocal = false;

    @NestedConfigurationProperty
    private Cost cost = new Cost();

    @NestedConfigurationProperty
    private Dfs dfs = new Dfs();

    @NestedConfigurationProperty
    private InstanceEnv env = new InstanceEnv();

    @NestedConfigurationProperty
    private Logging logging = new Logging();

    @NestedConfigurationProperty
    private Task task = new Task();

    @NestedConfigurationProperty
    private Redis redis = new Redis();

    @NestedConfigurationProperty
    private Rpc rpc = new Rpc();

    @NestedConfigurationProperty
    private Check check = new Check();

    @NestedConfigurationProperty
    private Sentinel sentinel = new Sentinel();

    @NestedConfigurationProperty
    private Dubbo dubbo = new Dubbo();

    @NestedConfigurationProperty
    private Rest rest = new Rest();

    @NestedConfigurationProperty
    private Config config = new Config();


    @NestedConfigurationProperty
    private Inner inner = new Inner();

    @NestedConfigurationProperty
    private Mq mq = new Mq();

    @NestedConfigurationProperty
    private MonitorReporter monitorReporter = new MonitorReporter();

    @NestedConfigurationProperty
    private Gray gray = new Gray();

    @NestedConfigurationProperty
    private Mybatis mybatis = new Mybatis();


    /**
     * Sub-properties and compatible fields are read before formatting, and the check runs last, so
     * it sees the trimmed appId; without an injected context the check is skipped.
     */
    @PostConstruct
    public void afterPropertiesSet() {
        readSubProperties();
        readCompatibleProperties();
        formatProperties();
        if (context != null) {
            //检查必填配置
            doCheck();
        }
    }

    private void doCheck() {
        // Fails startup with an IllegalArgumentException when platform.app-id is null or has no
        // text.
        Assert.hasText(appId, "未配置应用标识！platform.app-id");
    }

    /**
     * Turns each subset entry (prefix to class) into an unbound holder; for example
     * {"platform.foo": Foo.class} gives holder(Foo, "platform.foo"). If two prefixes name the same
     * class, the later one replaces the earlier in this local map.
     */
    private void readSubProperties() {
        Map<Class<?>, PropertiesHolder> holders = new LinkedHashMap<>();
        if (subset != null) {
            subset.forEach((k, v) -> {
                holders.put(v, new PropertiesHolder<>(v, k));
            });
        }
        holders.forEach((type, holder) -> {
            // putIfAbsent keeps any holder already registered for the class through
            // addSubProperties or an earlier lookup.
            subProperties.putIfAbsent(type, ValueRef.of(holder));
        });

    }

    private void readCompatibleProperties() {
        CompatibleProperties.doWithFields(this);
    }


    private void formatProperties() {
        //格式化属性
        appId = Strings.normalize(Strings.trim(appId));
        sysCode = Strings.normalize(Strings.trim(sysCode));
        // Left-pads to two characters, so "1" becomes "01", matching the two-digit sub-code
        // convention.
        sysSubCode = Strings.padStart(Strings.trim(sysSubCode), 2, '0');
        if (this.jsonParserType == null) {
            this.jsonParserType = JsonParserType.DEFAULT;
        }
        // A null or blank profile falls back to "pro", the value that marks production.
        if (!Strings.isNotBlank(this.productionProfile)) {
            this.productionProfile = "pro";
        }
        //环境属性格式化
        env.formatPropertiesEnv(appId);
    }


}
