/*
 * Marks a method with the path of its result inside the rpc output object; its RpcOutput
 * meta-annotation lets lookups for that marker find it too.
 */
package io.polaris.framework.core.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记RPC出参在输出对象中的路径
 *
 * @see RpcOutput
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE,})
@RpcOutput
public @interface RpcOutputPath {
    // Required, since it has no default.
    String value();
}
