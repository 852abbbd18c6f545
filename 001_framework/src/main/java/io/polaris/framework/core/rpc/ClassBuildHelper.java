package io.polaris.framework.core.rpc;

import io.polaris.core.reflect.MethodReferenceReflection;
import io.polaris.core.reflect.SerializableBiConsumer;
import io.polaris.core.reflect.SerializableBiFunction;
import io.polaris.core.reflect.SerializableFunction;
import io.polaris.core.reflect.SerializableFunctionWithArgs3;
import io.polaris.core.reflect.SerializableFunctionWithArgs4;
import io.polaris.core.reflect.SerializableRunnable;
import io.polaris.core.reflect.SerializableSupplier;
import io.polaris.core.tuple.ValueRef;
import io.polaris.framework.core.consts.CoreConsts;
import io.polaris.framework.core.context.domain.Dto;
import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.context.domain.HeadDto;
import io.polaris.framework.core.err.PlatformRpcException;
import io.polaris.framework.core.transfer.JsonPacket;
import io.polaris.framework.core.transfer.JsonPackets;
import io.polaris.framework.core.transfer.JsonParserType;
import io.polaris.framework.core.transfer.XsonKit;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Resolves, once when the class loads, the implementation method names of serializable method
 * references and lambdas. The names are then taken from the referenced code rather than written as
 * literals.
 */
class ClassBuildHelper {
    /**
     * Package names are read from classes, so they stay correct when one of these classes moves
     * package.
     */
    public static final String[] DEFAULT_IMPORT_PACKAGES = {
        RpcRegistrar.class.getPackage().getName(),
        BaseRpcService.class.getPackage().getName(),
        JsonPacket.class.getPackage().getName(),
        PlatformRpcException.class.getPackage().getName(),
        CoreConsts.class.getPackage().getName(),
        Dto.class.getPackage().getName()
    };
    /**
     * [i]Function -> r.get(i)
     */
    public static final String List$get = getName((SerializableBiFunction) List::get);

    /**
     * [i]Function -> r.get()
     */
    public static final String ValueRef$get = getName((SerializableFunction & Serializable) r -> ((ValueRef) r).get());

    public static final String XsonKit$toXmlString = getName((SerializableFunction & Serializable) XsonKit::toXmlString);
    public static final String XsonKit$toElement = getName((SerializableFunction) XsonKit::toElement);

    /**
     * For a lambda, the name recorded is that of the synthetic method in this class that holds the
     * lambda body. It is not the name of the method the body calls.
     */
    public static final String XsonKit$toMap = getName((SerializableFunction & Serializable) input -> XsonKit.toMap((String) input));

    public static final String RpcBus$getClientContextOrThrow = getName((SerializableSupplier & Serializable) RpcBus::getClientContextOrThrow);
    public static final String RpcBus$clearClientContext = getName((SerializableRunnable & Serializable) RpcBus::clearClientContext);
    public static final String RpcBus$beginClientContext = getName((SerializableBiFunction) RpcBus::beginClientContext);

    /**
     * [i]Function -> r.getParameters()
     */
    public static final String RpcServiceMetadata$getParameters = getName((SerializableFunction) RpcServiceMetadata::getParameters);
    /**
     * [i]Function -> r.getType()
     */
    public static final String RpcServiceMetadata$ParameterMetadata$getType = getName((SerializableFunction) RpcServiceMetadata.ParameterMetadata::getType);
    /**
     * A lambda with casts adapts the raw Object arguments of the functional interface to the typed
     * call. As above, the resulting name is that of the lambda's own method.
     */
    public static final String BaseRpcService$doInvoke = getName((SerializableBiFunction & Serializable) (s, params) -> ((BaseRpcService) s).doInvoke((Object[]) params));
    public static final String BaseRpcService$toParams = getName((SerializableFunctionWithArgs4) BaseRpcService::toParams);
    /**
     * [i]Function -> r.getRpcBean()
     */
    public static final String BaseRpcService$getRpcBean = getName((SerializableFunction) BaseRpcService::getRpcBean);
    /**
     * [i]Function -> r.getMethodMetadataList()
     */
    public static final String RpcClientMetadata$getMethodMetadataList = getName((SerializableFunction) RpcClientMetadata::getMethodMetadataList);

    /**
     * [i]Function -> r.getReturnType()
     */
    public static final String RpcClientMetadata$MethodMetadata$getReturnType = getName((SerializableFunction) RpcClientMetadata.MethodMetadata::getReturnType);
    /**
     * [i]Function -> r.getError()
     */
    public static final String RpcClientMetadata$MethodMetadata$getError = getName((SerializableFunction) RpcClientMetadata.MethodMetadata::getError);
    /**
     * [i]Function -> r.getIgnoredErrCodes()
     */
    public static final String RpcClientMetadata$MethodMetadata$getIgnoredErrCodes = getName((SerializableFunction) RpcClientMetadata.MethodMetadata::getIgnoredErrCodes);
    /**
     * [b]Consumer -> r.setMetadata()
     */
    public static final String RpcClientContext$setMetadata = getName((SerializableBiConsumer) RpcClientContext::setMetadata);
    /**
     * [b]Consumer -> r.setCode()
     */
    public static final String RpcClientContext$setCode = getName((SerializableBiConsumer) RpcClientContext::setCode);
    /**
     * [b]Consumer -> r.setRequest()
     */
    public static final String RpcClientContext$setRequest = getName((SerializableBiConsumer) RpcClientContext::setRequest);
    /**
     * [b]Consumer -> r.setResponse()
     */
    public static final String RpcClientContext$setResponse = getName((SerializableBiConsumer) RpcClientContext::setResponse);

    /**
     * [b]Consumer -> r.setInput()
     */
    public static final String RpcClientContext$setInput = getName((SerializableBiConsumer) RpcClientContext::setInput);

    /**
     * [b]Consumer -> r.setOutput()
     */
    public static final String RpcClientContext$setOutput = getName((SerializableBiConsumer) RpcClientContext::setOutput);


    public static final String RpcRegistrar$instance = getName((SerializableSupplier & Serializable) RpcRegistrar::instance);
    public static final String RpcRegistrar$getOrCreateRpcAppClient = getName((SerializableBiFunction & Serializable) (s, a) -> ((RpcRegistrar) s).getOrCreateRpcAppClient((String) a));
    public static final String RpcRegistrar$getOrCreateRpcClient = getName((SerializableBiFunction & Serializable) (s, a) -> ((RpcRegistrar) s).getOrCreateRpcClient((String) a));
    public static final String IRpcAppClient$invoke = getName((SerializableFunctionWithArgs3) IRpcAppClient::invoke);
    public static final String IRpcClient$invoke = getName((SerializableBiFunction) IRpcClient::invoke);

    public static final String ExchangeDto$withDefaults = getName((SerializableFunction) ExchangeDto::withDefaults);
    public static final String ExchangeDto$raiseWhenFail = getName((SerializableFunction) ExchangeDto::raiseWhenFail);
    public static final String ExchangeDto$raiseWhenFailOnErrCode = getName((SerializableBiFunction & Serializable) (o, a) -> ((ExchangeDto) o).raiseWhenFailOnErrCode((String[]) a));
    public static final String ExchangeDto$raiseWhenFailWithoutErrCode = getName((SerializableBiFunction & Serializable) (o, a) -> ((ExchangeDto) o).raiseWhenFailWithoutErrCode((String[]) a));

    public static final String HeadDto$raiseWhenFail = getName((SerializableFunction) HeadDto::raiseWhenFail);
    public static final String HeadDto$raiseWhenFailOnErrCode = getName((SerializableBiFunction & Serializable) (o, a) -> ((HeadDto) o).raiseWhenFailOnErrCode((String[]) a));
    public static final String HeadDto$raiseWhenFailWithoutErrCode = getName((SerializableBiFunction & Serializable) (o, a) -> ((HeadDto) o).raiseWhenFailWithoutErrCode((String[]) a));
    public static final String JsonPackets$serialize = getName((SerializableBiFunction & Serializable) (o, p) -> JsonPackets.serialize(o, (JsonParserType) p));
    public static final String JsonPackets$deserialize = getName((SerializableBiFunction & Serializable) (o, p) -> JsonPackets.deserialize((String) o, (JsonParserType) p));

    /**
     * For a method reference the name is the target method's own name, for example
     * "withDefaultsAndTradeCode".
     */
    public static final String JsonPackets$withDefaultsAndTradeCode = getName((SerializableBiFunction) JsonPackets::withDefaultsAndTradeCode);

    public static final String JsonPacket$set = getName((SerializableFunctionWithArgs3) JsonPacket::set);
    public static final String JsonPacket$to = getName((SerializableBiFunction & Serializable) (o, c) -> ((JsonPacket) o).to((Class) c));
    public static final String JsonPacket$get = getName((SerializableFunctionWithArgs3 & Serializable) (o, n, t) -> ((JsonPacket) o).get((String) n, (Type) t));
    public static final String JsonPacket$toJsonString = getName((SerializableFunction) JsonPacket::toJsonString);

    public static final String RpcClients$invokeInJvm = getName((SerializableBiFunction) RpcClients::invokeInJvm);

    /**
     * 获取可序列化方法引用或Lambda所对应的实现方法名
     */
    static String getName(MethodReferenceReflection f) {
        // Only the bare method name is kept; owner class and signature are dropped. Overloaded
        // targets therefore yield the same string.
        return f.serialized().getImplMethodName();
    }
}
