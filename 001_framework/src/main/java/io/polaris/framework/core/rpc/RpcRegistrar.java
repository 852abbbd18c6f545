/*
 * Keeps one process-wide registry for RPC. On the server side it turns annotated bean methods into
 * services keyed by a service code, and on the client side it builds interface implementations
 * that send calls over the network. The constructor uses the service loader to find client
 * factories, fallback services, traffic control and auth, and keeps one client factory per
 * protocol plus a default. Javassist generates two kinds of class: service adapters that unpack
 * parameters and call the bean method, and client invokers that build a JsonPacket, send it
 * through a cached client and decode the reply. Metadata, bean references, services and clients
 * are cached in concurrent maps, so repeated lookups reuse the same instances.
 */
package io.polaris.framework.core.rpc;

import io.polaris.bytecode.javassist.JavassistBuilder;
import io.polaris.core.annotation.Internal;
import io.polaris.core.service.Service;
import io.polaris.core.service.ServiceLoader;
import io.polaris.core.service.StatefulServiceLoader;
import io.polaris.core.string.Strings;
import io.polaris.core.tuple.Tuple2;
import io.polaris.core.tuple.Tuple3;
import io.polaris.core.tuple.ValueRef;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.LogCtx;
import io.polaris.framework.core.context.bean.BeanRef;
import io.polaris.framework.core.context.bean.ProtoBeanRef;
import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.context.domain.HeadDto;
import io.polaris.framework.core.context.domain.InputDto;
import io.polaris.framework.core.context.domain.OutputDto;
import io.polaris.framework.core.err.PlatformException;
import io.polaris.framework.core.rpc.annotation.RpcService;
import io.polaris.framework.core.rpc.oas.OpenApiResource;
import io.polaris.framework.core.rpc.spi.IRpcAuthService;
import io.polaris.framework.core.rpc.spi.IRpcClientFactory;
import io.polaris.framework.core.rpc.spi.IRpcFallbackAppService;
import io.polaris.framework.core.rpc.spi.IRpcTrafficControlFactory;
import io.polaris.framework.core.transfer.JsonPacket;
import io.polaris.framework.core.transfer.JsonPackets;
import io.polaris.framework.core.transfer.JsonParserType;
import io.polaris.framework.core.transfer.XsonKit;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javassist.CannotCompileException;
import javassist.CtClass;
import javassist.NotFoundException;

import javax.annotation.Nullable;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.core.LocalVariableTableParameterNameDiscoverer;
import org.springframework.core.ParameterNameDiscoverer;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * Only one instance exists, reached through instance(); every cache below is an instance field, so
 * all callers share the same registrations and clients.
 */
public class RpcRegistrar {
    private static final Logger log = LoggerFactory.getLogger(RpcRegistrar.class);
    /**
     * The registrar starts with this shared BaseRpcAppService until setRpcAppService replaces it.
     */
    private static final BaseRpcAppService DEFAULT_RPC_APP_SERVICE = new BaseRpcAppService();
    /**
     * Created in the static block below. Static initializers run in source order, so the logger
     * and DEFAULT_RPC_APP_SERVICE are already set when the constructor reads them.
     */
    private static final RpcRegistrar instance;

    /**
     * Suffix added to a client interface's canonical name to name its generated invoker class;
     * service adapter names build the same text inline.
     */
    private static final String CLASS_NAME_SUFFIX = "$$RpcImpl$";

    static {
        // This must run after DEFAULT_RPC_APP_SERVICE is assigned, because the constructor copies
        // that field into rpcAppService.
        instance = new RpcRegistrar();
    }

    /**
     * Reads parameter names from the debug local-variable tables of compiled classes; the
     * getParameterNames methods below return its answer, which may be null.
     */
    private final ParameterNameDiscoverer parameterNameDiscoverer = new LocalVariableTableParameterNameDiscoverer();
    /**
     * Receives the metadata of every service accepted by register or parseRpcServiceBean.
     */
    private final OpenApiResource openApiResource;
    /**
     * Cache for getOrCreateBeanRef, keyed by bean name and class, so each pair resolves to one
     * BeanRef.
     */
    private final Map<Tuple2<String, Class>, BeanRef> beanRefs;
    /**
     * Keyed by bean name, bean class and method, so parsing the same bean again returns the same
     * metadata object rather than a new one.
     */
    private final Map<Tuple3<String, Class, Method>, RpcServiceMetadata> rpcServiceMetadataMap;
    /**
     * Registered services by service code. putIfAbsent keeps codes unique, except that
     * parseRpcServiceBean may replace an entry whose metadata is not active.
     */
    private final Map<String, ServiceHolder> rpcServices;
    /**
     * One RpcClientMetadata per interface or class, built on first request and reused by every
     * invoker built for that type.
     */
    private final Map<Class, RpcClientMetadata> rpcClientMetadataMap;
    /**
     * Client holders by protocol name. Only loadClients writes to this map, so the set of
     * protocols is fixed once the constructor finishes.
     */
    private final Map<String, ClientHolder> rpcClients;
    /**
     * May be null when no client factory was loaded; calls that fall back to the default then
     * throw PlatformException.
     */
    private final ClientHolder defaultRpcClient;
    private final Map<String, IRpcFallbackAppService> rpcFallbackAppServices;
    /**
     * Used when a protocol has no fallback of its own; null if no fallback service without a
     * protocol was loaded.
     */
    private final IRpcFallbackAppService defaultRpcFallbackAppService;
    private final IRpcTrafficControlFactory rpcTrafficControlFactory;
    private final IRpcAuthService rpcAuthService;
    /**
     * Not final, because setRpcAppService can swap it after construction.
     */
    private IRpcAppService rpcAppService;

    /**
     * The maps have to exist before loadClients and loadFallbackAppService run, because both write
     * into rpcClients and rpcFallbackAppServices while they compute their default.
     */
    private RpcRegistrar() {
        this.openApiResource = new OpenApiResource();
        this.beanRefs = new ConcurrentHashMap<>();
        this.rpcServiceMetadataMap = new ConcurrentHashMap<>();
        this.rpcServices = new ConcurrentHashMap<>();
        this.rpcClientMetadataMap = new ConcurrentHashMap<>();
        this.rpcClients = new ConcurrentHashMap<>();
        this.defaultRpcClient = loadClients();
        this.rpcFallbackAppServices = new ConcurrentHashMap<>();
        this.defaultRpcFallbackAppService = loadFallbackAppService();
        this.rpcTrafficControlFactory = StatefulServiceLoader.load(IRpcTrafficControlFactory.class).service();
        this.rpcAuthService = StatefulServiceLoader.load(IRpcAuthService.class).service();
        this.rpcAppService = DEFAULT_RPC_APP_SERVICE;
    }

    /**
     * Resolves each factory's protocol from its service name or, when that is blank, from its
     * "protocol" property. The first factory seen for a protocol wins and later ones are ignored.
     * The default is the first holder created in loader order. Example: if the loader yields A
     * with protocol "http" and then B with no protocol, "http" maps to A, A is the default, and B
     * is dropped. If B comes first, B becomes a default under the empty protocol and is never put
     * in the map.
     */
    private ClientHolder loadClients() {
        ServiceLoader<IRpcClientFactory> loader = StatefulServiceLoader.load(IRpcClientFactory.class).serviceLoader();
        ClientHolder defaultHolder = null;
        for (Iterator<Service<IRpcClientFactory>> iterator = loader.iterator(); iterator.hasNext(); ) {
            Service<IRpcClientFactory> service = iterator.next();
            String protocol = service.getServiceName();
            // The negated isNotBlank reads as "blank or null", so the property is consulted only
            // when the name gives nothing.
            if (!Strings.isNotBlank(protocol)) {
                protocol = service.getProperty("protocol");
            }
            if (Strings.isNotBlank(protocol)) {
                IRpcClientFactory factory = service.getSingleton();
                // A duplicate protocol is skipped before it is wrapped, so the earlier factory
                // keeps both its map slot and its client caches.
                if (!rpcClients.containsKey(protocol)) {
                    if (defaultHolder == null) {
                        // The default is the same holder object as the map entry, so lookups by
                        // that protocol name and by default share one set of cached clients.
                        rpcClients.put(protocol, defaultHolder = new ClientHolder(protocol, factory));
                    } else {
                        rpcClients.put(protocol, new ClientHolder(protocol, factory));
                    }
                }
            } else {
                if (defaultHolder == null) {
                    // A protocol-less factory can become the default only if nothing became
                    // default earlier; it never gets a map entry.
                    defaultHolder = new ClientHolder("", service.getSingleton());
                }
            }
        }
        return defaultHolder;
    }

    /**
     * Uses the same protocol resolution and first-wins rule as loadClients, with one difference: a
     * fallback that has a protocol is never chosen as the default. Only the first protocol-less
     * fallback is, so the result is null when every fallback declares a protocol.
     */
    private IRpcFallbackAppService loadFallbackAppService() {
        IRpcFallbackAppService defaultRpcFallbackAppService = null;
        ServiceLoader<IRpcFallbackAppService> loader = StatefulServiceLoader.load(IRpcFallbackAppService.class).serviceLoader();

        for (Iterator<Service<IRpcFallbackAppService>> iterator = loader.iterator(); iterator.hasNext(); ) {
            Service<IRpcFallbackAppService> service = iterator.next();
            String protocol = service.getServiceName();
            if (!Strings.isNotBlank(protocol)) {
                protocol = service.getProperty("protocol");
            }
            if (Strings.isNotBlank(protocol)) {
                if (!rpcFallbackAppServices.containsKey(protocol)) {
                    rpcFallbackAppServices.put(protocol, service.getSingleton());
                }
            } else {
                if (defaultRpcFallbackAppService == null) {
                    defaultRpcFallbackAppService = service.getSingleton();
                }
            }
        }
        return defaultRpcFallbackAppService;
    }


    public static RpcRegistrar instance() {
        return instance;
    }

    public OpenApiResource getOpenApiResource() {
        return openApiResource;
    }

    public IRpcTrafficControlFactory getRpcTrafficControlFactory() {
        return rpcTrafficControlFactory;
    }

    public IRpcAuthService getRpcAuthService() {
        return this.rpcAuthService;
    }

    /**
     * Uses the default holder; throws PlatformException when no client factory was loaded.
     */
    public IRpcClient getOrCreateRpcClient(String tradeCode) {
        return getOrCreateRpcClient(defaultRpcClient, tradeCode);
    }

    /**
     * Each holder caches one IRpcClient per trade code. computeIfAbsent on the ConcurrentHashMap
     * builds it once, so later calls for the same code return the same client.
     */
    private IRpcClient getOrCreateRpcClient(ClientHolder info, String tradeCode) {
        if (info == null) {
            throw new PlatformException("无默认客户端连接协议实现");
        }
        return info.rpcClients.computeIfAbsent(tradeCode, info.rpcClientFactory::buildRpcClient);
    }

    /**
     * A blank protocol goes to the default holder. A protocol that was never loaded gives a null
     * holder, which throws the same PlatformException as a missing default.
     */
    public IRpcClient getOrCreateRpcClient(String protocol, String tradeCode) {
        if (!Strings.isNotBlank(protocol)) {
            return getOrCreateRpcClient(defaultRpcClient, tradeCode);
        }
        return getOrCreateRpcClient(rpcClients.get(protocol), tradeCode);
    }

    /**
     * Like getOrCreateRpcClient, but the cache key is the target app and the result is an
     * IRpcAppClient.
     */
    public IRpcAppClient getOrCreateRpcAppClient(String app) {
        return getOrCreateRpcAppClient(defaultRpcClient, app);
    }

    /**
     * App clients are cached per holder and per app, separately from the trade-code clients in the
     * same holder.
     */
    private IRpcAppClient getOrCreateRpcAppClient(ClientHolder info, String app) {
        if (info == null) {
            throw new PlatformException("无默认客户端连接协议实现");
        }
        return info.rpcAppClients.computeIfAbsent(app, info.rpcClientFactory::buildRpcAppClient);
    }

    /**
     * Blank protocol selects the default holder; an unknown protocol throws PlatformException.
     */
    public IRpcAppClient getOrCreateRpcAppClient(String protocol, String app) {
        if (!Strings.isNotBlank(protocol)) {
            return getOrCreateRpcAppClient(defaultRpcClient, app);
        }
        return getOrCreateRpcAppClient(rpcClients.get(protocol), app);
    }

    /**
     * Returns a read-only view rather than a copy, so later registrations show through it.
     */
    public Map<String, ServiceHolder> getRpcServices() {
        return Collections.unmodifiableMap(rpcServices);
    }

    public boolean containsRpcService(String code) {
        return rpcServices.containsKey(code);
    }

    /**
     * Returns null when the code is not registered, as do the two Optional-based getters below.
     */
    public ServiceHolder getRpcServiceHolder(String code) {
        return rpcServices.get(code);
    }

    public IRpcService getRpcService(String code) {
        return Optional.ofNullable(rpcServices.get(code)).map(ServiceHolder::getService).orElse(null);
    }

    public RpcServiceMetadata<?> getRpcServiceMetadata(String code) {
        return Optional.ofNullable(rpcServices.get(code)).map(ServiceHolder::getMetadata).orElse(null);
    }

    public IRpcAppService getRpcAppService() {
        return rpcAppService;
    }

    /**
     * Looks for a fallback registered for the protocol first and then uses the default; the result
     * is null when neither exists.
     */
    public IRpcFallbackAppService getFallbackAppService(String protocol) {
        IRpcFallbackAppService iRpcFallbackAppService = null;
        if (Strings.isNotBlank(protocol)) {
            iRpcFallbackAppService = rpcFallbackAppServices.get(protocol);
        }
        if (iRpcFallbackAppService == null) {
            iRpcFallbackAppService = this.defaultRpcFallbackAppService;
        }
        return iRpcFallbackAppService;
    }

    /**
     * Replaces the app service for every later getRpcAppService call.
     */
    @Internal
    public void setRpcAppService(IRpcAppService rpcAppService) {
        this.rpcAppService = rpcAppService;
    }

    /**
     * putIfAbsent makes the duplicate check and the insert one atomic step. A duplicate code
     * throws, keeps the existing holder, and skips the OpenAPI update.
     */
    @Internal
    public void register(String code, RpcServiceMetadata<?> metadata, IRpcService rpcService) {
        ServiceHolder old = this.rpcServices.putIfAbsent(code, new ServiceHolder(metadata, rpcService));
        if (old != null) {
            throw new PlatformException("已存在指定服务接口码");
        }
        openApiResource.addMetadata(metadata);
    }

    @Internal
    public void parseRpcServiceBean(String beanName, Class<?> beanClass) {
        ReflectionUtils.doWithMethods(beanClass, method -> {
            RpcService rpcService = AnnotatedElementUtils.getMergedAnnotation(method, RpcService.class);
            if (rpcService != null) {
                int modifiers = method.getModifiers();
                // The generated adapter calls the method on a bean instance from outside the
                // class, so the method must be public, instance-level and have a body.
                if (!Modifier.isPublic(modifiers)
                        || Modifier.isStatic(modifiers)
                        || Modifier.isAbstract(modifiers)) {
                    LogCtx.checkError("服务方法必须是公开且非静态的：{}.{}"
                            , beanClass.getName(), method.getName()
                    );
                    return;
                }
                RpcServiceMetadata<?> metadata = getOrCreateServiceMetadata(
                        beanName,
                        beanClass,
                        method
                );
                // Metadata marked unavailable would make buildRpcServiceClass throw, so it is
                // reported with its error text and skipped here.
                if (!metadata.isAvailable()) {
                    LogCtx.checkError("服务方法签名或配置有误：{}.{}\n{}", beanClass.getName(), method.getName(), metadata.getError());
                    return;
                }
                if (!Strings.isNotBlank(metadata.getCode())) {
                    LogCtx.checkError("服务接口码不能为空：{}.{}", beanClass.getName(), method.getName());
                    return;
                }
                // A duplicate code is always reported. It is skipped only when the existing
                // service is active; an inactive one falls through and gets replaced below.
                if (rpcServices.containsKey(metadata.getCode())) {
                    LogCtx.checkError("已存在指定服务接口码({})：{}.{}"
                            , metadata.getCode(), beanClass.getName(), method.getName()
                    );
                    if (rpcServices.get(metadata.getCode()).getMetadata().isActive()) {
                        return;
                    }
                }

                // The adapter class is generated before the insert. putIfAbsent catches a
                // registration made by another thread since the check above. When that older
                // entry, or the inactive one let through above, is not active, put overwrites it
                // and the duplicate is logged a second time.
                ServiceHolder serviceHolder = new ServiceHolder(metadata, buildRpcService(metadata));
                ServiceHolder old = rpcServices.putIfAbsent(metadata.getCode(), serviceHolder);
                if (old != null) {
                    LogCtx.checkError("已存在指定服务接口码({})：{}.{}"
                            , metadata.getCode(), beanClass.getName(), method.getName()
                    );
                    if (old.getMetadata().isActive()) {
                        return;
                    }
                    rpcServices.put(metadata.getCode(), serviceHolder);
                }
                // The OpenAPI resource gets the metadata only on paths where the new holder ended
                // up in the map.
                openApiResource.addMetadata(metadata);
            }
        }, method -> !ReflectionUtils.isObjectMethod(method) && !ReflectionUtils.isCglibRenamedMethod(method));
    }


    /**
     * Cached per bean name, class and method, so the same triple always yields the same metadata
     * object, including its availability and error state.
     */
    public <E> RpcServiceMetadata<E> getOrCreateServiceMetadata(String beanName, Class<E> beanClass, Method method) {
        Tuple3<String, Class, Method> key = new Tuple3<>(beanName, beanClass, method);
        return rpcServiceMetadataMap.computeIfAbsent(key, (k) -> new RpcServiceMetadata(
                beanName, beanClass, method
        ));
    }

    /**
     * Generates the adapter, defines it with CtClass.toClass, and builds it through its
     * constructor that takes RpcServiceMetadata. Any checked or runtime failure comes out as a
     * PlatformException.
     */
    public <T> IRpcService buildRpcService(RpcServiceMetadata<T> metadata) {
        try {
            CtClass cc = buildRpcServiceClass(metadata);
            Class<?> c = cc.toClass();
            return (IRpcService) c.getConstructor(RpcServiceMetadata.class).newInstance(metadata);
        } catch (Exception e) {
            throw PlatformException.of(e);
        }
    }

    /**
     * Same as the method above, but adds the given interfaces and lets the consumer add members
     * before the class is built.
     */
    public <T> IRpcService buildRpcService(RpcServiceMetadata<T> metadata, Consumer<JavassistBuilder> consumer, String... interfaces) {
        try {
            CtClass cc = buildRpcServiceClass(metadata, consumer, interfaces);
            Class<?> c = cc.toClass();
            return (IRpcService) c.getConstructor(RpcServiceMetadata.class).newInstance(metadata);
        } catch (Exception e) {
            throw PlatformException.of(e);
        }
    }


    public <T> CtClass buildRpcServiceClass(RpcServiceMetadata<T> metadata, String... interfaces) throws NotFoundException, CannotCompileException {
        return buildRpcServiceClass(metadata, null, interfaces);
    }

    /**
     * Precondition: the metadata must be available, or PlatformException is thrown with its error.
     * The generated class extends BaseRpcService and has two methods. One invokes the bean method
     * with an Object[] of arguments; the other builds that array from the request packet, the
     * output dto and the output packet. The name is the bean's canonical name plus "$", the
     * normalized trimmed code and "$$RpcImpl$", passed through getAvailableClassName.
     */
    public <T> CtClass buildRpcServiceClass(RpcServiceMetadata<T> metadata, Consumer<JavassistBuilder> extraBuilder, String... interfaces) throws NotFoundException, CannotCompileException {
        if (!metadata.isAvailable()) {
            throw new PlatformException(metadata.getError());
        }
        JavassistBuilder builder = JavassistBuilder.newBuilder();

        builder.className(JavassistBuilder.getAvailableClassName(
                metadata.getBeanClass().getCanonicalName() + "$"
                        + Strings.normalize(Strings.trim(metadata.getCode()))
                        + "$$RpcImpl$")
        );
        builder.superClassName(BaseRpcService.class.getName());
        if (interfaces != null) {
            builder.addInterface(Arrays.stream(interfaces).collect(Collectors.toSet()));
        }
        builder.addImport(ClassBuildHelper.DEFAULT_IMPORT_PACKAGES);
        // The only constructor just hands the metadata to BaseRpcService, so the generated methods
        // below can read it from there.
        builder.addConstructor(JavassistBuilder.newConstructorBuilder().addParameter(RpcServiceMetadata.class.getName()).body("{super($1);}"));

        StringBuilder src = new StringBuilder();
        src.append("public Object ").append(ClassBuildHelper.BaseRpcService$doInvoke).append("(Object[] params)");
        src.append("{");
        RpcServiceMetadata.ParameterMetadata[] pms = metadata.getParameters();
        Class<T> beanClass = metadata.getBeanClass();
        Method method = metadata.getMethod();
        Class<?> returnType = method.getReturnType();
        // The bean comes from BaseRpcService at each call, not from a field, and is cast to the
        // bean class so the method call compiles against that type.
        src.append(beanClass.getCanonicalName()).append(" bean = (")
                .append(beanClass.getCanonicalName()).append(")")
                .append("super.").append(ClassBuildHelper.BaseRpcService$getRpcBean).append("();\n");

        // $w is Javassist's wrapping cast: it boxes a primitive result so that it fits in Object.
        // Void methods return null instead.
        if (returnType != void.class) {
            src.append("Object rs = ($w)");
        }
        src.append("bean.").append(method.getName()).append("(");
        // Example for int count(String a, long b): the generated line is Object rs =
        // ($w)bean.count((java.lang.String)params[0],((java.lang.Long)params[1]).longValue()).
        for (int i = 0; i < pms.length; i++) {
            RpcServiceMetadata.ParameterMetadata pm = pms[i];
            Class typeClass = pm.getTypeClass();
            if (i > 0) {
                src.append(",");
            }
            if (typeClass.isPrimitive()) {
                // a primitive is unboxed through its wrapper, e.g. ((java.lang.Integer)params[0]).intValue()
                src.append("((").append(ClassUtils.resolvePrimitiveIfNecessary(typeClass).getName()).append(")")
                        .append("params[").append(i).append("]).").append(typeClass.getName()).append("Value()");
            } else {
                // Canonical names print nested classes and arrays as valid source, e.g.
                // Outer.Inner or java.lang.String[], where getName would not.
                src.append("(").append(typeClass.getCanonicalName()).append(")")
                        .append("params[").append(i).append("]");
            }
        }
        src.append(");\n");
        if (returnType != void.class) {
            src.append("return rs;\n");
        } else {
            src.append("return null;\n");
        }
        src.append("}");
        builder.addMethod(JavassistBuilder.newMethodBuilder().src(src.toString()));

        // In the generated converter, slots for parameters that are neither inputs nor the output
        // index stay null in the array.
        StringBuilder src1 = new StringBuilder();
        src1.append("public Object[] ").append(ClassBuildHelper.BaseRpcService$toParams).append("(")
                .append(JsonPacket.class.getCanonicalName()).append(" input, ")
                .append(ExchangeDto.class.getCanonicalName()).append(" outputDto, ")
                .append(JsonPacket.class.getCanonicalName()).append(" output")
                .append(")");
        src1.append("{");
        // The generated source reads the parameter metadata through a metadata member it does not
        // declare, so that member has to come from BaseRpcService. This lets the runtime get
        // generic types that cannot appear in source text.
        src1.append(RpcServiceMetadata.ParameterMetadata.class.getName()).append("[] pms = ").append("metadata.")
                .append(ClassBuildHelper.RpcServiceMetadata$getParameters).append("();\n");
        src1.append("Object[] params = new Object[").append(pms.length).append("];\n");
        for (int i = 0; i < pms.length; i++) {
            RpcServiceMetadata.ParameterMetadata pm = pms[i];
            Class typeClass = pm.getTypeClass();
            // Input parameters are filled by the first case that matches, in order. A type
            // JsonPacket can be assigned to (JsonPacket itself or Object) gets the whole packet. A
            // non-blank input path gets the value at that path. A type ExchangeDto can be assigned
            // to gets the packet converted to ExchangeDto. Anything else gets the whole packet
            // converted to its declared type. So an Object parameter receives the raw packet even
            // if it has a path.
            if (pm.isInput()) {
                if (typeClass.isAssignableFrom(JsonPacket.class)) {

                    src1.append("params[").append(i).append("] = input;\n");
                } else if (Strings.isNotBlank(pm.getInputPath())) {
                    src1.append("params[").append(i).append("] = ");
                    // The trimmed path goes into the source as a string literal, and the declared
                    // type comes from pms[i].getType() at runtime, which keeps generic arguments
                    // such as List<Item>.
                    src1.append("input.").append(ClassBuildHelper.JsonPacket$get).append("(\"")
                            .append(pm.getInputPath().trim()).append("\", ")
                            .append("pms[").append(i).append("].").append(ClassBuildHelper.RpcServiceMetadata$ParameterMetadata$getType).append("()")
                            .append(");\n");
                } else if (typeClass.isAssignableFrom(ExchangeDto.class)) {
                    src1.append("params[").append(i).append("] = input.").append(ClassBuildHelper.JsonPacket$to).append("(").append(ExchangeDto.class.getName()).append(".class").append(");\n");
                } else {
                    // Both branches produce the same code: the whole input packet converted to the
                    // parameter's declared type from its metadata.
                    if (InputDto.class.isAssignableFrom(typeClass)) {
                        src1.append("params[").append(i).append("] = ");
                        src1.append("input." + ClassBuildHelper.JsonPacket$to + "(pms[").append(i).append("].").append(ClassBuildHelper.RpcServiceMetadata$ParameterMetadata$getType).append("()").append(");\n");
                    } else {
                        src1.append("params[").append(i).append("] = ");
                        src1.append("input." + ClassBuildHelper.JsonPacket$to + "(pms[").append(i).append("].").append(ClassBuildHelper.RpcServiceMetadata$ParameterMetadata$getType).append("()").append(");\n");
                    }
                }
            }
        }
        // An index outside the parameter array, e.g. -1, means no output parameter, and nothing is
        // generated for it.
        int outputIndex = metadata.getOutputIndex();
        if (outputIndex >= 0 && outputIndex < pms.length) {
            RpcServiceMetadata.ParameterMetadata pm = pms[outputIndex];
            Class typeClass = pm.getTypeClass();
            // An output parameter gets the output packet when it takes a JsonPacket, the output
            // dto when it takes an ExchangeDto, and the output packet converted to its type when
            // it is an OutputDto. Any other type keeps whatever the input loop put in that slot.
            if (typeClass.isAssignableFrom(JsonPacket.class)) {

                src1.append("params[").append(outputIndex).append("] = output;\n");
            } else if (typeClass.isAssignableFrom(ExchangeDto.class)) {
                src1.append("params[").append(outputIndex).append("] = outputDto;\n");
            } else {
                if (OutputDto.class.isAssignableFrom(typeClass)) {
                    src1.append("params[").append(outputIndex).append("] = ");
                    src1.append("output." + ClassBuildHelper.JsonPacket$to + "(pms[").append(outputIndex).append("].").append(ClassBuildHelper.RpcServiceMetadata$ParameterMetadata$getType).append("()").append(");\n");
                }
            }
        }
        src1.append("return params;\n");
        src1.append("}");
        builder.addMethod(JavassistBuilder.newMethodBuilder().src(src1.toString()));
        // The hook runs after the standard members are added, so it sees and can extend the
        // complete class definition.
        if (extraBuilder != null) {
            extraBuilder.accept(builder);
        }
        // Returns the CtClass without loading it; the buildRpcService methods define and
        // instantiate it.
        return builder.build();

    }


    /**
     * One metadata object per type, shared by every invoker built for that type.
     */
    public <E> RpcClientMetadata<E> getOrCreateClientMetadata(Class<E> interfaceClass) {
        return rpcClientMetadataMap.computeIfAbsent(interfaceClass, (k) -> new RpcClientMetadata(interfaceClass));
    }

    public <T> T buildRpcClientInvoker(Class<T> interfaceClass) {
        return buildRpcClientInvoker(getOrCreateClientMetadata(interfaceClass));
    }

    /**
     * The generated class keeps the metadata passed to its constructor. The cast to T is
     * unchecked, and any failure is wrapped in PlatformException.
     */
    public <T> T buildRpcClientInvoker(RpcClientMetadata<T> metadata) {
        try {
            CtClass cc = buildRpcClientInvokerClass(metadata);
            Class<?> c = cc.toClass();
            return (T) c.getConstructor(RpcClientMetadata.class)
                    .newInstance(metadata);
        } catch (Exception e) {
            throw PlatformException.of(e);
        }

    }

    public <T> CtClass buildRpcClientInvokerClass(RpcClientMetadata<T> metadata) throws NotFoundException, CannotCompileException {
        return buildRpcClientInvokerClass(metadata, null);
    }

    /**
     * For each method in the metadata list, generates a method that first tries an in-JVM call.
     * Failing that, it gets a client from this registrar, builds a request packet from the
     * arguments, sends it inside an RpcBus client context, decodes the reply, optionally checks
     * the reply head for failure, and returns the converted value.
     */
    public <T> CtClass buildRpcClientInvokerClass(RpcClientMetadata<T> metadata, Consumer<JavassistBuilder> extraBuilder) throws NotFoundException, CannotCompileException {

        JavassistBuilder builder = JavassistBuilder.newBuilder();
        builder.className(JavassistBuilder.getAvailableClassName(
                        metadata.getInterfaceClass().getCanonicalName()
                                + CLASS_NAME_SUFFIX
                )
        );
        // An interface is implemented and a class is extended, so the generated methods override
        // the declared ones either way.
        if (metadata.getInterfaceClass().isInterface()) {
            builder.addInterface(metadata.getInterfaceClass().getName());
        } else {
            builder.superClassName(metadata.getInterfaceClass().getName());
        }

        builder.addImport(ClassBuildHelper.DEFAULT_IMPORT_PACKAGES);

        // Each generated method reads its own MethodMetadata from this field by list index.
        builder.addField(JavassistBuilder.newFieldBuilder()
                .src("private " + RpcClientMetadata.class.getCanonicalName() + " metadata;")
        );
        builder.addConstructor(JavassistBuilder.newConstructorBuilder()
                .addParameter(
                        RpcClientMetadata.class.getCanonicalName()
                )
                .body("{this.metadata = $1;}")
        );

        // The JSON parser type is read once, while the class is generated, and written into the
        // source as an enum constant. A later change to the property does not affect invokers
        // already generated.
        JsonParserType parserType = AppCtx.getPlatformProperties().getJsonParserType();
        List<RpcClientMetadata.MethodMetadata> methodMetadataList = metadata.getMethodMetadataList();
        // The index mthIdx is used to look up mmd and to name the per-method fields, so overloaded
        // methods with the same name still get separate fields.
        for (int mthIdx = 0; mthIdx < methodMetadataList.size(); mthIdx++) {
            RpcClientMetadata.MethodMetadata methodMetadata = methodMetadataList.get(mthIdx);
            StringBuilder methodSrc = new StringBuilder();
            // a primitive return is read as its wrapper and unboxed where it is returned
            String returnTypeName = ClassUtils.resolvePrimitiveIfNecessary(methodMetadata.getReturnTypeClass()).getCanonicalName();
            // Example for an int return: returnTypeName is java.lang.Integer and unboxed is
            // ".intValue()"; for a reference type unboxed is empty.
            String unboxed = methodMetadata.getReturnTypeClass().isPrimitive() ? "." + methodMetadata.getReturnTypeClass().getName() + "Value()" : "";
            methodSrc.append("public ");
            // Parameters are named arg0, arg1 and so on, in declaration order, and later code
            // refers to them by these names.
            methodSrc.append(methodMetadata.getReturnTypeClass().getCanonicalName()).append(" ").append(methodMetadata.getMethod().getName()).append("(");
            //method parameterTypes
            RpcClientMetadata.ParameterMetadata[] pms = methodMetadata.getParameters();
            for (int i = 0; i < pms.length; i++) {
                RpcClientMetadata.ParameterMetadata pm = pms[i];
                if (i > 0) {
                    methodSrc.append(",");
                }
                Class typeClass = pm.getTypeClass();
                String typeName = typeClass.getCanonicalName();
                methodSrc.append(typeName).append(" arg").append(i);
            }
            methodSrc.append("){\n");
            //Invoke in jvm
            methodSrc.append(RpcClientMetadata.MethodMetadata.class.getCanonicalName()).append(" mmd = ")
                    .append("((")
                    .append(RpcClientMetadata.MethodMetadata.class.getCanonicalName()).append(")")
                    .append("this.metadata.").append(ClassBuildHelper.RpcClientMetadata$getMethodMetadataList).append("().")
                    .append(ClassBuildHelper.List$get).append("(").append(mthIdx).append("))")
                    .append(";\n");
            // Unavailable method metadata produces a body that only throws, so a bad method fails
            // when it is called rather than when the class is built.
            if (methodMetadata.isAvailable()) {
                // RpcClients.invokeInJvm gets the boxed arguments. A non-null ValueRef means the
                // call was handled locally, and its value is returned (cast and unboxed as needed)
                // without any remote request; null means the remote path runs.
                methodSrc.append(ValueRef.class.getCanonicalName()).append(" directVal = ")
                        .append(RpcClients.class.getCanonicalName()).append(".")
                        .append(ClassBuildHelper.RpcClients$invokeInJvm).append("(mmd, ")
                        .append("new Object[]{");
                for (int i = 0; i < pms.length; i++) {
                    RpcClientMetadata.ParameterMetadata pm = pms[i];
                    if (i > 0) {
                        methodSrc.append(",");
                    }
                    methodSrc.append("($w)arg").append(i);
                }
                methodSrc.append("});");
                methodSrc.append("if (directVal != null) {");
                if (methodMetadata.getReturnTypeClass() == void.class) {
                    methodSrc.append("return;\n");
                } else {
                    methodSrc.append("return ((").append(returnTypeName).append(")")
                            .append("directVal.").append(ClassBuildHelper.ValueRef$get).append("())").append(unboxed).append(";\n");
                }
                methodSrc.append("}");

                StringBuilder fieldSrc = new StringBuilder();
                fieldSrc.append("private ");
                // For example, a method "query" at index 2 gets the field queryClient$2. It is
                // filled on first use by a null check without locking. Concurrent first calls may
                // each assign it, but the registry's computeIfAbsent caches mean they get the same
                // client.
                String fieldName = methodMetadata.getMethod().getName() + "Client$" + mthIdx;


                methodSrc.append("if(").append(fieldName).append(" == null){\n");
                // A non-blank app selects an IRpcAppClient keyed by app; otherwise an IRpcClient
                // keyed by the method code. The protocol literal is written in only when it is
                // non-blank, which selects the one-argument overload that uses the default holder.
                if (Strings.isNotBlank(methodMetadata.getApp())) {
                    //rpcAppClient
                    fieldSrc.append(IRpcAppClient.class.getCanonicalName()).append(" ")
                            .append(fieldName)
                            .append(" = null;\n");
                    methodSrc.append(fieldName).append(" = ")
                            .append(RpcRegistrar.class.getCanonicalName()).append(".")
                            .append(ClassBuildHelper.RpcRegistrar$instance).append("()").append(".")
                            .append(ClassBuildHelper.RpcRegistrar$getOrCreateRpcAppClient).append("(");
                    if (Strings.isNotBlank(methodMetadata.getProtocol())) {
                        methodSrc.append("\"").append(methodMetadata.getProtocol().trim()).append("\"").append(",");
                    }
                    methodSrc.append("\"").append(methodMetadata.getApp().trim()).append("\"").append(");\n");
                } else {
                    //rpcClient
                    fieldSrc.append(IRpcClient.class.getCanonicalName()).append(" ")
                            .append(fieldName)
                            .append(" = null;\n");
                    methodSrc.append(fieldName).append(" = ")
                            .append(RpcRegistrar.class.getCanonicalName()).append(".")
                            .append(ClassBuildHelper.RpcRegistrar$instance).append("()").append(".")
                            .append(ClassBuildHelper.RpcRegistrar$getOrCreateRpcClient).append("(");
                    if (Strings.isNotBlank(methodMetadata.getProtocol())) {
                        methodSrc.append("\"").append(methodMetadata.getProtocol().trim()).append("\"").append(",");
                    }
                    methodSrc.append("\"").append(methodMetadata.getCode().trim()).append("\"").append(");\n");
                }
                builder.addField(JavassistBuilder.newFieldBuilder().src(fieldSrc.toString()));
                // A per-method Type field; the generated body reads it and falls back to
                // mmd.getReturnType() when it is null.
                builder.addField(
                        JavassistBuilder.newFieldBuilder().src("private " + Type.class.getName() + " " + methodMetadata.getMethod().getName() + "Type$" + mthIdx + ";")
                );
                methodSrc.append("}\n");
                //params to input packet
                methodSrc.append(JsonPacket.class.getCanonicalName()).append(" input = null;\n");
                boolean hasInput = false;
                // A JsonPacket argument becomes the base packet. An argument with no input path is
                // serialized as the whole packet. When several qualify, the later argument wins
                // because each overwrites input. Example: (JsonPacket p, Req r) with no paths
                // leaves input as the serialized r.
                for (int i = 0; i < pms.length; i++) {
                    RpcClientMetadata.ParameterMetadata pm = pms[i];
                    Class typeClass = pm.getTypeClass();
                    if (typeClass.isAssignableFrom(JsonPacket.class)) {
                        methodSrc.append("input = ").append("arg").append(i).append(";\n");
                        hasInput = true;
                    } else if (!Strings.isNotBlank(pm.getInputPath())) {
                        hasInput = true;
                        methodSrc.append("input = ").append(JsonPackets.class.getCanonicalName()).append(".")
                                .append(ClassBuildHelper.JsonPackets$serialize).append("(")
                                .append("($w)arg").append(i).append(",")
                                .append(JsonParserType.class.getCanonicalName()).append(".")
                                .append(parserType.name())
                                .append(");\n");
                    }
                }
                if (!hasInput) {
                    //no whole-packet parameter: start from a default exchange dto
                    methodSrc.append("input = ").append(JsonPackets.class.getCanonicalName()).append(".")
                            .append(ClassBuildHelper.JsonPackets$serialize).append("( ")
                            .append("new ").append(ExchangeDto.class.getCanonicalName()).append("().")
                            .append(ClassBuildHelper.ExchangeDto$withDefaults).append("()").append(",")
                            .append(JsonParserType.class.getCanonicalName()).append(".")
                            .append(parserType.name())
                            .append(");\n");
                }

                // Runs after the base packet is fixed, so each argument with an input path is
                // written into it and overrides any field the base already had at that path.
                // JsonPacket arguments are skipped because they already served as the base.
                for (int i = 0; i < pms.length; i++) {
                    RpcClientMetadata.ParameterMetadata pm = pms[i];
                    Class typeClass = pm.getTypeClass();
                    if (typeClass.isAssignableFrom(JsonPacket.class)) {
                    } else if (Strings.isNotBlank(pm.getInputPath())) {
                        methodSrc.append("input.").append(ClassBuildHelper.JsonPacket$set).append("(\"")
                                .append(pm.getInputPath()).append("\", ")
                                .append("($w)arg").append(i)
                                .append(");\n");
                    }
                }

                // The defaults and trade code are stamped after every argument is merged, so the
                // request always carries this method's code.
                methodSrc.append("input = ").append(JsonPackets.class.getCanonicalName()).append(".")
                        .append(ClassBuildHelper.JsonPackets$withDefaultsAndTradeCode).append("(input")
                        .append(",\"").append(methodMetadata.getCode().trim())
                        .append("\"")
                        .append(");\n");

                // XML mode turns the packet into a plain object and renders it with XsonKit;
                // otherwise the packet's own JSON text is sent.
                if (methodMetadata.isUseXml()) {
                    methodSrc.append("String req = ")
                            .append(XsonKit.class.getCanonicalName()).append(".")
                            .append(ClassBuildHelper.XsonKit$toXmlString).append("(input.")
                            .append(ClassBuildHelper.JsonPacket$to).append("(Object.class));\n");
                } else {
                    methodSrc.append("String req = input.").append(ClassBuildHelper.JsonPacket$toJsonString).append("();\n");
                }
                // beginClientContext runs before the try, so the finally block only covers calls
                // that got past it. That block clears the context only when this call's begin
                // returned true.
                methodSrc.append("boolean beginRpcBus = ").append(RpcBus.class.getCanonicalName()).append(".")
                        .append(ClassBuildHelper.RpcBus$beginClientContext).append("(\"").append(methodMetadata.getCode().trim()).append("\",req)").append(";\n");
                methodSrc.append("try{\n");
                // Metadata and input are recorded on the context before the request and the
                // response right after, so context readers see the call even if decoding fails
                // later.
                methodSrc.append(RpcBus.class.getCanonicalName()).append(".").append(ClassBuildHelper.RpcBus$getClientContextOrThrow).append("()")
                        .append(".").append(ClassBuildHelper.RpcClientContext$setMetadata).append("(mmd)").append(";\n");
                methodSrc.append(RpcBus.class.getCanonicalName()).append(".").append(ClassBuildHelper.RpcBus$getClientContextOrThrow).append("().")
                        .append(ClassBuildHelper.RpcClientContext$setInput).append("(input);\n");
                //request
                methodSrc.append("String rs = ");
                // An app client is shared by all codes of that app, so it is given the code with
                // each request; a plain client was created for this code and gets only the
                // request.
                if (Strings.isNotBlank(methodMetadata.getApp())) {
                    methodSrc.append(fieldName).append(".").append(ClassBuildHelper.IRpcAppClient$invoke)
                            .append("(\"").append(methodMetadata.getCode().trim()).append("\", req);\n");
                } else {
                    methodSrc.append(fieldName).append(".").append(ClassBuildHelper.IRpcClient$invoke).append("(req);\n");
                }
                methodSrc.append(RpcBus.class.getCanonicalName()).append(".").append(ClassBuildHelper.RpcBus$getClientContextOrThrow).append("().")
                        .append(ClassBuildHelper.RpcClientContext$setResponse).append("(rs);\n");
                // A String return with no output path returns the raw response text, with no
                // parsing and no failure check.
                if (methodMetadata.getReturnTypeClass() == String.class && !Strings.isNotBlank(methodMetadata.getOutputPath())) {
                    methodSrc.append("return rs;\n");
                } else {
                    //to output dto
                    if (methodMetadata.isUseXml()) {
                        methodSrc.append(Element.class.getName()).append(" root = ").append(XsonKit.class.getName()).append(".").append(ClassBuildHelper.XsonKit$toElement)
                                .append("(rs);\n");
                        methodSrc.append(Map.class.getName()).append(" map = ").append(XsonKit.class.getName()).append(".").append(ClassBuildHelper.XsonKit$toMap)
                                .append("(root);\n");
                        methodSrc.append(JsonPacket.class.getName()).append(" output = ").append(JsonPackets.class.getName()).append(".")
                                .append(ClassBuildHelper.JsonPackets$serialize).append("(map")
                                .append(",").append(JsonParserType.class.getName()).append(".").append(parserType.name())
                                .append(");\n");
                    } else {
                        methodSrc.append(JsonPacket.class.getName()).append(" output = ").append(JsonPackets.class.getName()).append(".")
                                .append(ClassBuildHelper.JsonPackets$deserialize).append("(rs")
                                .append(",").append(JsonParserType.class.getName()).append(".").append(parserType.name())
                                .append(");\n");
                    }
                    methodSrc.append(RpcBus.class.getCanonicalName()).append(".").append(ClassBuildHelper.RpcBus$getClientContextOrThrow).append("().")
                            .append(ClassBuildHelper.RpcClientContext$setOutput).append("(output);\n");
                    if (methodMetadata.getReturnTypeClass() == void.class) {
                        methodSrc.append("return;\n");
                    } else {
                        // JsonPacket and Object returns get the whole output packet. With
                        // raiseWhenFail, the "head" node is read as a HeadDto and checked first,
                        // either fully or skipping the ignored error codes read from mmd at
                        // runtime.
                        if (methodMetadata.getReturnTypeClass() == JsonPacket.class
                                || methodMetadata.getReturnTypeClass() == Object.class) {
                            if (methodMetadata.isRaiseWhenFail()) {
                                methodSrc.append(HeadDto.class.getCanonicalName()).append(" dto = (")
                                        .append(HeadDto.class.getCanonicalName()).append(")")
                                        .append("output.").append(ClassBuildHelper.JsonPacket$get)
                                        .append("(\"").append("head").append("\",")
                                        .append(HeadDto.class.getCanonicalName())
                                        .append(".class")
                                        .append(");\n");
                                if (methodMetadata.getIgnoredErrCodes() != null && methodMetadata.getIgnoredErrCodes().length > 0) {
                                    methodSrc.append("dto.").append(ClassBuildHelper.HeadDto$raiseWhenFailWithoutErrCode).append("(")
                                            .append("mmd.").append(ClassBuildHelper.RpcClientMetadata$MethodMetadata$getIgnoredErrCodes).append("()").append(");\n");
                                } else {
                                    methodSrc.append("dto.").append(ClassBuildHelper.HeadDto$raiseWhenFail)
                                            .append("();\n");
                                }
                            }
                            methodSrc.append("return output;\n");
                        } else {
                            // For a parameterized return such as List<Order>, the full Type is
                            // passed so element types survive conversion. The cast uses the raw
                            // class name because generic syntax cannot appear in the source
                            // Javassist compiles.
                            Type type = methodMetadata.getReturnType();
                            boolean parameterized = type instanceof ParameterizedType;
                            if (parameterized) {
                                methodSrc.append(Type.class.getName()).append(" type = ").append(methodMetadata.getMethod().getName()).append("Type$").append(mthIdx).append(";\n");
                                methodSrc.append("if(type == null){\n");
                                methodSrc.append("type = ")
                                        .append("mmd.")
                                        .append(ClassBuildHelper.RpcClientMetadata$MethodMetadata$getReturnType)
                                        .append("();\n");
                                methodSrc.append("}\n");
                            }

                            // A non-blank output path extracts just that node; otherwise the whole
                            // output packet is converted to the return type.
                            if (Strings.isNotBlank(methodMetadata.getOutputPath())) {
                                if (parameterized) {
                                    methodSrc.append(methodMetadata.getReturnTypeClass().getCanonicalName()).append(" outputDto = (")
                                            .append(methodMetadata.getReturnTypeClass().getCanonicalName()).append(")")
                                            .append("output.").append(ClassBuildHelper.JsonPacket$get)
                                            .append("(\"")
                                            .append(methodMetadata.getOutputPath().trim())
                                            .append("\",")
                                            .append("type")
                                            .append(");");
                                } else {
                                    methodSrc.append(returnTypeName).append(" outputDto = (")
                                            .append(returnTypeName).append(")")
                                            .append("output.").append(ClassBuildHelper.JsonPacket$get)
                                            .append("(\"")
                                            .append(methodMetadata.getOutputPath().trim())
                                            .append("\",")
                                            .append(returnTypeName)
                                            .append(".").append("class")
                                            .append(");\n");
                                }
                            } else {
                                if (parameterized) {
                                    methodSrc.append(methodMetadata.getReturnTypeClass().getCanonicalName()).append(" outputDto = (")
                                            .append(methodMetadata.getReturnTypeClass().getCanonicalName()).append(")")
                                            .append("output.")
                                            .append(ClassBuildHelper.JsonPacket$to).append("(")
                                            .append("type")
                                            .append(");\n");
                                } else {
                                    methodSrc.append(returnTypeName).append(" outputDto = (")
                                            .append(returnTypeName).append(")")
                                            .append("output.")
                                            .append(ClassBuildHelper.JsonPacket$to).append("(")
                                            .append(returnTypeName)
                                            .append(".").append("class")
                                            .append(");\n");
                                }
                            }
                            // With raiseWhenFail, an ExchangeDto or HeadDto result checks itself.
                            // Any other return type falls back to reading the packet's "head" node
                            // as a HeadDto. Each check ignores mmd's error codes only if the
                            // metadata had some when the class was generated.
                            if (methodMetadata.isRaiseWhenFail()) {
                                if (ExchangeDto.class.isAssignableFrom(methodMetadata.getReturnTypeClass())) {
                                    if (methodMetadata.getIgnoredErrCodes() != null && methodMetadata.getIgnoredErrCodes().length > 0) {
                                        methodSrc.append("outputDto.").append(ClassBuildHelper.ExchangeDto$raiseWhenFailWithoutErrCode).append("(")
                                                .append("mmd.").append(ClassBuildHelper.RpcClientMetadata$MethodMetadata$getIgnoredErrCodes).append("()").append(");\n");
                                    } else {
                                        methodSrc.append("outputDto.").append(ClassBuildHelper.ExchangeDto$raiseWhenFail)
                                                .append("();\n");
                                    }
                                } else if (HeadDto.class.isAssignableFrom(methodMetadata.getReturnTypeClass())) {
                                    if (methodMetadata.getIgnoredErrCodes() != null && methodMetadata.getIgnoredErrCodes().length > 0) {
                                        methodSrc.append("outputDto.").append(ClassBuildHelper.HeadDto$raiseWhenFailWithoutErrCode).append("(")
                                                .append("mmd.").append(ClassBuildHelper.RpcClientMetadata$MethodMetadata$getIgnoredErrCodes).append("()").append(");\n");
                                    } else {
                                        methodSrc.append("outputDto.").append(ClassBuildHelper.HeadDto$raiseWhenFail)
                                                .append("();\n");
                                    }
                                } else {
                                    methodSrc.append(HeadDto.class.getCanonicalName()).append(" dto = (")
                                            .append(HeadDto.class.getCanonicalName()).append(")")
                                            .append("output.").append(ClassBuildHelper.JsonPacket$get)
                                            .append("(\"").append("head").append("\",")
                                            .append(HeadDto.class.getCanonicalName())
                                            .append(".class")
                                            .append(");\n");
                                    if (methodMetadata.getIgnoredErrCodes() != null && methodMetadata.getIgnoredErrCodes().length > 0) {
                                        methodSrc.append("dto.").append(ClassBuildHelper.HeadDto$raiseWhenFailWithoutErrCode).append("(")
                                                .append("mmd.").append(ClassBuildHelper.RpcClientMetadata$MethodMetadata$getIgnoredErrCodes).append("()").append(");\n");
                                    } else {
                                        methodSrc.append("dto.").append(ClassBuildHelper.HeadDto$raiseWhenFail)
                                                .append("();\n");
                                    }
                                }
                            }
                            // For a primitive return the wrapper is unboxed here, e.g. return
                            // outputDto.intValue().
                            methodSrc.append("return outputDto").append(unboxed).append(";\n");
                        }
                    }
                }
                methodSrc.append("}finally{\n");
                methodSrc.append("if(beginRpcBus){\n");
                methodSrc.append(RpcBus.class.getCanonicalName()).append(".").append(ClassBuildHelper.RpcBus$clearClientContext)
                        .append("()").append(";\n");
                methodSrc.append("}\n");
                methodSrc.append("}\n");
            } else {
                // Error text comes from mmd when the method is called, not from the text seen at
                // generation time.
                methodSrc.append("String error = mmd.")
                        .append(ClassBuildHelper.RpcClientMetadata$MethodMetadata$getError).append("();\n");
                methodSrc.append("throw new UnsupportedOperationException(error);\n");
            }
            methodSrc.append("}\n");
            // Each method is added as it is finished, and the extra builder runs only after every
            // method has been added.
            builder.addMethod(JavassistBuilder.newMethodBuilder().src(methodSrc.toString()));
        }
        if (extraBuilder != null) {
            extraBuilder.accept(builder);
        }
        return builder.build();
    }

    /**
     * computeIfAbsent builds the reference once per bean name and class, and every caller asking
     * for that pair shares it.
     */
    public <E> BeanRef<E> getOrCreateBeanRef(String beanName, Class<E> beanClass) {
        Tuple2<String, Class> key = new Tuple2<>(beanName, beanClass);
        return beanRefs.computeIfAbsent(key, (k) -> buildBeanRef(beanName, beanClass));
    }

    public <E> BeanRef<E> buildBeanRef(String beanName, Class<E> beanClass) {
        return BeanRef.of(buildBeanSupplier(beanName, beanClass));
    }

    /**
     * With an application context, the supplier tries the named bean (if a name is given and the
     * context has it), then a bean of the class, then a no-arg reflective instance. Without a
     * context it goes straight to the reflective instance. The first failure becomes the thrown
     * PlatformException and later ones are attached as suppressed. Example: the type lookup fails
     * and newInstance fails, so the thrown error wraps the lookup failure with the instantiation
     * failure suppressed.
     */
    private <E> Supplier<E> buildBeanSupplier(String beanName, Class<E> beanClass) {
        return () -> AppCtx.context().map(c -> {
            PlatformException err = null;
            try {
                if (Strings.isNotBlank(beanName) && c.containsBean(beanName)) {
                    return (E) c.getBean(beanName);
                }
            } catch (BeansException e) {
                err = wrapException(err, e);
            }
            try {
                return c.getBean(beanClass);
            } catch (BeansException e) {
                err = wrapException(err, e);
                try {
                    return beanClass.newInstance();
                } catch (ReflectiveOperationException e1) {
                    err = wrapException(err, e1);
                    throw err;
                }
            }
        }).orElseGet(() -> {
            PlatformException err = null;
            try {
                return beanClass.newInstance();
            } catch (ReflectiveOperationException e) {
                err = wrapException(err, e);
                throw err;
            }
        });
    }

    /**
     * Turns the first failure into a PlatformException and attaches each later one to it as
     * suppressed, so one exception carries every attempt.
     */
    private PlatformException wrapException(PlatformException err, Exception e) {
        if (err == null) {
            return PlatformException.of(e);
        }
        err.addSuppressed(e);
        return err;
    }

    /**
     * Uses the same resolution chain as buildBeanRef but wraps it in ProtoBeanRef, and the result
     * is not cached in beanRefs.
     */
    public <E> BeanRef<E> buildProtoBeanRef(String beanName, Class<E> beanClass) {
        return ProtoBeanRef.of(buildBeanSupplier(beanName, beanClass));
    }

    /**
     * Returns null when the class has no local-variable debug information for the method.
     */
    @Nullable
    public String[] getParameterNames(Method method) {
        return parameterNameDiscoverer.getParameterNames(method);
    }

    @Nullable
    public String[] getParameterNames(Constructor<?> constructor) {
        return parameterNameDiscoverer.getParameterNames(constructor);
    }


    /**
     * Pairs a service's metadata with its generated implementation; registry lookups read either
     * part from it.
     */
    public static final class ServiceHolder {
        private final RpcServiceMetadata<?> metadata;
        private final IRpcService service;


        public ServiceHolder(RpcServiceMetadata<?> metadata, IRpcService service) {
            this.service = service;
            this.metadata = metadata;
        }

        public RpcServiceMetadata<?> getMetadata() {
            return this.metadata;
        }

        public IRpcService getService() {
            return this.service;
        }

        /**
         * Two holders are equal only when both metadata and service are equal, with null equal
         * only to null.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof ServiceHolder)) return false;
            final ServiceHolder other = (ServiceHolder) o;
            final Object this$metadata = this.metadata;
            final Object other$metadata = other.metadata;
            if (this$metadata == null ? other$metadata != null : !this$metadata.equals(other$metadata)) return false;
            final Object this$service = this.service;
            final Object other$service = other.service;
            if (this$service == null ? other$service != null : !this$service.equals(other$service)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Hashes each field with multiplier 59 and uses 43 for null; with both fields null the
            // result is (1*59+43)*59+43 = 6061.
            final int PRIME = 59;
            int result = 1;
            final Object $metadata = this.metadata;
            result = result * PRIME + ($metadata == null ? 43 : $metadata.hashCode());
            final Object $service = this.service;
            result = result * PRIME + ($service == null ? 43 : $service.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "RpcRegistrar.ServiceHolder(metadata=" + this.metadata + ", service=" + this.service + ")";
        }
    }

    /**
     * One client factory with its own caches: plain clients by trade code and app clients by app
     * name. It is filled lazily through the getOrCreate methods.
     */
    private static class ClientHolder {
        private final String protocol;
        private final Map<String, IRpcAppClient> rpcAppClients = new ConcurrentHashMap<>();
        private final Map<String, IRpcClient> rpcClients = new ConcurrentHashMap<>();
        private final IRpcClientFactory rpcClientFactory;

        public ClientHolder(String protocol, IRpcClientFactory rpcClientFactory) {
            this.protocol = protocol;
            this.rpcClientFactory = rpcClientFactory;
        }
    }

}
