/*
 * Spring factory bean whose product is the invoker that the registrar builds for the interface
 * class passed to the constructor.
 */
package io.polaris.framework.core.rpc;

import io.polaris.framework.core.context.bean.PlatformClientFactoryBean;

/**
 * RPC客户端工厂Bean，生成接口的调用实现
 */
public class RpcClientFactoryBean<T> extends PlatformClientFactoryBean<T> {

    public RpcClientFactoryBean(Class<T> beanClass) {
        super(beanClass);
    }

    @Override
    public T getObject() throws Exception {
        return RpcRegistrar.instance().buildRpcClientInvoker(beanClass);
    }
}
