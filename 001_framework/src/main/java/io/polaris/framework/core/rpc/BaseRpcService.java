/*
 * Server-side base for one RPC endpoint: it takes a request string (XML when the metadata allows
 * it and the text looks like XML, otherwise JSON) and parses it into a JsonPacket. It then checks
 * the caller's rights, applies traffic control or a mock, builds and validates the method
 * arguments, and may take a distributed lock before calling the subclass's doInvoke(Object[]). The
 * result is merged into a response packet with default head fields and written back in the
 * request's format. Errors are caught and turned into an error response instead of being thrown.
 * invoke opens the service context that doInvoke(String) requires, while invokeInJvm skips parsing
 * and only validates and calls.
 */
package io.polaris.framework.core.rpc;

import io.polaris.core.annotation.Internal;
import io.polaris.core.annotation.Published;
import io.polaris.core.err.ValidationException;
import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.bean.BeanRef;
import io.polaris.framework.core.context.domain.CauseDto;
import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.context.domain.HeadDetailDto;
import io.polaris.framework.core.context.domain.HeadDto;
import io.polaris.framework.core.context.domain.InputDto;
import io.polaris.framework.core.context.domain.OutputDto;
import io.polaris.framework.core.context.env.PlatformProperties;
import io.polaris.framework.core.err.ICauseCarrier;
import io.polaris.framework.core.err.PlatformRpcException;
import io.polaris.framework.core.lock.DistributedLocks;
import io.polaris.framework.core.message.CauseType;
import io.polaris.framework.core.message.MessageCodes;
import io.polaris.framework.core.message.MessageRegistrar;
import io.polaris.framework.core.rpc.spi.IRpcAuthService;
import io.polaris.framework.core.rpc.spi.IRpcListener;
import io.polaris.framework.core.rpc.spi.IRpcTrafficControlFactory;
import io.polaris.framework.core.rpc.spi.NoopRpcListener;
import io.polaris.framework.core.transfer.JsonPacket;
import io.polaris.framework.core.transfer.JsonPackets;
import io.polaris.framework.core.transfer.JsonParserType;
import io.polaris.framework.core.transfer.XsonKit;
import io.polaris.validation.Validations;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;

import javax.validation.ConstraintViolation;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseRpcService<T> implements IRpcService {

    private final static Logger log = LoggerFactory.getLogger(BaseRpcService.class);

    private final IRpcTrafficControlFactory trafficControlFactory;
    private final IRpcAuthService rpcAuthService;

    protected final RpcServiceMetadata<T> metadata;
    protected final String code;
    protected final BeanRef<T> beanRef;
    /**
     * Replaced in the constructor by a composite of the default and a configured listener when the
     * metadata names a listener class other than NoopRpcListener.
     */
    protected IRpcListener listener = RpcListeners.DEFAULT;

    /**
     * The bean reference comes from the registrar's prototype or shared builder, depending on the
     * metadata; the traffic control factory and auth service are fetched once here and reused for
     * every call.
     */
    public BaseRpcService(RpcServiceMetadata<T> metadata) {
        this.metadata = metadata;
        this.code = metadata.getCode();
        Class<T> beanClass = metadata.getBeanClass();
        if (metadata.isPrototype()) {
            this.beanRef = RpcRegistrar.instance().buildProtoBeanRef(metadata.getBeanName(), beanClass);
        } else {
            this.beanRef = RpcRegistrar.instance().buildBeanRef(metadata.getBeanName(), beanClass);
        }
        Class<? extends IRpcListener> rpcListenerClass = metadata.getRpcListenerClass();
        if (rpcListenerClass != null && rpcListenerClass != NoopRpcListener.class) {
            IRpcListener iRpcListener = AppCtx.getBeanOrNewInstance(rpcListenerClass);
            listener = new RpcListeners(RpcListeners.DEFAULT, iRpcListener);
        }
        this.trafficControlFactory = RpcRegistrar.instance().getRpcTrafficControlFactory();
        this.rpcAuthService = RpcRegistrar.instance().getRpcAuthService();
    }

    /**
     * Replaces the whole listener, including the default one that the constructor combined with
     * the configured listener.
     */
    public void setListener(IRpcListener rpcListener) {
        this.listener = rpcListener;
    }

    @Published
    public String getRpcCode() {
        return code;
    }

    @Published
    public T getRpcBean() {
        return beanRef.getBean();
    }

    /**
     * Direct in-process call with ready-made arguments: only validation and the call run, with no
     * parsing, auth, traffic control, lock or listeners; runtime exceptions pass through unchanged
     * and checked throwables are wrapped in PlatformRpcException.
     */
    @Internal
    public Object invokeInJvm(Object[] params) {
        return RpcAttachments.withServerSide(() -> {
            try {
                validate(params);
                return doInvoke(params);
            } catch (RuntimeException e) {
                throw e;
            } catch (Throwable e) {
                throw PlatformRpcException.of(e);
            }
        });
    }

    @Override
    public String invoke(String request) {
        // Attachments wrap the service context, and the context must exist before doInvoke(String)
        // runs, because that method fetches it with getServiceContextOrThrow.
        return RpcAttachments.withServerSide(() -> RpcBus.withServiceContext(code, request, () -> {
            boolean logEnabled = metadata.isLogEnabled();
            if (logEnabled) {
                log.info("接收到报文，接口码：{} 请求体：{}", code, request);
            }
            String response = doInvoke(request);
            if (logEnabled) {
                log.info("返回报文，接口码：{} 响应体：{}", code, response);
            }
            return response;
        }));
    }

    /**
     * Failures after the context lookup and the setup below are caught and still produce a
     * response string; the finally block always releases locks, fires onAfter and closes the
     * traffic control.
     */
    protected String doInvoke(String request) {
        RpcServiceContext ctx = RpcBus.getServiceContextOrThrow();
        ctx.setMetadata(metadata);
        // A code already set on the context is kept; this service's code is used only when it is
        // blank.
        if (Strings.isBlank(ctx.getCode())) {
            ctx.setCode(code);
        }
        PlatformProperties platformProperties = AppCtx.getPlatformProperties();
        JsonParserType parserType = platformProperties.getJsonParserType();
        boolean isXml = metadata.isSupportXml() && XsonKit.detectXmlFormat(request);
        // Replaced by the parsed root element's name, so an XML reply uses the same root element
        // as the request.
        String xmlRoot = "root";
        // Built before the try block so the catch block can fill an error head into it.
        ExchangeDto outputDto = withDefaults(new ExchangeDto());
        JsonPacket output;
        String response = null;
        IRpcServiceTrafficControl trafficControl = this.trafficControlFactory
            .buildServiceTrafficControl();
        try {
            // 入参解析
            ctx.setRequest(request);
            listener.onBefore(code, request);
            JsonPacket input;
            if (isXml) {
                Element root = XsonKit.toElement(request);
                xmlRoot = root.getName();
                Map<String, Object> map = XsonKit.toMap(root);
                input = JsonPackets.serialize(map, parserType);
            } else {
                // Reuses input already parsed into the context for this request, and deserializes
                // only when none is there.
                input = ctx.getOrParseInput(request, () -> JsonPackets.deserialize(request, parserType));
            }
            JsonPackets.withTradeCode(input, code);
            ctx.setInput(input);
            listener.onParse(code, request, input);
            // 接口权限校验
            checkRpcAuth(code, input);
            // 服务限流，必须在输入报文解析后进行
            trafficControl.prepare(code, input, !metadata.isInternal());
            // Mock
            ExchangeDto mockDto = (ExchangeDto) trafficControl.mockOrNull(ExchangeDto.class);
            // On the mock path the mock's content replaces this default packet through toOutput;
            // the call itself and the lock are skipped.
            output = JsonPackets.serialize(outputDto, parserType);
            if (mockDto != null) {
                output = toOutput(output, mockDto, parserType);
            } else {
                trafficControl.start();
                // 生成参数
                output = JsonPackets.serialize(outputDto, parserType);
                Object[] params = toParams(input, outputDto, output);
                Object outputParam = null;
                // The output parameter is remembered before the call, so its state can serve as
                // the result when the method returns nothing.
                int idx = metadata.getOutputIndex();
                if (idx >= 0 && idx < params.length) {
                    outputParam = params[idx];
                }
                // 接口校验
                validate(params);
                // 加锁
                Object rs = null;
                // A blank key means no lock. Without lockAwait, a key that is already held is
                // rejected with cause 00003 instead of waiting; the finally block frees the key
                // even when the call throws.
                if (metadata.isLockable()) {
                    String lockKey = doBuildLockKey(input);
                    if (Strings.isBlank(lockKey)) {
                        rs = doInvoke(params);
                    } else {
                        try {
                            if (!metadata.isLockAwait() && DistributedLocks.isLocked(lockKey)){
                                throw new PlatformRpcException(CauseType.CAUSE_3.forCause("00003"), "当前存在正在运行中的接口");
                            }
                            DistributedLocks.lock(lockKey);
                            rs = doInvoke(params);
                        } finally {
                            DistributedLocks.unlock(lockKey);
                        }
                    }
                } else {
                    // 调用
                    rs = doInvoke(params);
                }
                // 返回值 处理，如果方法有返回值那么就以返回值为准，否则以参数为准
                if (outputParam == null && rs == null) {
                    // With no return value and no output parameter, the serialized default
                    // outputDto stays the response and only its head defaults are applied again.
                    withDefaults(output);
                } else if (outputParam != null && rs != null) {
                    // Both are present: a structured return value (JsonPacket or OutputDto) wins;
                    // otherwise the output parameter is serialized and the plain value is stored
                    // under "value", for example a returned "ok" gives value = "ok".
                    output = toOutput(outputParam, rs, parserType);
                } else {
                    // Only one is present: a structured one replaces the packet, and a plain one
                    // is set as "value" on the default packet.
                    output = toOutput(output, rs == null ? outputParam : rs, parserType);
                }
                trafficControl.success(output);
            }
            ctx.setOutput(output);
            // A blank head.errCode in a normal reply is filled with E00000000000.
            formatNormalErrCode(output);
            listener.onReturn(code, input, output);
            if (isXml) {
                response = XsonKit.toXmlString(output.to(Object.class), xmlRoot);
            } else {
                response = output.toJsonString();
            }
            ctx.setResponse(response);
            // onReturn runs twice, first with the parsed input and output packets and then with
            // the raw request and response strings.
            listener.onReturn(code, request, response);
            return response;
        } catch (Throwable t) {
            // Code and message come from the throwable, with a generic message when none can be
            // found.
            String errCode = MessageCodes.extractCode(t);
            String errMsg = MessageCodes.extractMessage(t, "接口执行异常，发生系统未知错误");
            // Validation failures are logged at error level without a stack trace, adding the top
            // frame unless it lies in this class; the full trace goes to debug level only.
            if (t instanceof ValidationException || t instanceof javax.validation.ValidationException) {
                String position = null;
                StackTraceElement[] stackTrace = t.getStackTrace();
                if (stackTrace.length > 0) {
                    StackTraceElement e = stackTrace[0];
                    if (!BaseRpcService.class.getName().equals(e.getClassName())) {
                        position = e.toString();
                    }
                }
                if (position != null) {
                    log.error("{}|{}\n\tcause at {}", errCode, errMsg, position);
                } else {
                    log.error("{}|{}", errCode, errMsg);
                }
                log.debug("", t);
            } else {
                log.error("{}|{}", errCode, errMsg, t);
            }
            // The error head is built on outputDto, so any partial output from the call is
            // dropped; the registrar may map the code and message to other values.
            HeadDto head = withDefaults(outputDto).getHead();
            MessageRegistrar.instance().convert(errCode, errMsg, head);
            boolean success = MessageCodes.isSuccess(errCode);
            if (!success) {
                // When the mapping changed the code or message, the original pair is kept in the
                // detail, either as a new cause naming this rpc code or beside a cause taken from
                // an ICauseCarrier.
                boolean isSameCode = Objects.equals(errCode, head.getErrCode()) && Objects.equals(errMsg, head.getErrMsg());
                head.setDetail(new HeadDetailDto());
                if (t instanceof ICauseCarrier) {
                    head.getDetail().cause(((ICauseCarrier) t).getErrCause());
                }
                if (!isSameCode) {
                    if (head.getDetail().getCause() == null) {
                        CauseDto causeDto = new CauseDto().withDefaults()
                            .rpcCode(getRpcCode())
                            .errCode(errCode)
                            .errMsg(errMsg);
                        head.getDetail().cause(causeDto);
                    } else {
                        head.getDetail().errCode(errCode).errMsg(errMsg);
                    }
                }
            }
            output = JsonPackets.serialize(outputDto, parserType);
            // Traffic control is told success on the error path too, with the error packet as the
            // result.
            trafficControl.success(output);
            ctx.setOutput(output);
            if (isXml) {
                response = XsonKit.toXmlString(output.to(Object.class), xmlRoot);
            } else {
                response = output.toJsonString();
            }
            ctx.setResponse(response);
            listener.onThrow(code, request, t, response);
            return response;
        } finally {
            try {
                // Each cleanup step has its own try/catch, so a failure in one does not skip the
                // others or replace the response already returned.
                DistributedLocks.unlock();
            } catch (Throwable e) {
                log.warn("", e);
            }
            try {
                listener.onAfter(code, request, response);
            } catch (Throwable e) {
                log.warn("", e);
            }
            try {
                trafficControl.close();
            } catch (Throwable e) {
                log.warn("", e);
            }
        }
    }

    /**
     * Fills a default success code into the head only when it is blank, leaving any code set by
     * the method untouched.
     */
    private void formatNormalErrCode(JsonPacket output) {
        String errCode = output.get("head.errCode", String.class);
        if (Strings.isBlank(errCode)) {
            output.set("head.errCode", "E00000000000");
        }
    }

    /**
     * Client app and client rpc come first from the received request attachments and fall back to
     * head.appId and head.originRpcCode in the input; RpcAuths.doServerAuth makes the decision.
     */
    private void checkRpcAuth(String rpcCode, JsonPacket input) {
        String clientApp = null;
        clientApp = Objects.toString(RpcAttachments.getReceivedRequest("clientApp"), null);
        if (Strings.isBlank(clientApp)) {
            clientApp = input.get("head.appId", String.class);
        }
        String clientRpc = null;
        clientRpc = Objects.toString(RpcAttachments.getReceivedRequest("clientRpc"), null);
        if (Strings.isBlank(clientRpc)) {
            clientRpc = input.get("head.originRpcCode", String.class);
        }
        RpcAuths.doServerAuth(this.rpcAuthService, rpcCode, clientApp, clientRpc);
    }

    /**
     * Joins the values at the configured input paths with "&", for example values "A1" and "u9"
     * give "A1&u9" (a missing value adds "null"). The namespace defaults to "rpc:" plus the code.
     * It returns null when no lock keys are configured, which the caller treats as no lock.
     */
    private String doBuildLockKey(JsonPacket input) {
        if (metadata.getLockKeys() != null && metadata.getLockKeys().length != 0) {
            StringJoiner joiner = new StringJoiner("&");
            for (String key : metadata.getLockKeys()) {
                String val = input.get(key, String.class);
                joiner.add(val);
            }
            String id = joiner.toString();
            String ns = metadata.getLockNamespace();
            if (Strings.isBlank(ns)) {
                ns = "rpc:" + metadata.getCode();
            }
            return DistributedLocks.buildSysKey(ns, id);
        }
        return null;
    }

    /**
     * Does nothing unless validation is enabled. Without a method-level valid annotation, and when
     * an input DTO index exists, only that argument is validated as a bean; otherwise all method
     * parameters are validated. Every violation becomes a line in one ValidationException message.
     */
    private void validate(Object[] params) {
        if (metadata.isValidated()) {
            Class<?>[] validatedGroups = metadata.getValidatedGroups();
            if (!metadata.hasValidAnnotation() && metadata.getInputDtoIndex() >= 0) {
                Set<ConstraintViolation<Object>> set = Validations.getDefaultValidator().validate(params[metadata.getInputDtoIndex()], validatedGroups);
                if (set != null && !set.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("参数校验失败！");
                    for (ConstraintViolation<Object> violation : set) {
                        String errorMsg = violation.getMessage();
                        String path = violation.getPropertyPath().toString();
                        sb.append("\n");
                        if (Strings.isNotBlank(path)) {
                            sb.append("参数属性[").append(path).append("]：");
                        }
                        sb.append(errorMsg).append("！");
                    }
                    throw new ValidationException(sb.toString());
                }
            } else {
                Set<ConstraintViolation<T>> set = Validations.getDefaultValidator().forExecutables().validateParameters(getRpcBean(), metadata.getMethod(), params, validatedGroups);
                if (set != null && !set.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("参数校验失败！");
                    for (ConstraintViolation<T> violation : set) {
                        String errorMsg = violation.getMessage();
                        String path = violation.getPropertyPath().toString();
                        sb.append("\n");
                        if (Strings.isNotBlank(path)) {
                            // Executable paths begin with the method name, so everything up to the
                            // first dot is dropped, for example "submit.arg0.name" becomes
                            // "arg0.name"; a path with no dot, or only a trailing dot, stays as it
                            // is.
                            int i = path.indexOf(".");
                            if (i > 0 && i < path.length() - 1) {
                                path = path.substring(i + 1);
                            }
                            sb.append("参数属性[").append(path).append("]：");
                        }
                        sb.append(errorMsg).append("！");
                    }
                    throw new ValidationException(sb.toString());
                }
            }
        }
    }

    @Published
    protected abstract Object doInvoke(Object[] params);

    @Published
    protected Object[] toParams(JsonPacket input, ExchangeDto outputDto, JsonPacket output) {
        ExchangeDto inputDto = input.to(ExchangeDto.class);
        RpcServiceMetadata.ParameterMetadata[] pms = metadata.getParameters();
        int outputIndex = metadata.getOutputIndex();
        Object[] params = new Object[pms.length];
        for (int i = pms.length - 1; i >= 0; i--) {
            RpcServiceMetadata.ParameterMetadata pm = pms[i];
            Type type = pm.getType();
            Class<?> typeClass = pm.getTypeClass();
            if (pm.isInput()) {
                if (typeClass.isInstance(input)) {
                    params[i] = input;
                } else if (Strings.isNotBlank(pm.getInputPath())) {
                    params[i] = input.get(pm.getInputPath(), type);
                } else if (typeClass.isInstance(inputDto)) {
                    params[i] = inputDto;
                } else if (InputDto.class.isAssignableFrom(typeClass)) {
                    params[i] = input.to(type);
                } else {
                    try {
                        params[i] = input.to(type);
                    } catch (Exception e) {
                        log.error("无法初始化方法参数" + i, e);
                    }
                }
            }
        }

        if (outputIndex >= 0 && outputIndex < pms.length) {
            RpcServiceMetadata.ParameterMetadata pm = pms[outputIndex];
            Type type = pm.getType();
            Class<?> typeClass = pm.getTypeClass();
            if (typeClass.isInstance(output)) {
                params[outputIndex] = output;
            } else if (typeClass.isInstance(outputDto)) {
                params[outputIndex] = outputDto;
            } else if (OutputDto.class.isAssignableFrom(typeClass)) {
                params[outputIndex] = output.to(type);
            }
        }
        return params;
    }


    /**
     * Return value first: a structured result becomes the output. Otherwise the output parameter
     * is serialized, and a plain return value is added under "value".
     */
    private JsonPacket toOutput(Object outputParam, Object rs, JsonParserType parserType) {
        JsonPacket output = toOutput(rs, parserType);
        if (output == null) {
            output = toOutput(outputParam, parserType);
            if ((rs instanceof JsonPacket) || (rs instanceof OutputDto)) {
                // ignore
            } else {
                // non struct type,  with root path name
                output.set("value", rs);
            }
        }
        return output;
    }

    /**
     * A structured result replaces the packet; a plain one, null included, is stored under "value"
     * in the packet after its defaults are applied.
     */
    private JsonPacket toOutput(JsonPacket output, Object rs, JsonParserType parserType) {
        JsonPacket packet = toOutput(rs, parserType);
        if (packet != null) {
            return packet;
        }
        // non struct type,  with root path name
        withDefaults(output).set("value", rs);
        return output;
    }

    /**
     * Converts only JsonPacket and OutputDto, both with head defaults and this rpc code; any other
     * type returns null, which tells callers to store the value under "value".
     */
    private JsonPacket toOutput(Object rs, JsonParserType parserType) {
        if (rs instanceof JsonPacket) {
            return withDefaults((JsonPacket) rs);
        }
        if (rs instanceof OutputDto) {
            if (rs instanceof ExchangeDto) {
                return JsonPackets.serialize(withDefaults((ExchangeDto) rs), parserType);
            }
            return withDefaults(JsonPackets.serialize(rs, parserType));
        }
        return null;
    }

    /**
     * Applies the packet defaults and then sets head.rpcCode, so every response names this
     * service's code.
     */
    private JsonPacket withDefaults(JsonPacket output) {
        JsonPackets.withDefaults(output);
        output.set("head.rpcCode", code);
        return output;
    }

    /**
     * The same defaults as for a packet, applied to the DTO before it is serialized.
     */
    private ExchangeDto withDefaults(ExchangeDto output) {
        output.withDefaults();
        output.getHead().rpcCode(code);
        return output;
    }


}
