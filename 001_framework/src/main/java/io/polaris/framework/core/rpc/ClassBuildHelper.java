/*
 * Static constants holding package names and method names. Each method-name field casts a method
 * reference to a serializable functional interface, and getName reads the implementation method
 * name from the reference's serialized form. The target type's arguments fix the receiver, the
 * parameter list and the return type, so the reference compiles only if the method still has that
 * shape. All fields are filled in declaration order when the class initializes. An exception from
 * any getName call makes initialization fail with ExceptionInInitializerError.
 */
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

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * Resolves, once when the class loads, the method names of serializable method references. The
 * names are then taken from the referenced code rather than written as literals. Only method
 * references give the target's own name; a lambda would give its synthetic lambda$ method.
 */
class ClassBuildHelper {
    /**
     * Holds the package name of each listed class, in this order. RpcRegistrar and BaseRpcService
     * are both in this package, so the first two entries are the same string.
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
    public static final String List$get = getName((SerializableBiFunction<List<?>, Integer, Object>) List::get);

    /**
     * [i]Function -> r.get()
     */
    public static final String ValueRef$get = getName((SerializableFunction<ValueRef<?>, Object>) ValueRef::get);

    /**
     * Object is not a subtype of XsonKit, so this Object -> String target can only bind a static
     * method taking one argument.
     */
    public static final String XsonKit$toXmlString = getName((SerializableFunction<Object, String>) XsonKit::toXmlString);
    /**
     * Static String -> Element, so the parse direction is paired with toXmlString above.
     */
    public static final String XsonKit$toElement = getName((SerializableFunction<String, Element>) XsonKit::toElement);

    /**
     * The typed reference selects toMap(Element).
     */
    public static final String XsonKit$toMap = getName((SerializableFunction<Element, Map<String, Object>>) XsonKit::toMap);

    /**
     * Supplier and Runnable targets bind only static methods with no arguments. Here the Supplier
     * also fixes RpcClientContext as the return type.
     */
    public static final String RpcBus$getClientContextOrThrow = getName((SerializableSupplier<RpcClientContext>) RpcBus::getClientContextOrThrow);
    /**
     * A Runnable target discards any return value, so only the name and the empty parameter list
     * are checked.
     */
    public static final String RpcBus$clearClientContext = getName((SerializableRunnable) RpcBus::clearClientContext);
    /**
     * Static method with two String arguments whose result fits Boolean.
     */
    public static final String RpcBus$beginClientContext = getName((SerializableBiFunction<String, String, Boolean>) RpcBus::beginClientContext);

    /**
     * [i]Function -> r.getParameters()
     */
    public static final String RpcServiceMetadata$getParameters = getName((SerializableFunction<RpcServiceMetadata<?>, RpcServiceMetadata.ParameterMetadata[]>) RpcServiceMetadata::getParameters);
    /**
     * [i]Function -> r.getType()
     */
    public static final String RpcServiceMetadata$ParameterMetadata$getType = getName((SerializableFunction<RpcServiceMetadata.ParameterMetadata, Type>) RpcServiceMetadata.ParameterMetadata::getType);
    /**
     * The typed reference selects doInvoke(Object[]), the method the generated class overrides.
     */
    public static final String BaseRpcService$doInvoke = getName((SerializableBiFunction<BaseRpcService<?>, Object[], Object>) BaseRpcService::doInvoke);
    /**
     * The receiver comes first, then (JsonPacket, ExchangeDto, JsonPacket) -> Object[]. This is
     * the same parameter list that NoopRpcService overrides.
     */
    public static final String BaseRpcService$toParams = getName((SerializableFunctionWithArgs4<BaseRpcService<?>, JsonPacket, ExchangeDto, JsonPacket, Object[]>) BaseRpcService::toParams);
    /**
     * [i]Function -> r.getRpcBean()
     */
    public static final String BaseRpcService$getRpcBean = getName((SerializableFunction<BaseRpcService<?>, Object>) BaseRpcService::getRpcBean);
    /**
     * [i]Function -> r.getMethodMetadataList()
     */
    public static final String RpcClientMetadata$getMethodMetadataList = getName((SerializableFunction<RpcClientMetadata<?>, List<RpcClientMetadata.MethodMetadata>>) RpcClientMetadata::getMethodMetadataList);

    /**
     * [i]Function -> r.getReturnType()
     */
    public static final String RpcClientMetadata$MethodMetadata$getReturnType = getName((SerializableFunction<RpcClientMetadata.MethodMetadata, Type>) RpcClientMetadata.MethodMetadata::getReturnType);
    /**
     * [i]Function -> r.getError()
     */
    public static final String RpcClientMetadata$MethodMetadata$getError = getName((SerializableFunction<RpcClientMetadata.MethodMetadata, String>) RpcClientMetadata.MethodMetadata::getError);
    /**
     * [i]Function -> r.getIgnoredErrCodes()
     */
    public static final String RpcClientMetadata$MethodMetadata$getIgnoredErrCodes = getName((SerializableFunction<RpcClientMetadata.MethodMetadata, String[]>) RpcClientMetadata.MethodMetadata::getIgnoredErrCodes);
    /**
     * [b]Consumer -> r.setMetadata()
     */
    public static final String RpcClientContext$setMetadata = getName((SerializableBiConsumer<RpcClientContext, RpcClientMetadata.MethodMetadata>) RpcClientContext::setMetadata);
    /**
     * [b]Consumer -> r.setCode()
     */
    public static final String RpcClientContext$setCode = getName((SerializableBiConsumer<RpcClientContext, String>) RpcClientContext::setCode);
    /**
     * [b]Consumer -> r.setRequest()
     */
    public static final String RpcClientContext$setRequest = getName((SerializableBiConsumer<RpcClientContext, String>) RpcClientContext::setRequest);
    /**
     * [b]Consumer -> r.setResponse()
     */
    public static final String RpcClientContext$setResponse = getName((SerializableBiConsumer<RpcClientContext, String>) RpcClientContext::setResponse);

    /**
     * [b]Consumer -> r.setInput()
     */
    public static final String RpcClientContext$setInput = getName((SerializableBiConsumer<RpcClientContext, JsonPacket>) RpcClientContext::setInput);

    /**
     * [b]Consumer -> r.setOutput()
     */
    public static final String RpcClientContext$setOutput = getName((SerializableBiConsumer<RpcClientContext, JsonPacket>) RpcClientContext::setOutput);


    /**
     * Static no-argument accessor returning the RpcRegistrar.
     */
    public static final String RpcRegistrar$instance = getName((SerializableSupplier<RpcRegistrar>) RpcRegistrar::instance);
    /**
     * Unbound receiver: the first type argument is the RpcRegistrar instance, followed by one
     * String argument.
     */
    public static final String RpcRegistrar$getOrCreateRpcAppClient = getName((SerializableBiFunction<RpcRegistrar, String, IRpcAppClient>) RpcRegistrar::getOrCreateRpcAppClient);
    /**
     * Same shape as the line above, with IRpcClient as the result.
     */
    public static final String RpcRegistrar$getOrCreateRpcClient = getName((SerializableBiFunction<RpcRegistrar, String, IRpcClient>) RpcRegistrar::getOrCreateRpcClient);
    /**
     * The receiver plus two Strings, matching invoke(code, input) declared on IRpcAppClient.
     */
    public static final String IRpcAppClient$invoke = getName((SerializableFunctionWithArgs3<IRpcAppClient, String, String, String>) IRpcAppClient::invoke);
    /**
     * Binds the one-argument invoke(input) of IRpcClient.
     */
    public static final String IRpcClient$invoke = getName((SerializableBiFunction<IRpcClient, String, String>) IRpcClient::invoke);

    /**
     * Receiver only. The Object result type accepts whatever reference type withDefaults returns.
     */
    public static final String ExchangeDto$withDefaults = getName((SerializableFunction<ExchangeDto<?, ?>, Object>) ExchangeDto::withDefaults);
    /**
     * Receiver only. Whatever raiseWhenFail returns is accepted as Object.
     */
    public static final String ExchangeDto$raiseWhenFail = getName((SerializableFunction<ExchangeDto<?, ?>, Object>) ExchangeDto::raiseWhenFail);
    /**
     * Takes a String[] of error codes after the receiver.
     */
    public static final String ExchangeDto$raiseWhenFailOnErrCode = getName((SerializableBiFunction<ExchangeDto<?, ?>, String[], Object>) ExchangeDto::raiseWhenFailOnErrCode);
    /**
     * Same String[] shape as raiseWhenFailOnErrCode.
     */
    public static final String ExchangeDto$raiseWhenFailWithoutErrCode = getName((SerializableBiFunction<ExchangeDto<?, ?>, String[], Object>) ExchangeDto::raiseWhenFailWithoutErrCode);

    /**
     * getName returns the bare method name, so this string equals ExchangeDto$raiseWhenFail: both
     * are "raiseWhenFail". Only the type check differs.
     */
    public static final String HeadDto$raiseWhenFail = getName((SerializableFunction<HeadDto, Object>) HeadDto::raiseWhenFail);
    /**
     * HeadDto counterpart of the ExchangeDto method with the same name, taking a String[].
     */
    public static final String HeadDto$raiseWhenFailOnErrCode = getName((SerializableBiFunction<HeadDto, String[], Object>) HeadDto::raiseWhenFailOnErrCode);
    /**
     * HeadDto counterpart of raiseWhenFailWithoutErrCode, also taking a String[].
     */
    public static final String HeadDto$raiseWhenFailWithoutErrCode = getName((SerializableBiFunction<HeadDto, String[], Object>) HeadDto::raiseWhenFailWithoutErrCode);
    /**
     * Object is not a JsonPackets subtype, so this binds a static (Object, JsonParserType) ->
     * JsonPacket method.
     */
    public static final String JsonPackets$serialize = getName((SerializableBiFunction<Object, JsonParserType, JsonPacket>) JsonPackets::serialize);
    /**
     * Static (String, JsonParserType) -> JsonPacket, the reverse direction of serialize.
     */
    public static final String JsonPackets$deserialize = getName((SerializableBiFunction<String, JsonParserType, JsonPacket>) JsonPackets::deserialize);

    /**
     * Target shape is (JsonPacket, String) -> JsonPacket.
     */
    public static final String JsonPackets$withDefaultsAndTradeCode = getName((SerializableBiFunction<JsonPacket, String, JsonPacket>) JsonPackets::withDefaultsAndTradeCode);

    /**
     * Receiver JsonPacket, then set(String, Object), with a result that fits Boolean.
     */
    public static final String JsonPacket$set = getName((SerializableFunctionWithArgs3<JsonPacket, String, Object, Boolean>) JsonPacket::set);
    /**
     * The argument is typed Class<Object> and the result Object, which is enough for the reference
     * to resolve.
     */
    public static final String JsonPacket$to = getName((SerializableBiFunction<JsonPacket, Class<Object>, Object>) JsonPacket::to);
    /**
     * Receiver JsonPacket, then get(String, Type) returning Object.
     */
    public static final String JsonPacket$get = getName((SerializableFunctionWithArgs3<JsonPacket, String, Type, Object>) JsonPacket::get);
    /**
     * Receiver only, returning the packet's JSON text.
     */
    public static final String JsonPacket$toJsonString = getName((SerializableFunction<JsonPacket, String>) JsonPacket::toJsonString);

    /**
     * Target shape is (MethodMetadata, Object[]) -> ValueRef<Object>.
     */
    public static final String RpcClients$invokeInJvm = getName((SerializableBiFunction<RpcClientMetadata.MethodMetadata, Object[], ValueRef<Object>>) RpcClients::invokeInJvm);

    /**
     * 获取可序列化方法引用或Lambda所对应的实现方法名
     */
    static String getName(MethodReferenceReflection f) {
        // Returns only the simple method name, without owner class or descriptor. Overloads with
        // one name therefore give one string.
        return f.serialized().getImplMethodName();
    }
}
