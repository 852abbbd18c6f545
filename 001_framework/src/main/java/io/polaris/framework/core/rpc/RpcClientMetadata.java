/*
 * Reflects over a client type to build one metadata record per callable method, describing how
 * each call maps onto an RPC service. The constructor runs a single parse pass, then freezes the
 * method list. For each method, settings come first from the method's own @RpcClient and then from
 * the type-level one, which fills only what is still unset or default. Validation problems never
 * throw: they mark the method unavailable, append to its error text and log it, so broken methods
 * still appear in the list. Each parameter gets an input path, and a parameter with no usable path
 * counts as a root parameter.
 */
package io.polaris.framework.core.rpc;

import io.polaris.core.string.Strings;
import io.polaris.framework.core.consts.Bool;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.domain.InputDto;
import io.polaris.framework.core.rpc.annotation.RpcClient;
import io.polaris.framework.core.rpc.annotation.RpcInputPath;
import io.polaris.framework.core.rpc.annotation.RpcOutput;
import io.polaris.framework.core.rpc.annotation.RpcOutputPath;
import io.polaris.framework.core.rpc.consts.RpcLogState;
import io.polaris.framework.core.rpc.consts.RpcScope;
import io.polaris.framework.core.transfer.JsonPacket;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.util.ReflectionUtils;

@Data
@Slf4j
public class RpcClientMetadata<T> {
    private Class<T> interfaceClass;
    private List<MethodMetadata> methodMetadataList;

    public RpcClientMetadata(Class<T> interfaceClass) {
        // A final type is refused before any parsing, so no metadata object exists for it.
        if (Modifier.isFinal(interfaceClass.getModifiers())) {
            throw new IllegalArgumentException("不支持Final类型：" + interfaceClass.getName());
        }
        this.interfaceClass = interfaceClass;
        methodMetadataList = new ArrayList<>();
        // 分析元数据
        parse();
        // Wrapped only after parse() has finished adding entries, so callers get a read-only view.
        methodMetadataList = Collections.unmodifiableList(methodMetadataList);

    }

    private void parse() {
        Method[] methods = interfaceClass.getMethods();
        for (Method method : methods) {
            // Object methods, default methods and static, final or private methods are all
            // skipped, so only abstract callable methods produce metadata.
            if (ReflectionUtils.isObjectMethod(method)) {
                continue;
            }
            if (method.isDefault()) {
                continue;
            }
            if (Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            if (Modifier.isFinal(method.getModifiers())) {
                continue;
            }
            if (Modifier.isPrivate(method.getModifiers())) {
                continue;
            }
            // The entry is added before validation so that failed methods stay listed, marked
            // unavailable. setMethod must run before fetchAnnotation because markError reads the
            // method to build its log line.
            MethodMetadata methodMetadata = new MethodMetadata();
            methodMetadataList.add(methodMetadata);
            methodMetadata.setMethod(method);
            fetchAnnotation(method, methodMetadata);
            // The app identifier is required only when a scope is set and that scope has no
            // module.
            if (methodMetadata.getScope() != null
                    && !methodMetadata.getScope().hasModule()
                    && !Strings.isNotBlank(methodMetadata.getApp())) {
                methodMetadata.markError("应用标识不能为空");
            }
            if (!Strings.isNotBlank(methodMetadata.getCode())) {
                methodMetadata.markError("服务接口码不能为空");
            }
            // Output path is taken only from the method; it is left null when the method has no
            // @RpcOutputPath.
            RpcOutputPath outputPath = AnnotatedElementUtils.findMergedAnnotation(method, RpcOutputPath.class);
            if (outputPath != null) {
                methodMetadata.setOutputPath(outputPath.value());
            }
            methodMetadata.setReturnTypeClass(method.getReturnType());
            methodMetadata.setReturnType(method.getGenericReturnType());
            int parameterCount = method.getParameterCount();
            ParameterMetadata[] metadataArr = new ParameterMetadata[parameterCount];
            methodMetadata.setParameters(metadataArr);
            if (parameterCount > 0) {
                Parameter[] parameters = method.getParameters();
                // Names may be null, in which case a parameter without an explicit path gets a
                // null path and error text falls back to "argN".
                String[] parameterNames = RpcRegistrar.instance().getParameterNames(method);
                for (int i = 0; i < parameters.length; i++) {
                    ParameterMetadata metadata = new ParameterMetadata();
                    metadataArr[i] = metadata;
                    Parameter parameter = parameters[i];
                    String parameterName = parameterNames == null ? null : parameterNames[i];
                    metadata.setType(parameter.getParameterizedType());
                    metadata.setTypeClass(parameter.getType());
                    RpcInputPath rpcInputPath = AnnotatedElementUtils.findMergedAnnotation(parameter, RpcInputPath.class);
                    if (rpcInputPath != null) {
                        // Explicit paths are trimmed, so "  a.b " becomes "a.b".
                        metadata.setInputPath(rpcInputPath.value().trim());
                    }
                    RpcOutput rpcOutput = AnnotatedElementUtils.findMergedAnnotation(parameter, RpcOutput.class);
                    if (rpcOutput != null) {
                        // @RpcOutput is only valid on methods; on a parameter it is recorded as an
                        // error, and parsing continues.
                        methodMetadata.markError("方法参数不支持出参标识(" + "@RpcOutput " + parameter.getType().getSimpleName() + " " + Strings.coalesce(parameterName, "arg" + i) + ")");
                    }
                    // JsonPacket and InputDto parameters without an explicit path keep a blank
                    // path and so act as the whole request. Other types default to their own
                    // parameter name.
                    if (!JsonPacket.class.isAssignableFrom(parameter.getType())
                            && !InputDto.class.isAssignableFrom(parameter.getType())
                            && !Strings.isNotBlank(metadata.getInputPath())) {
                        metadata.setInputPath(parameterName);
                    }
                    // "$" is the explicit way to ask for the root, stored as an empty path so the
                    // count below treats it as root.
                    if ("$".equals(metadata.getInputPath())) {
                        metadata.setInputPath("");
                    }
                }
                // Counts parameters whose path is blank or null. Example: (JsonPacket p,
                // @RpcInputPath("$") String s) gives two roots, so the method is marked in error.
                int rootCount = 0;
                for (ParameterMetadata metadata : metadataArr) {
                    if (!Strings.isNotBlank(metadata.getInputPath())) {
                        rootCount++;
                    }
                }
                if (rootCount > 1) {
                    methodMetadata.markError("存在多个根路径请求参数,请标识具体路径(" + "@RpcInputPath)");
                }
            }
        }
    }

    private void fetchAnnotation(Method method, MethodMetadata methodMetadata) {
        // The method-level annotation is applied first, so its values win. The type-level one then
        // fills only the remaining gaps.
        RpcClient rpcClient = AnnotatedElementUtils.findMergedAnnotation(method, RpcClient.class);
        if (rpcClient == null) {
            // Missing method annotation marks an error, but type-level values are still applied
            // below so the rest of the metadata is populated.
            methodMetadata.markError("未声明为Rpc服务方法（@" + RpcClient.class.getSimpleName() + "）");
        } else {
            fillWithAnnotation(methodMetadata, rpcClient);
        }
        rpcClient = AnnotatedElementUtils.findMergedAnnotation(interfaceClass, RpcClient.class);
        if (rpcClient != null) {
            fillWithAnnotation(methodMetadata, rpcClient);
        }
    }

    private void fillWithAnnotation(MethodMetadata methodMetadata, RpcClient rpcClient) {
        // Each field is overwritten only while it is null, blank or still a DEFAULT marker, which
        // gives the method-then-type precedence.
        if (methodMetadata.getScope() == null || methodMetadata.getScope() == RpcScope.DEFAULT) {
            methodMetadata.setScope(rpcClient.scope());
        }
        if (!Strings.isNotBlank(methodMetadata.getProtocol())) {
            methodMetadata.setProtocol(rpcClient.protocol());
        }
        if (!Strings.isNotBlank(methodMetadata.getApp())) {
            methodMetadata.setApp(rpcClient.app());
        }
        if (!Strings.isNotBlank(methodMetadata.getCode())) {
            methodMetadata.setCode(rpcClient.code());
        }
        if (!Strings.isNotBlank(methodMetadata.getName())) {
            methodMetadata.setName(rpcClient.name());
        }
        if (!Strings.isNotBlank(methodMetadata.getRemarks())) {
            // Multiple remark lines from the annotation are joined with newlines into one string.
            methodMetadata.setRemarks(Strings.join("\n", rpcClient.remarks()));
        }
        if (methodMetadata.getUseXml() == null || methodMetadata.getUseXml().isDefault()) {
            methodMetadata.setUseXml(rpcClient.useXml());
        }
        if (methodMetadata.getLogState() == null || methodMetadata.getLogState() == RpcLogState.DEFAULT) {
            methodMetadata.setLogState(rpcClient.log());
        }
        if (methodMetadata.getRemote() == null || methodMetadata.getRemote().isDefault()) {
            methodMetadata.setRemote(rpcClient.remote());
        }
        if (methodMetadata.getDirect() == null || methodMetadata.getDirect().isDefault()) {
            methodMetadata.setDirect(rpcClient.direct());
        }
        if (methodMetadata.getRaiseWhenFail() == null || methodMetadata.getRaiseWhenFail().isDefault()) {
            methodMetadata.setRaiseWhenFail(rpcClient.raiseWhenFail());
        }
        // Error codes are taken from the annotation only while the current array is null or empty.
        if (methodMetadata.getIgnoredErrCodes() == null || methodMetadata.getIgnoredErrCodes().length == 0) {
            methodMetadata.setIgnoredErrCodes(rpcClient.ignoredErrCodes());
        }
    }

    @SuppressWarnings("Duplicates")
    @Data
    public static class MethodMetadata {
        private Method method;
        private RpcScope scope = RpcScope.DEFAULT;
        private String protocol;
        private String app;
        private String code;
        private String name;
        private String remarks;
        /**
         * Starts true and is switched off by any markError call; it is never set back to true
         * here.
         */
        private boolean available = true;
        private String error;
        private Bool remote = Bool.DEFAULT;
        private Bool direct = Bool.DEFAULT_AS_TRUE;
        private RpcLogState logState = RpcLogState.DEFAULT;
        private Bool useXml = Bool.DEFAULT;
        private Bool raiseWhenFail = Bool.DEFAULT;
        private String[] ignoredErrCodes = new String[0];
        private String outputPath;
        private ParameterMetadata[] parameters;
        private Type returnType;
        private Class<?> returnTypeClass;

        /**
         * These getters collapse the tri-state Bool into a plain boolean via isTrue.
         */
        public boolean isUseXml() {
            return useXml.isTrue();
        }

        public boolean isRaiseWhenFail() {
            return raiseWhenFail.isTrue();
        }

        public boolean isRemote() {
            return remote.isTrue();
        }

        public boolean isDirect() {
            return direct.isTrue();
        }


        /**
         * Package-private so only parsing code reports problems. Each call appends the message on
         * a new line of error and logs it with the method's class, name and simple parameter
         * types.
         */
        void markError(String err) {
            available = false;
            error = Strings.join("\n", error, err);
            log.error("{}！方法名：{}.{}({})", err, method.getDeclaringClass().getName(), method.getName(),
                    Strings.join(",", Stream.of(method.getParameterTypes()).map(Class::getSimpleName).collect(Collectors.toList())));
        }

        /**
         * Resolution order: a per-code entry in the platform's RPC client log map, then a
         * non-default logState, then the platform logDefault, then true. Example: with no map
         * entry, logState DEFAULT and logDefault false, the result is false.
         */
        public boolean isLogEnabled() {
            Boolean logEnabled = AppCtx.getPlatformProperties().getRpc().getClient().getLog().get(code);
            if (logEnabled != null) {
                return logEnabled;
            }
            if (logState != null && !logState.isDefault()) {
                return logState.value().isTrue();
            }
            Boolean logDefault = AppCtx.getPlatformProperties().getRpc().getClient().getLogDefault();
            if (logDefault != null) {
                return logDefault;
            }
            return true;
        }
    }

    @SuppressWarnings("Duplicates")
    @Data
    public static class ParameterMetadata {
        private Type type;
        private Class typeClass;
        private String inputPath;
    }

}
