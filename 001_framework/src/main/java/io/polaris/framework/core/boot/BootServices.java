/*
 * Holds one shared service-list provider for each boot phase interface. Each is built once when
 * the class loads and handed out by a static getter that returns the same instance on every call.
 * The initializer calls get() on these providers to obtain each phase's list of implementations,
 * and skips a phase when that list is empty. Declaration order here is not the run order; the
 * initializer decides that order.
 */
package io.polaris.framework.core.boot;

import io.polaris.core.service.provider.ServiceListProvider;
import io.polaris.framework.core.boot.spi.IAppCheckBootService;
import io.polaris.framework.core.boot.spi.IBizInitializerBootService;
import io.polaris.framework.core.boot.spi.ICapInitializerBootService;
import io.polaris.framework.core.boot.spi.IConfigCacheBootService;
import io.polaris.framework.core.boot.spi.IDubboBootService;
import io.polaris.framework.core.boot.spi.IInnerServerBootService;
import io.polaris.framework.core.boot.spi.IMQServerBootService;
import io.polaris.framework.core.boot.spi.IMonitorReporterBootService;

public class BootServices {

    /**
     * The static final providers are created during class initialization, so the first access to
     * any getter builds all eight at once.
     */
    private static final ServiceListProvider<IAppCheckBootService> appCheckBootService = ServiceListProvider.of(IAppCheckBootService.class);
    private static final ServiceListProvider<IConfigCacheBootService> configCacheBootService = ServiceListProvider.of(IConfigCacheBootService.class);
    private static final ServiceListProvider<IDubboBootService> dubboBootService = ServiceListProvider.of(IDubboBootService.class);
    private static final ServiceListProvider<IMonitorReporterBootService> monitorReporterBootService = ServiceListProvider.of(IMonitorReporterBootService.class);

    /**
     * In the initializer, business initializers run after the config cache and before the Cap
     * initializers; Dubbo, MQ, inner server and monitor phases follow in that order, and app check
     * runs last.
     */
    private static final ServiceListProvider<IBizInitializerBootService> bizInitializerBootService = ServiceListProvider.of(IBizInitializerBootService.class);

    private static final ServiceListProvider<ICapInitializerBootService> capInitializerBootService = ServiceListProvider.of(ICapInitializerBootService.class);

    private static final ServiceListProvider<IMQServerBootService> mqServerBootService = ServiceListProvider.of(IMQServerBootService.class);

    private static final ServiceListProvider<IInnerServerBootService> innerServerBootService = ServiceListProvider.of(IInnerServerBootService.class);

    /**
     * Each getter exposes the shared provider itself rather than a snapshot, so every caller sees
     * the same provider.
     */
    public static ServiceListProvider<IAppCheckBootService> getAppCheckBootService() {
        return appCheckBootService;
    }

    public static ServiceListProvider<IConfigCacheBootService> getConfigCacheBootService() {
        return configCacheBootService;
    }

    public static ServiceListProvider<IDubboBootService> getDubboBootService() {
        return dubboBootService;
    }

    public static ServiceListProvider<IMonitorReporterBootService> getMonitorReporterBootService() {
        return monitorReporterBootService;
    }

    public static ServiceListProvider<IBizInitializerBootService> getBizInitializerBootService() {
        return bizInitializerBootService;
    }

    public static ServiceListProvider<ICapInitializerBootService> getCapInitializerBootService() {
        return capInitializerBootService;
    }

    public static ServiceListProvider<IMQServerBootService> getMqServerBootService() {
        return mqServerBootService;
    }

    public static ServiceListProvider<IInnerServerBootService> getInnerServerBootService() {
        return innerServerBootService;
    }
}
