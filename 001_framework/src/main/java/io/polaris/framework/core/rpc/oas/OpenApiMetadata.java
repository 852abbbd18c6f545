/*
 * Builds the OpenAPI documentation entry for one rpc service method from its RpcServiceMetadata
 * and from annotations on the method and its bean class. The parsing constructor sets path,
 * deprecated and alternates, then reads groups, swagger Operation and Tag data, explicit schemas
 * and Cause messages. Only after that does it fill a blank summary or description from the
 * metadata, so annotation values win. Inactive or internal services are forced hidden. Any schema
 * class still undefined is then inferred from the parameters, then from the return type, and
 * finally set to ExchangeDto.
 */
package io.polaris.framework.core.rpc.oas;

import io.polaris.core.annotation.Internal;
import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.context.domain.InputDto;
import io.polaris.framework.core.context.domain.OutputDto;
import io.polaris.framework.core.rpc.RpcServiceMetadata;
import io.polaris.framework.core.rpc.oas.annotation.Cause;
import io.polaris.framework.core.rpc.oas.annotation.InputSchema;
import io.polaris.framework.core.rpc.oas.annotation.OpenApi;
import io.polaris.framework.core.rpc.oas.annotation.OpenApiGroup;
import io.polaris.framework.core.rpc.oas.annotation.OutputSchema;
import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.models.media.Schema;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotatedElementUtils;

/**
 * Lombok generates a getter for every field but setters only where marked, so tags, causes,
 * deprecated and alternates can be reassigned only inside this class.
 */
@Getter
@ToString
@EqualsAndHashCode
public class OpenApiMetadata {
    private static final Logger log = LoggerFactory.getLogger(OpenApiMetadata.class);
    // 是否由服务元数据解析而来
    private final boolean parsed;
    @Setter
    private boolean hidden = false;
    /**
     * After parsing this is never empty, because readGroups falls back to default.
     */
    @Setter
    private String[] groups;
    /**
     * Maps tag name to tag description; names taken from Operation.tags map to themselves.
     */
    private Map<String, String> tags = new HashMap<>();
    @Setter
    private String path;
    @Setter
    private String summary;
    @Setter
    private String description;
    @Setter
    private Class<?> inputSchema;
    @Setter
    private Class<?> outputSchema;
    /**
     * The key is the Cause type's valueOf() string followed by its code, and the value is its
     * message.
     */
    private Map<String, String> causes = new HashMap<>();
    @Setter
    private Schema<?> extInputSchema;
    @Setter
    private Schema<?> extOutputSchema;
    private boolean deprecated;
    private String[] alternates;

    /**
     * Leaves parsed false and every field at its initial value, for callers that fill the fields
     * through the setters.
     */
    @Internal
    protected OpenApiMetadata() {
        this.parsed = false;
    }

    public OpenApiMetadata(RpcServiceMetadata metadata) {
        this.parsed = true;
        this.path = metadata.getCode();
        this.deprecated = metadata.isDeprecated();
        this.alternates = metadata.getAlternates();
        Class beanClass = metadata.getBeanClass();
        Method method = metadata.getMethod();
        readGroups(method, beanClass);
        readOperation(method, beanClass);
        readSchema(method, beanClass);
        readCauses(method, beanClass);
        // Runs after readOperation, so the metadata name fills only a summary that is blank,
        // including one set blank by an Operation with an empty summary.
        if (Strings.isBlank(summary)) {
            summary = metadata.getName();
        }
        if (Strings.isBlank(description)) {
            description = metadata.getRemarks();
        }
        // Applied after readOperation, so an Operation with hidden=false cannot reveal an inactive
        // or internal service.
        if (!metadata.isActive()) {
            this.hidden = true;
        }
        if (metadata.isInternal()) {
            hidden = true;
        }

        // Inference runs only when at least one schema is still undefined; a class set by
        // InputSchema or OutputSchema that is not Void or void is kept.
        if (isUndefined(inputSchema) || isUndefined(outputSchema)) {
            RpcServiceMetadata.ParameterMetadata[] parameters = metadata.getParameters();
            for (int i = 0; i < parameters.length; i++) {
                RpcServiceMetadata.ParameterMetadata param = parameters[i];
                // Output is tested before input, so a parameter that reports both counts only as
                // output.
                if (param.isOutput()) {
                    // A null, Void or void outputSchema is replaced here, ahead of the
                    // return-type check below.
                    if (isUndefined(outputSchema) && OutputDto.class.isAssignableFrom(param.getTypeClass())) {
                        outputSchema = param.getTypeClass();
                    }
                } else if (param.isInput()) {
                    // Only an input parameter with a blank input path can supply the schema; the
                    // first InputDto subtype found wins, because later parameters see a defined
                    // schema.
                    if (isUndefined(inputSchema) && Strings.isBlank(param.getInputPath())) {
                        if (InputDto.class.isAssignableFrom(param.getTypeClass())) {
                            inputSchema = param.getTypeClass();
                        }
                    }
                }
            }
            // With ExchangeDto as the last fallback, inputSchema is always defined once this block
            // has run.
            if (isUndefined(inputSchema)) {
                inputSchema = ExchangeDto.class;
            }
            if (isUndefined(outputSchema)) {
                // The return type is consulted only when no output parameter supplied an OutputDto
                // subtype.
                if (OutputDto.class.isAssignableFrom(metadata.getReturnType())) {
                    outputSchema = metadata.getReturnType();
                }
            }
            if (isUndefined(outputSchema)) {
                outputSchema = ExchangeDto.class;
            }
        }
    }

    /**
     * Treats Void and void as undefined, so an annotation value of Void.class behaves like no
     * schema at all.
     */
    private boolean isUndefined(Class<?> schemaClass) {
        return schemaClass == null || schemaClass == Void.class || schemaClass == void.class;
    }

    private void readGroups(Method method, Class beanClass) {
        Set<String> groups = new HashSet<>(4);
        // A method-level OpenApiGroup fully replaces the class one rather than merging with it;
        // trimming plus the set collapses values such as " a " and "a" into one group.
        OpenApiGroup openApiGroup = AnnotatedElementUtils.findMergedAnnotation(method, OpenApiGroup.class);
        if (openApiGroup != null) {
            for (String s : openApiGroup.value()) {
                groups.add(s.trim());
            }
        } else {
            openApiGroup = AnnotatedElementUtils.findMergedAnnotation(beanClass, OpenApiGroup.class);
            if (openApiGroup != null) {
                for (String s : openApiGroup.value()) {
                    groups.add(s.trim());
                }
            }
        }
        // Reached both when no annotation exists and when the annotation lists no values.
        if (groups.isEmpty()) {
            groups.add("default");
        }
        // The array order follows HashSet iteration, not the annotation order.
        this.groups = groups.toArray(new String[0]);
    }

    private void readOperation(Method method, Class beanClass) {
        Operation operation = AnnotatedElementUtils.findMergedAnnotation(method, Operation.class);
        // The method Operation takes precedence; the class Operation is used only when the method
        // has none, and it then sets hidden, summary and description together, even to empty
        // strings.
        Operation classOperation = AnnotatedElementUtils.findMergedAnnotation(beanClass, Operation.class);
        Set<String> tagSet = new HashSet<>(4);
        if (operation != null) {
            this.hidden = operation.hidden();
            this.summary = operation.summary();
            this.description = operation.description();
            for (String tag : operation.tags()) {
                tagSet.add(tag.trim());
            }
        } else if (classOperation != null) {
            this.hidden = classOperation.hidden();
            this.summary = classOperation.summary();
            this.description = classOperation.description();
            for (String tag : classOperation.tags()) {
                tagSet.add(tag.trim());
            }
        }

        // Rebuilt from scratch, then overwritten by name from Tag annotations, method tags first
        // and class tags after, so a class Tag's description wins for a shared name.
        this.tags = new HashMap<>();
        for (String tag : tagSet) {
            this.tags.put(tag, tag);
        }
        Set<Tag> mTags = AnnotatedElementUtils.findMergedRepeatableAnnotations(method, Tag.class);
        if (mTags != null && !mTags.isEmpty()) {
            for (Tag tag : mTags) {
                this.tags.put(tag.name(), tag.description());
            }
        }
        Set<Tag> cTags = AnnotatedElementUtils.findMergedRepeatableAnnotations(beanClass, Tag.class);
        if (cTags != null && !cTags.isEmpty()) {
            for (Tag tag : cTags) {
                this.tags.put(tag.name(), tag.description());
            }
        }
        // Hidden can only set hidden to true; it never clears a true value set earlier.
        if (AnnotatedElementUtils.findMergedAnnotation(method, Hidden.class) != null) {
            this.hidden = true;
        } else if (AnnotatedElementUtils.findMergedAnnotation(beanClass, Hidden.class) != null) {
            this.hidden = true;
        }
    }

    private void readSchema(Method method, Class beanClass) {
        // An annotated value overwrites the field, and the constructor's inference then keeps it
        // unless it is Void or void.
        InputSchema inputSchema = AnnotatedElementUtils.findMergedAnnotation(method, InputSchema.class);
        if (inputSchema != null) {
            this.inputSchema = inputSchema.value();
        }
        OutputSchema outputSchema = AnnotatedElementUtils.findMergedAnnotation(method, OutputSchema.class);
        if (outputSchema != null) {
            this.outputSchema = outputSchema.value();
        }
    }

    private void readCauses(Method method, Class beanClass) {
        // Order sets priority: class Cause, method Cause, class OpenApi causes, then method
        // OpenApi causes; each later put overwrites an equal key, so method OpenApi causes win.
        readCauses(AnnotatedElementUtils.findMergedRepeatableAnnotations(beanClass, Cause.class));
        readCauses(AnnotatedElementUtils.findMergedRepeatableAnnotations(method, Cause.class));
        OpenApi openApi = AnnotatedElementUtils.findMergedAnnotation(beanClass, OpenApi.class);
        if (openApi != null) {
            readCauses(Arrays.asList(openApi.cause()));
        }
        OpenApi methodOpenApi = AnnotatedElementUtils.findMergedAnnotation(method, OpenApi.class);
        if (methodOpenApi != null) {
            readCauses(Arrays.asList(methodOpenApi.cause()));
        }
    }

    private void readCauses(Collection<Cause> classCauseSet) {
        if (classCauseSet != null) {
            for (Cause cause : classCauseSet) {
                // The type string and the code are joined with no separator, and a repeated key
                // keeps the latest message.
                this.causes.put(cause.type().valueOf() + cause.code(), cause.message());
            }
        }
    }
}
