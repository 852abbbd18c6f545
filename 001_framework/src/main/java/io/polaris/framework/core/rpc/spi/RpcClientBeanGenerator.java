/*
 * Registered under the service name "rpc", this generator makes the platform build client beans
 * through RpcClientFactoryBean. The requested bean class is ignored, so every class it handles
 * gets the same factory bean type.
 */
package io.polaris.framework.core.rpc.spi;

import io.polaris.core.service.ServiceDefault;
import io.polaris.core.service.ServiceName;
import io.polaris.framework.core.context.bean.PlatformClientFactoryBean;
import io.polaris.framework.core.context.bean.spi.IPlatformClientBeanGenerator;
import io.polaris.framework.core.rpc.RpcClientFactoryBean;

/**
 * RPC客户端Bean生成器
 */
@ServiceDefault
@ServiceName("rpc")
public class RpcClientBeanGenerator implements IPlatformClientBeanGenerator {
    @Override
    public Class<? extends PlatformClientFactoryBean> getFactoryBeanClass(Class<?> beanClass) {
        return RpcClientFactoryBean.class;
    }
}
