/*
 * Boolean switches read from the platform properties held by AppCtx. Each switch looks the
 * properties up on every call, so results follow the properties object current at that moment
 * rather than a cached copy.
 */
package io.polaris.framework.core.context.env;

import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.AppCtx;

public class EnvPredicates {
    /**
     * Each chain dereferences the nested config groups directly, so every group on the path must
     * be present.
     */
    public static boolean isConfigCapInitLazy() {
        return AppCtx.getPlatformProperties().getConfig().getCap().isInitLazy();
    }

    public static boolean isConfigServerEnabled() {
        return AppCtx.getPlatformProperties().getConfig().isEnabled();
    }

    public static boolean isConfigNacosEnabled() {
        return AppCtx.getPlatformProperties().getConfig().getNacos().isEnabled();
    }

    /**
     * True when Nacos is marked local or a server address is configured, even if the local flag is
     * false.
     */
    public static boolean isConfigNacosLocal() {
        return AppCtx.getPlatformProperties().getConfig().getNacos().isLocal()
                || Strings.isNotBlank(AppCtx.getPlatformProperties().getConfig().getNacos().getServerAddr());
    }

    public static boolean isDubboRegistryLocal() {
        return AppCtx.getPlatformProperties().getDubbo().isLocal();
    }

    public static boolean isInnerServerEnabled() {
        return AppCtx.getPlatformProperties().getInner().isEnabled();
    }

    public static boolean isConfigCacheEnabled() {
        return AppCtx.getPlatformProperties().getConfig().getCache().isEnabled();
    }

    public static boolean isMqServerEnabled() {
        return AppCtx.getPlatformProperties().getMq().isEnabled();
    }

    public static boolean isMqServerAutoStart() {
        return AppCtx.getPlatformProperties().getMq().isAutoStart();
    }

    public static boolean isDubboServerEnabled() {
        return AppCtx.getPlatformProperties().getDubbo().isEnabled();
    }

    public static boolean isMonitorReporterEnabled() {
        return AppCtx.getPlatformProperties().getMonitorReporter().isEnabled();
    }
}
