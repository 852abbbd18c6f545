/*
 * Marks a parameter with the path of its value inside the rpc input object; its RpcInput
 * meta-annotation lets lookups for that marker find it too.
 */
package io.polaris.framework.core.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记RPC入参在输入对象中的路径
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.ANNOTATION_TYPE,})
@RpcInput
public @interface RpcInputPath {
    // Required, since it has no default.
    String value();
}
