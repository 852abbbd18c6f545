/*
 * Declares the runtime annotation that marks a type, method or another annotation as an rpc
 * client, giving the target protocol, app, service code and full name, plus per-interface switches
 * for scope, xml replies, logging, remote calls and failure handling. Most Bool switches default
 * to Bool.DEFAULT, which leaves the decision to whatever reads the annotation; direct is the one
 * switch that defaults to DEFAULT_AS_TRUE.
 */
package io.polaris.framework.core.rpc.annotation;

import io.polaris.core.annotation.Remarks;
import io.polaris.framework.core.consts.Bool;
import io.polaris.framework.core.context.annotation.PlatformClient;
import io.polaris.framework.core.rpc.consts.RpcLogState;
import io.polaris.framework.core.rpc.consts.RpcScope;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * Through the meta-annotations Remarks and PlatformClient("rpc"), a merged-annotation lookup for
 * either of those also finds any element that carries RpcClient.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Remarks
@PlatformClient("rpc")
public @interface RpcClient {
    /**
     * 协议
     */
    String protocol() default "";

    /**
     * 被调用的目标app
     */
    String app() default "";

    /**
     * 被调用的目标服务名称
     */
    String code() default "";

    /**
     * 被调用的目标服务全名称
     */
    String name() default "";

    // Aliases Remarks.value, so Spring's merged lookup of Remarks returns these strings; the
    // default is an array holding one empty string, not an empty array.
    @AliasFor(annotation = Remarks.class, attribute = "value")
    String[] remarks() default {""};

    /**
     * 调用应用程序范围
     */
    RpcScope scope() default RpcScope.DEFAULT;

    /**
     * 是否允许使用xml格式的返回
     */
    Bool useXml() default Bool.DEFAULT;

    /**
     * 本接口的日志记录方式
     */
    RpcLogState log() default RpcLogState.DEFAULT;

    /**
     * 是否远程调用
     */
    Bool remote() default Bool.DEFAULT;

    /**
     * 服务端返回失败时,是否抛出异常
     */
    Bool raiseWhenFail() default Bool.DEFAULT;

    /**
     * 客户端忽略的错误码,客户端接收到配置的错误码,仍然不会抛异常, 而是返回相应错误信息的{OutputDTO}
     */
    String[] ignoredErrCodes() default {};

    /**
     * 是否直接调用
     */
    Bool direct() default Bool.DEFAULT_AS_TRUE;
}
