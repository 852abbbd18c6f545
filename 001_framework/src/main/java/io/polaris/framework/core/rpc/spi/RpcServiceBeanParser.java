/*
 * Registered under the service name "rpc", this parser passes each bean name and class it receives
 * to RpcRegistrar.parseRpcServiceBean on the singleton registrar.
 */
package io.polaris.framework.core.rpc.spi;

import io.polaris.core.service.ServiceDefault;
import io.polaris.core.service.ServiceName;
import io.polaris.framework.core.context.bean.spi.IPlatformServiceBeanParser;
import io.polaris.framework.core.rpc.RpcRegistrar;

/**
 * RPC服务Bean解析器
 */
@ServiceDefault
@ServiceName("rpc")
public class RpcServiceBeanParser implements IPlatformServiceBeanParser {
    @Override
    public void parse(String beanName, Class<?> beanClass) {
        RpcRegistrar.instance().parseRpcServiceBean(beanName, beanClass);
    }
}
