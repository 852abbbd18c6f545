/*
 * Describes one RPC service method through reflection, and the constructor builds it once.
 * Annotation values are merged first, then the lock, scope and validation settings are read, then
 * each parameter is classified either as the output holder or as an input bound to a JSON path.
 * Problems do not throw: markError collects them, so callers check available and error. The is*
 * accessors turn the three-state Bool fields into plain booleans, and isLogEnabled reads the
 * platform properties on every call.
 */
package io.polaris.framework.core.rpc;

import io.polaris.core.string.Strings;
import io.polaris.framework.core.consts.Bool;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.domain.InputDto;
import io.polaris.framework.core.lock.annotation.DistributedLocked;
import io.polaris.framework.core.rpc.annotation.RpcInputPath;
import io.polaris.framework.core.rpc.annotation.RpcOutput;
import io.polaris.framework.core.rpc.annotation.RpcService;
import io.polaris.framework.core.rpc.consts.RpcLogState;
import io.polaris.framework.core.rpc.consts.RpcScope;
import io.polaris.framework.core.rpc.spi.IRpcListener;
import io.polaris.framework.core.rpc.spi.NoopRpcListener;
import io.polaris.framework.core.transfer.JsonPacket;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.validation.Constraint;
import javax.validation.Valid;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.validation.annotation.Validated;

/**
 * 服务方法元数据
 * <p>
 * Parsed from the method's {@link RpcService}, then from the bean class's one for values still
 * blank or DEFAULT, the same way {@link RpcClientMetadata} reads {@code @RpcClient}. A check that
 * fails leaves available=false with the error text.
 */
@Data
@Slf4j
public class RpcServiceMetadata<T> {
    private String beanName;
    private Class<T> beanClass;
    private Method method;
    private String code;
    private String name;
    private String remarks;
    /**
     * Fields start at DEFAULT, or DEFAULT_AS_TRUE for active, so fillWithAnnotation can tell them
     * apart from values the method annotation already set.
     */
    private RpcScope scope = RpcScope.DEFAULT;
    private Bool internal = Bool.DEFAULT;
    private Bool supportXml = Bool.DEFAULT;
    private RpcLogState logState = RpcLogState.DEFAULT;
    private Class<? extends IRpcListener> rpcListenerClass;
    private boolean lockable;
    private String lockNamespace;
    private String[] lockKeys;
    /**
     * Stays true unless a lock annotation with keys is found and says otherwise.
     */
    private boolean lockAwait = true;
    private Bool deprecated = Bool.DEFAULT;
    private String[] alternates;
    private Bool active = Bool.DEFAULT_AS_TRUE;
    private boolean prototype;
    private boolean validated;
    private Class<?>[] validatedGroups = new Class<?>[0];
    private boolean validAnnotation;
    private ParameterMetadata[] parameters = new ParameterMetadata[0];
    private int outputIndex = -1;
    private int inputDtoIndex = -1;
    private Class<?> returnType = void.class;
    private boolean available = true;
    private String error;

    /**
     * Runs no parsing, so every field keeps its default and available stays true.
     */
    public RpcServiceMetadata() {
    }

    public RpcServiceMetadata(String beanName, Class<T> beanClass, Method method) {
        this.beanName = beanName;
        this.beanClass = beanClass;
        this.method = method;
        // 分析元数据
        parse();
    }

    private void parse() {
        fetchAnnotation();
        // Checked after both annotations were applied, so a class-level code can fill in a missing
        // method-level one.
        if (!Strings.isNotBlank(code)) {
            markError("服务接口码不能为空");
        }
        DistributedLocked locked = AnnotatedElementUtils.findMergedAnnotation(method, DistributedLocked.class);
        // A method annotation without keys counts as absent and the class annotation is tried;
        // only a non-empty key array makes the method lockable.
        if (locked == null || locked.key().length == 0) {
            locked = AnnotatedElementUtils.findMergedAnnotation(beanClass, DistributedLocked.class);
        }
        if (locked != null && locked.key().length > 0) {
            this.lockable = true;
            this.lockNamespace = locked.namespace();
            this.lockKeys = locked.key();
            this.lockAwait = locked.await();
        }
        Scope beanScope = AnnotatedElementUtils.findMergedAnnotation(beanClass, Scope.class);
        // Only an explicit prototype scope on the bean class gives true; any other scope, or none,
        // gives false.
        this.prototype = beanScope != null && ConfigurableBeanFactory.SCOPE_PROTOTYPE.equals(beanScope.scopeName());
        Validated validatedAnn = AnnotatedElementUtils.findMergedAnnotation(method, Validated.class);
        if (validatedAnn == null) {
            validatedAnn = AnnotatedElementUtils.findMergedAnnotation(beanClass, Validated.class);
        }
        if (validatedAnn != null) {
            this.validatedGroups = validatedAnn.value();
        }
        this.returnType = method.getReturnType();

        int parameterCount = method.getParameterCount();
        ParameterMetadata[] metadataArr = new ParameterMetadata[parameterCount];
        this.parameters = metadataArr;
        if (parameterCount > 0) {
            Parameter[] params = method.getParameters();
            // Names line up with parameters by index. When no names are returned,
            // parameterName is null for every parameter.
            String[] parameterNames = RpcRegistrar.instance().getParameterNames(method);
            for (int i = 0; i < params.length; i++) {
                ParameterMetadata metadata = new ParameterMetadata();
                metadataArr[i] = metadata;
                Parameter parameter = params[i];
                // When no names are available the name is null; the error text below then falls
                // back to "arg" plus the index.
                String parameterName = parameterNames == null ? null : parameterNames[i];
                metadata.setType(parameter.getParameterizedType());
                metadata.setTypeClass(parameter.getType());
                if (hasValidAnnotation(parameter)) {
                    this.validAnnotation = true;
                }
                RpcOutput rpcOutput = AnnotatedElementUtils.findMergedAnnotation(parameter, RpcOutput.class);
                if (rpcOutput != null) {
                    metadata.setOutput(true);
                    // A second @RpcOutput marks the error but still moves outputIndex, so the last
                    // such parameter is the one recorded.
                    if (outputIndex >= 0) {
                        markError("存在多个出参标识(@RpcOutput " + parameter.getType().getSimpleName() + " " + Strings.coalesce(parameterName, "arg" + i) + ")");
                    }
                    outputIndex = i;
                    // Output parameters skip all input handling: input stays false, so they never
                    // count toward the root check.
                    continue;
                }
                metadata.setInput(true);
                RpcInputPath rpcInputPath = AnnotatedElementUtils.findMergedAnnotation(parameter, RpcInputPath.class);
                if (rpcInputPath != null) {
                    metadata.setInputPath(rpcInputPath.value().trim());
                }
                // Parameters that are neither JsonPacket nor InputDto and have no explicit path
                // fall back to their parameter name; "$" binds the parameter at the root.
                if (!JsonPacket.class.isAssignableFrom(parameter.getType())
                        && !InputDto.class.isAssignableFrom(parameter.getType())
                        && !Strings.isNotBlank(metadata.getInputPath())) {
                    // Example: a String userId parameter with no path gets inputPath "userId";
                    // without parameter names it stays null and so binds at the root.
                    metadata.setInputPath(parameterName);
                }
                if ("$".equals(metadata.getInputPath())) {
                    // Empty here so that "$" and a missing path are both treated as root binding
                    // below.
                    metadata.setInputPath("");
                }
                // Only the first InputDto that binds at the root is recorded; a later one, or one
                // with a path, leaves inputDtoIndex unchanged.
                if (inputDtoIndex < 0 && InputDto.class.isAssignableFrom(parameter.getType())
                        && !Strings.isNotBlank(metadata.getInputPath())) {
                    inputDtoIndex = i;
                }
            }
            // Example: a JsonPacket and an InputDto, both without a path, give two roots and an
            // error; giving one of them @RpcInputPath leaves a single root.
            int rootCount = 0;
            for (ParameterMetadata metadata : metadataArr) {
                if (metadata.isInput() && !Strings.isNotBlank(metadata.getInputPath())) {
                    rootCount++;
                }
            }
            if (rootCount > 1) {
                markError("存在多个根路径请求参数,请标识具体路径(" + "@RpcInputPath)");
            }
        }
        // Validation is on when @Validated is found on the method or class, or when any parameter
        // carries @Valid or a constraint annotation.
        this.validated = validatedAnn != null || validAnnotation;
    }

    private static boolean hasValidAnnotation(Parameter parameter) {
        for (Annotation annotation : parameter.getAnnotations()) {
            // An annotation counts when it is @Valid itself or when its type is meta-annotated
            // with @Constraint, as Bean Validation constraints are.
            if (annotation instanceof Valid || annotation.annotationType().isAnnotationPresent(Constraint.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The method-level annotation is applied first; the class-level one only fills what is still
     * blank or DEFAULT.
     */
    private void fetchAnnotation() {
        RpcService rpcService = AnnotatedElementUtils.findMergedAnnotation(method, RpcService.class);
        if (rpcService == null) {
            // A missing method annotation is reported, but the class annotation is still applied
            // below so the other fields get values.
            markError("未声明为Rpc服务方法（@" + RpcService.class.getSimpleName() + "）");
        } else {
            fillWithAnnotation(rpcService);
        }
        rpcService = AnnotatedElementUtils.findMergedAnnotation(beanClass, RpcService.class);
        if (rpcService != null) {
            fillWithAnnotation(rpcService);
        }
    }

    private void fillWithAnnotation(RpcService rpcService) {
        // Each field is overwritten only while it is blank, null or at its default, so for each
        // field the first annotation that supplies a value wins; the code is trimmed, the name is
        // not.
        if (!Strings.isNotBlank(code)) {
            code = rpcService.code().trim();
        }
        if (!Strings.isNotBlank(name)) {
            name = rpcService.name();
        }
        if (!Strings.isNotBlank(remarks)) {
            remarks = Strings.join("\n", rpcService.remarks());
        }
        if (scope == null || scope == RpcScope.DEFAULT) {
            scope = rpcService.scope();
        }
        if (internal == null || internal.isDefault()) {
            internal = rpcService.internal();
        }
        if (supportXml == null || supportXml.isDefault()) {
            supportXml = rpcService.supportXml();
        }
        if (logState == null || logState == RpcLogState.DEFAULT) {
            logState = rpcService.log();
        }
        // NoopRpcListener counts as unset, so the class annotation can replace it.
        if (rpcListenerClass == null || rpcListenerClass == NoopRpcListener.class) {
            rpcListenerClass = rpcService.listener();
        }
        if (deprecated == null || deprecated.isDefault()) {
            deprecated = rpcService.deprecated();
        }
        if (alternates == null || alternates.length == 0) {
            alternates = rpcService.alternates();
        }
        // DEFAULT_AS_TRUE is the starting value and counts as unset, so a method that states it
        // explicitly can still be overridden by the class.
        if (active == null || active == Bool.DEFAULT_AS_TRUE) {
            active = rpcService.active();
        }
    }

    /**
     * Each call sets available to false, appends its text to error on a new line, and logs it with
     * the declaring class, method name and simple parameter type names, such as
     * Foo.bar(String,int).
     */
    void markError(String err) {
        available = false;
        error = Strings.join("\n", error, err);
        log.error("{}！方法名：{}.{}({})", err, method.getDeclaringClass().getName(), method.getName(),
                Strings.join(",", Stream.of(method.getParameterTypes()).map(Class::getSimpleName).collect(Collectors.toList())));
    }

    public boolean isInternal() {
        return internal != null && internal.isTrue();
    }

    public boolean isSupportXml() {
        return supportXml != null && supportXml.isTrue();
    }

    public boolean isDeprecated() {
        return deprecated != null && deprecated.isTrue();
    }

    public boolean isActive() {
        // Unlike the other flags, a null value counts as true here.
        return active == null || active.isTrue();
    }

    public boolean hasValidAnnotation() {
        return validAnnotation;
    }

    /**
     * Precedence is the per-code platform property, then a non-default log state from the
     * annotation, then the platform's logDefault, and finally true.
     */
    public boolean isLogEnabled() {
        // Example: if the property map holds false for this code, logging is off even when the
        // annotation's log state enables it.
        Boolean logEnabled = AppCtx.getPlatformProperties().getRpc().getServer().getLog().get(code);
        if (logEnabled != null) {
            return logEnabled;
        }
        if (logState != null && !logState.isDefault()) {
            return logState.value().isTrue();
        }
        Boolean logDefault = AppCtx.getPlatformProperties().getRpc().getServer().getLogDefault();
        if (logDefault != null) {
            return logDefault;
        }
        return true;
    }

    @Data
    public static class ParameterMetadata {
        /**
         * Full generic type such as List<String>, while typeClass holds the erased class List.
         */
        private Type type;
        private Class typeClass;
        private boolean input;
        private boolean output;
        private String inputPath;
    }
}
