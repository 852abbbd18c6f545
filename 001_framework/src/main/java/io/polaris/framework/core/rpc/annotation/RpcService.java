/*
 * Declares the runtime annotation that exposes a type, method or annotation as an rpc service,
 * with its code, name, calling scope, visibility, xml support, log mode, listener and
 * distributed-lock settings. Because DistributedLocked and Remarks are meta-annotations here and
 * lockNamespace, lockKey, lockAwait and remarks are AliasFor aliases of their attributes, a Spring
 * merged lookup of DistributedLocked or Remarks on a service sees the values written on
 * RpcService.
 */
package io.polaris.framework.core.rpc.annotation;

import io.polaris.core.annotation.Remarks;
import io.polaris.framework.core.consts.Bool;
import io.polaris.framework.core.context.annotation.PlatformService;
import io.polaris.framework.core.lock.annotation.DistributedLocked;
import io.polaris.framework.core.rpc.consts.RpcLogState;
import io.polaris.framework.core.rpc.consts.RpcScope;
import io.polaris.framework.core.rpc.spi.IRpcListener;
import io.polaris.framework.core.rpc.spi.NoopRpcListener;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * PlatformService("rpc") and DistributedLocked ride along as meta-annotations, so every service
 * also carries a lock declaration, even when its lock attributes keep their defaults.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Remarks
@DistributedLocked
@PlatformService("rpc")
public @interface RpcService {

    /**
     * 服务编码
     */
    String code() default "";

    String name() default "";

    // Defaults to an array holding one empty string rather than an empty array.
    @AliasFor(annotation = Remarks.class, attribute = "value")
    String[] remarks() default {""};

    /**
     * 标识该接口调用的发起应用程序范围.
     */
    RpcScope scope() default RpcScope.DEFAULT;

    /**
     * 本接口是否不对外透出
     */
    Bool internal() default Bool.DEFAULT;

    /**
     * 是否允许使用xml格式的返回
     */
    Bool supportXml() default Bool.DEFAULT;

    /**
     * 本接口的日志记录方式
     */
    RpcLogState log() default RpcLogState.DEFAULT;

    // 服务监听器
    Class<? extends IRpcListener> listener() default NoopRpcListener.class;

    // Written into DistributedLocked.namespace by the alias; the empty default is passed through
    // unchanged.
    @AliasFor(annotation = DistributedLocked.class, attribute = "namespace")
    String lockNamespace() default "";

    // Written into DistributedLocked.key by the alias; the default is an empty array.
    @AliasFor(annotation = DistributedLocked.class, attribute = "key")
    String[] lockKey() default {};

    @AliasFor(annotation = DistributedLocked.class, attribute = "await")
    boolean lockAwait() default true;

    Bool deprecated() default Bool.DEFAULT;

    String[] alternates() default {};

    // Unlike the other Bool attributes, which default to Bool.DEFAULT, this one defaults to
    // DEFAULT_AS_TRUE.
    Bool active() default Bool.DEFAULT_AS_TRUE;
}
