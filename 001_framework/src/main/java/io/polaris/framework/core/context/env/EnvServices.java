/*
 * Exposes shared service-provider lookups for the business-date service and the config-center
 * client, each bound to its SPI interface once when the class loads.
 */
package io.polaris.framework.core.context.env;

import io.polaris.core.service.provider.ServiceProvider;
import io.polaris.framework.core.context.env.spi.IBizDateService;
import io.polaris.framework.core.context.env.spi.IConfigCenterClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务
 *
 */
public class EnvServices {
    private static final Logger log = LoggerFactory.getLogger(EnvServices.class);

    /**
     * 业务时间
     */
    public static final ServiceProvider<IBizDateService> bizDateService = ServiceProvider.of(IBizDateService.class);


    /**
     * 获取配置中心客户端
     */
    public static final ServiceProvider<IConfigCenterClient> configCenterClient = ServiceProvider.of(IConfigCenterClient.class);
}
