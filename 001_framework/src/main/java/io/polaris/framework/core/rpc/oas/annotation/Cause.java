package io.polaris.framework.core.rpc.oas.annotation;

import io.polaris.framework.core.message.CauseType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口可能返回的错误原因，可重复标注
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Repeatable(Causes.class)
public @interface Cause {
    /**
     * 错误原因类型
     */
    CauseType type() default CauseType.CAUSE_Z;

    /**
     * 错误原因码
     */
    String code();

    /**
     * 错误信息
     */
    String message() default "";
}
