/*
 * Client-side RPC entry points: every public invoke variant checks client authorisation, then runs
 * the call through doTrafficControl, which may answer from a mock instead of calling out. Calls
 * naming an app go through the registrar's app client for the protocol, with the code passed
 * separately, while calls with only a code use a client resolved per code. JsonPacket and Object
 * variants send the packet as a JSON string and parse the reply with the platform's configured
 * parser type. invokeInJvm separately decides whether a call can be run directly on a service
 * registered in this process.
 */
package io.polaris.framework.core.rpc;

import io.polaris.core.annotation.Internal;
import io.polaris.core.string.Strings;
import io.polaris.core.tuple.ValueRef;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.context.domain.HeadDto;
import io.polaris.framework.core.context.env.Configurator;
import io.polaris.framework.core.transfer.JsonPacket;
import io.polaris.framework.core.transfer.JsonPackets;
import io.polaris.framework.core.transfer.JsonParserType;

import java.util.function.Function;
import java.util.function.Supplier;

public class RpcClients {


	/**
	 * 统一调用入口
	 *
	 * @param protocol 协议 http tcp
	 * @param app      应用ID
	 * @param rpcCode  接口码
	 * @param request  请求JSON
	 * @return 响应JSON
	 */
	public static String invoke(String protocol, String app, String rpcCode, String request) {
		RpcAuths.doClientAuth(app, rpcCode);
		// A mock ExchangeDto is serialized and rendered as a JSON string, so the caller gets the
		// same type a real reply gives; the supplier runs only when no mock applies.
		return doTrafficControl(rpcCode, request, mock -> JsonPackets.serialize(mock).toJsonString(),
				() -> RpcRegistrar.instance().getOrCreateRpcAppClient(protocol, app).invoke(rpcCode, request));
	}


	/**
	 * 统一调用入口
	 *
	 * @param protocol 协议 http tcp
	 * @param app      应用ID
	 * @param rpcCode  接口码
	 * @param input    请求
	 * @return 响应JSON
	 */
	private static JsonPacket _invoke(String protocol, String app, String rpcCode, JsonPacket input) {
		RpcAuths.doClientAuth(app, rpcCode);
		JsonParserType parserType = AppCtx.getPlatformProperties().getJsonParserType();
		String request = JsonPackets.withDefaultsAndTradeCode(input, rpcCode).toJsonString();
		String output = RpcRegistrar.instance().getOrCreateRpcAppClient(protocol, app).invoke(rpcCode, request);
		return JsonPackets.deserialize(output, parserType);
	}


	public static JsonPacket invoke(String protocol, String app, String rpcCode, JsonPacket input) {
		RpcAuths.doClientAuth(app, rpcCode);
		// The mock converter is JsonPackets::serialize, so a mock ExchangeDto comes back as a
		// JsonPacket with no string round trip.
		return doTrafficControl(rpcCode, input, JsonPackets::serialize, () ->
				_invoke(protocol, app, rpcCode, input)
		);
	}


	public static JsonPacket invoke(String protocol, String app, String rpcCode, Object input) {
		RpcAuths.doClientAuth(app, rpcCode);
		// A JsonPacket is used as is, while any other object is first serialized with the
		// configured parser type. In both cases withDefaultsAndTradeCode runs inside the supplier,
		// so that work is skipped when a mock answers.
		if (input instanceof JsonPacket) {
			return doTrafficControl(rpcCode, input, JsonPackets::serialize, () -> _invoke(protocol, app, rpcCode,
					JsonPackets.withDefaultsAndTradeCode((JsonPacket) input, rpcCode)
			));
		} else {
			JsonParserType parserType = AppCtx.getPlatformProperties().getJsonParserType();
			JsonPacket packet = JsonPackets.serialize(input, parserType);
			return doTrafficControl(rpcCode, input, JsonPackets::serialize, () -> _invoke(protocol, app, rpcCode,
					JsonPackets.withDefaultsAndTradeCode(packet, rpcCode)
			));
		}
	}

	/**
	 * 统一调用入口
	 *
	 * @param protocol 协议 http tcp
	 * @param rpcCode  接口码
	 * @param request  请求JSON
	 * @return 响应JSON
	 */
	public static String invoke(String protocol, String rpcCode, String request) {
		RpcAuths.doClientAuth(null, rpcCode);
		// Without an app, the client is resolved from protocol and rpcCode alone, and its invoke
		// takes only the request.
		return doTrafficControl(rpcCode, request, mock -> JsonPackets.serialize(mock).toJsonString(),
        () ->RpcRegistrar.instance().getOrCreateRpcClient(protocol, rpcCode).invoke(request)
		);
	}


	/**
	 * 统一调用入口
	 *
	 * @param protocol 协议 http tcp
	 * @param rpcCode  接口码
	 * @param input    请求
	 * @return 响应JSON
	 */
	private static JsonPacket _invoke(String protocol, String rpcCode, JsonPacket input) {
		RpcAuths.doClientAuth(null, rpcCode);
		JsonParserType parserType = AppCtx.getPlatformProperties().getJsonParserType();
		String request = JsonPackets.withDefaultsAndTradeCode(input, rpcCode).toJsonString();
		String output = RpcRegistrar.instance().getOrCreateRpcClient(protocol, rpcCode).invoke(request);
		return JsonPackets.deserialize(output, parserType);
	}


	public static JsonPacket invoke(String protocol, String rpcCode, JsonPacket input) {
		RpcAuths.doClientAuth(null, rpcCode);
		return doTrafficControl(rpcCode, input, JsonPackets::serialize, () ->
				_invoke(protocol, rpcCode, input));
	}


	public static JsonPacket invoke(String protocol, String rpcCode, Object input) {
		RpcAuths.doClientAuth(null, rpcCode);
		if (input instanceof JsonPacket) {
			return doTrafficControl(rpcCode, input, JsonPackets::serialize, () -> _invoke(protocol, rpcCode,
					JsonPackets.withDefaultsAndTradeCode((JsonPacket) input, rpcCode)));
		} else {
			JsonParserType parserType = AppCtx.getPlatformProperties().getJsonParserType();
			JsonPacket packet = JsonPackets.serialize(input, parserType);
			return doTrafficControl(rpcCode, packet, JsonPackets::serialize, () -> _invoke(protocol, rpcCode,
					JsonPackets.withDefaultsAndTradeCode(packet, rpcCode)));
		}
	}

	/**
	 * 统一调用入口,使用默认协议
	 *
	 * @param app     应用ID
	 * @param rpcCode 接口码
	 * @param request 请求JSON
	 * @return 响应JSON
	 */
	public static String invokeDefault(String app, String rpcCode, String request) {
		// Forwards with a null protocol, which is how every invokeDefault variant asks for the
		// default one.
		return invoke(null, app, rpcCode, request);
	}

	/**
	 * 统一调用入口,使用默认协议
	 *
	 * @param app     应用ID
	 * @param rpcCode 接口码
	 * @param input   请求输入
	 * @return 响应JSON
	 */
	public static JsonPacket invokeDefault(String app, String rpcCode, JsonPacket input) {
		return invoke(null, app, rpcCode, input);
	}

	/**
	 * 统一调用入口,使用默认协议
	 *
	 * @param app     应用ID
	 * @param rpcCode 接口码
	 * @param input   请求输入
	 * @return 响应JSON
	 */
	public static JsonPacket invokeDefault(String app, String rpcCode, Object input) {
		return invoke(null, app, rpcCode, input);
	}

	/**
	 * 统一调用入口,使用默认协议
	 *
	 * @param rpcCode 接口码
	 * @param request 请求JSON
	 * @return 响应JSON
	 */
	public static String invokeDefault(String rpcCode, String request) {
		return invoke(null, rpcCode, request);
	}

	/**
	 * 统一调用入口,使用默认协议
	 *
	 * @param rpcCode 接口码
	 * @param input   请求输入
	 * @return 响应JSON
	 */
	public static JsonPacket invokeDefault(String rpcCode, JsonPacket input) {
		return invoke(null, rpcCode, input);
	}

	/**
	 * 统一调用入口,使用默认协议
	 *
	 * @param rpcCode 接口码
	 * @param input   请求输入
	 * @return 响应JSON
	 */
	public static JsonPacket invokeDefault(String rpcCode, Object input) {
		return invoke(null, rpcCode, input);
	}

	private static <I, O> O doTrafficControl(String rpcCode, I input, Function<ExchangeDto, O> mockConverter, Supplier<O> invoker) {
		RpcAuths.doClientAuth(null, rpcCode);
		IRpcClientTrafficControl trafficControl = RpcRegistrar.instance().getRpcTrafficControlFactory().buildClientTrafficControl();
		trafficControl.prepare(rpcCode, input);
		ExchangeDto outputDto = (ExchangeDto) trafficControl.mockOrNull(ExchangeDto.class);
		if (outputDto != null) {
			return mockConverter.apply(outputDto);
		}
		try {
			trafficControl.start();
			O output = invoker.get();
			trafficControl.success(output);
			return output;
		} catch (RuntimeException t) {
			trafficControl.error(t);
			throw t;
		} finally {
			trafficControl.close();
		}
	}

	/**
	 * Returns null when the call cannot be served locally, and a ValueRef otherwise, so a ValueRef
	 * holding null (void method or null result) still means handled. Local execution needs all of
	 * the following: neither the bus nor the method is remote, the method is direct, and the app
	 * is blank or equals this process's app id. It also needs a service registered for the code,
	 * matching parameter counts and types, a compatible return type, and a BaseRpcService.
	 */
	@Internal
	public static ValueRef<Object> invokeInJvm(RpcClientMetadata.MethodMetadata clientMetadata, Object[] args) {
		if (RpcBus.isRemote() || clientMetadata.isRemote()) {
			return null;
		}
		if (!clientMetadata.isDirect()) {
			return null;
		}
		String app = clientMetadata.getApp();
		if (Strings.isNotBlank(app) && !Strings.equals(Configurator.getInstance().getAppId(), app)) {
			return null;
		}
		RpcRegistrar.ServiceHolder holder = RpcRegistrar.instance().getRpcServices().get(clientMetadata.getCode());
		if (holder == null) {
			return null;
		}
		RpcServiceMetadata<?> serviceMetadata = holder.getMetadata();
		RpcClientMetadata.ParameterMetadata[] cps = clientMetadata.getParameters();
		RpcServiceMetadata.ParameterMetadata[] sps = serviceMetadata.getParameters();
		if (cps.length != sps.length) {
			return null;
		}
		for (int i = 0; i < cps.length; i++) {
			RpcClientMetadata.ParameterMetadata cp = cps[i];
			RpcServiceMetadata.ParameterMetadata sp = sps[i];
			// Each client argument type must fit the service parameter: client Integer against
			// service Number passes, while client Number against service Integer returns null.
			if (!sp.getTypeClass().isAssignableFrom(cp.getTypeClass())) {
				return null;
			}
		}
		if (clientMetadata.getReturnTypeClass() != void.class) {
			// Here the direction is reversed: the service's return type must fit the client's
			// declared type, so service String with client Object passes.
			if (!clientMetadata.getReturnTypeClass().isAssignableFrom(serviceMetadata.getReturnType())) {
				return null;
			}
		}
		IRpcService rpcService = holder.getService();
		if (!(rpcService instanceof BaseRpcService)) {
			return null;
		}
		// ExchangeDto and HeadDto arguments get their defaults in place before the service sees
		// them, and other arguments pass untouched.
		for (Object arg : args) {
			if (arg instanceof ExchangeDto) {
				((ExchangeDto<?, ?>) arg).withDefaults();
			} else if (arg instanceof HeadDto) {
				((HeadDto) arg).withDefaults();
			}
		}
		Object rs = ((BaseRpcService) rpcService).invokeInJvm(args);
		if (clientMetadata.getReturnTypeClass() != void.class) {
			return ValueRef.of(rs);
		} else {
			return ValueRef.of(null);
		}
	}

}
