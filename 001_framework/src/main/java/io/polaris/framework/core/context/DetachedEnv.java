/*
 * Builds one standalone StandardEnvironment, lazily and outside any Spring application context,
 * and caches the PlatformProperties bound from it. The environment gets the platform environment
 * post-processor, then resource bundles for application, its profiles, the app id and the app id's
 * profiles, all placed behind the system environment. getEnvironment and getPlatformProperties
 * both call init first; the second then binds the "platform" prefix once. Both caches use
 * double-checked locking on the class with volatile fields, and nothing in this class resets them,
 * so later profile or classpath changes are not seen.
 */
package io.polaris.framework.core.context;

import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.autoconfigure.PlatformEnvironmentPostProcessor;
import io.polaris.framework.core.context.env.PlatformProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.StandardEnvironment;

/**
 * @see PlatformEnvironmentPostProcessor 分离Environment管理。
 */
public class DetachedEnv {
    public static final String PROPERTY_SOURCE_APPLICATION = "application";
    /**
     * Written only as the last step of initEnv, after every property source is in place, so a
     * thread that reads it non-null without the lock gets the finished source list.
     */
    private static volatile ConfigurableEnvironment environment;
    private static volatile PlatformProperties platformProperties;

    /**
     * The unlocked check keeps the common path free of locking; the second check inside the lock
     * stops two racing threads from both building an environment.
     */
    private static void init() {
        if (environment == null) {
            synchronized (DetachedEnv.class) {
                if (environment == null) {
                    initEnv();
                }
            }
        }
    }

    /**
     * 获取独立的环境变量
     */
    public static ConfigurableEnvironment getEnvironment() {
        init();
        return environment;
    }

    public static PlatformProperties getPlatformProperties() {
        init();
        if (platformProperties == null) {
            synchronized (DetachedEnv.class) {
                if (platformProperties == null) {
                    // Binding reads the environment built by init above, so init must run first;
                    // afterPropertiesSet runs before the field is assigned, so no caller gets
                    // unprocessed properties.
                    PlatformProperties properties = AppCtx.bindProperties(environment, PlatformProperties.class, "platform", PlatformProperties::new);
                    properties.afterPropertiesSet();
                    platformProperties = properties;
                }
            }
        }
        return platformProperties;
    }

    private static void initEnv() {
        ConfigurableEnvironment env = new StandardEnvironment();
        try {
            // The post-processor gets a null application; any exception it throws is dropped and
            // the remaining sources are still added.
            new PlatformEnvironmentPostProcessor().postProcessEnvironment(env, null);
        } catch (Exception ignore) {

        }
        try {
            // A missing application bundle throws MissingResourceException; an empty application
            // source is added instead so that app-specific files still have a source to sit behind.
            MapPropertySource source = toMapPropertySource(PROPERTY_SOURCE_APPLICATION, ResourceBundle.getBundle(PROPERTY_SOURCE_APPLICATION));
            // Placed directly after systemEnvironment, so system properties and environment
            // variables override this file.
            env.getPropertySources().addAfter(StandardEnvironment.SYSTEM_ENVIRONMENT_PROPERTY_SOURCE_NAME, source);
        } catch (Exception ignore) {
            env.getPropertySources().addAfter(StandardEnvironment.SYSTEM_ENVIRONMENT_PROPERTY_SOURCE_NAME, new MapPropertySource(PROPERTY_SOURCE_APPLICATION, new HashMap<>()));
        }
        // With no active profile, for example when spring.profiles.active reaches no source, dev
        // is added so application-dev is still looked up.
        String[] activeProfiles = env.getActiveProfiles();
        if (activeProfiles == null || activeProfiles.length == 0) {
            env.addActiveProfile("dev");
            activeProfiles = env.getActiveProfiles();
        }
        if (activeProfiles != null && activeProfiles.length > 0) {
            // Each addAfter lands directly behind systemEnvironment and pushes earlier inserts
            // down, so walking backwards leaves the first-listed profile highest: profiles a,b
            // give application-a, application-b, application. A missing profile bundle is skipped.
            for (int i = activeProfiles.length - 1; i >= 0; i--) {
                String profile = activeProfiles[i];
                try {
                    MapPropertySource source = toMapPropertySource(PROPERTY_SOURCE_APPLICATION + "-" + profile, ResourceBundle.getBundle(PROPERTY_SOURCE_APPLICATION + "-" + profile));
                    env.getPropertySources().addAfter(StandardEnvironment.SYSTEM_ENVIRONMENT_PROPERTY_SOURCE_NAME, source);
                } catch (Exception ignore) {
                }
            }
        }
        // The app id can come from any source added so far, including the application files; a
        // value equal to application is skipped so that bundle is not loaded a second time.
        String appId = env.getProperty("platform.app-id");
        if (Strings.isNotBlank(appId) && !Strings.equals(appId, PROPERTY_SOURCE_APPLICATION)) {
            try {
                MapPropertySource source = toMapPropertySource(appId, ResourceBundle.getBundle(appId));
                // Anchored after the application source, so app-specific files rank below
                // application and all its profile files.
                env.getPropertySources().addAfter(PROPERTY_SOURCE_APPLICATION, source);
            } catch (Exception ignore) { // 存在无配置文件的情况
            }
            if (activeProfiles != null && activeProfiles.length > 0) {
                // Same backward walk as above, giving application, appId-a, appId-b, appId for
                // profiles a,b.
                for (int i = activeProfiles.length - 1; i >= 0; i--) {
                    String profile = activeProfiles[i];
                    try {
                        MapPropertySource source = toMapPropertySource(appId + "-" + profile, ResourceBundle.getBundle(appId + "-" + profile));
                        env.getPropertySources().addAfter(PROPERTY_SOURCE_APPLICATION, source);
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        environment = env;
    }

    private static MapPropertySource toMapPropertySource(String sourceName, ResourceBundle bundle) {
        // ResourceBundle.getBundle resolves the name for the default locale, so a locale-suffixed
        // file can be chosen over the plain one.
        Map<String, Object> map = new HashMap<>();
        // keySet also yields keys from parent bundles; getString expects String values, which
        // properties-file bundles give.
        for (String key : bundle.keySet()) {
            map.put(key, bundle.getString(key));
        }
        return new MapPropertySource(sourceName, map);
    }
}
