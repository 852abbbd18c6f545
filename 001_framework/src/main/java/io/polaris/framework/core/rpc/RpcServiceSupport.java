/*
 * Runs an RPC service by calling one bean method through MethodAccess. The bean comes from
 * getRpcBean, and the target method is fixed by service metadata that RpcRegistrar obtains or
 * creates.
 */
package io.polaris.framework.core.rpc;

import io.polaris.core.asm.reflect.MethodAccess;
import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.transfer.JsonPacket;

import java.lang.reflect.Method;

public class RpcServiceSupport<T> extends BaseRpcService<T> {
    private final MethodAccess methodAccess;
    private final String methodName;
    private final Class<?>[] paramTypes;

    public RpcServiceSupport(Class<T> beanClass, Method method) {
        super(RpcRegistrar.instance().getOrCreateServiceMetadata(null, beanClass, method));
        // The method name and parameter types come from the metadata's method, not from the method
        // argument. They are cached so that each doInvoke selects the overload by name and exact
        // types.
        this.methodAccess = MethodAccess.get(metadata.getBeanClass());
        this.methodName = metadata.getMethod().getName();
        this.paramTypes = metadata.getMethod().getParameterTypes();

    }

    public RpcServiceSupport(String beanId, Class<T> beanClass, Method method) {
        super(RpcRegistrar.instance().getOrCreateServiceMetadata(beanId, beanClass, method));
        this.methodAccess = MethodAccess.get(metadata.getBeanClass());
        this.methodName = metadata.getMethod().getName();
        this.paramTypes = metadata.getMethod().getParameterTypes();
    }

    public RpcServiceSupport(RpcServiceMetadata<T> metadata) {
        super(metadata);
        this.methodAccess = MethodAccess.get(metadata.getBeanClass());
        this.methodName = metadata.getMethod().getName();
        this.paramTypes = metadata.getMethod().getParameterTypes();
    }

    @Override
    protected Object doInvoke(Object[] params) {
        // params must line up with paramTypes in count and order.
        return methodAccess.invoke(getRpcBean(), methodName, paramTypes, params);
    }

    @Override
    protected Object[] toParams(JsonPacket input, ExchangeDto outputDto, JsonPacket output) {
        // Only delegates to the base conversion.
        return super.toParams(input, outputDto, output);
    }
}
