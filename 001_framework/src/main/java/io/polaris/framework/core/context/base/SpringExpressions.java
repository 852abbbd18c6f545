/*
 * Evaluates SpEL expressions with per-thread variables. Each eval parses the text anew and builds
 * a fresh evaluation context in which @name resolves beans through AppCtx. Variables stored for
 * the current thread by putVariable are bound first, and the call's own map is applied on top. The
 * thread-local map lives until clearVariables is called.
 */
package io.polaris.framework.core.context.base;

import io.polaris.framework.core.context.AppCtx;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

public class SpringExpressions {

    /**
     * Created lazily on a thread's first putVariable; threads that never put see an empty
     * Optional.
     */
    private static final ThreadLocal<Map<String, Object>> local = new ThreadLocal<>();

    public static Object eval(String expr) {
        return eval(expr, null, null, null);
    }

    public static Object eval(String expr, Map<String, Object> variables) {
        return eval(expr, null, null, variables);
    }

    public static <T> T eval(String expr, @Nullable Class<T> desiredResultType) {
        return eval(expr, null, desiredResultType, null);
    }

    public static <T> T eval(String expr, @Nullable Class<T> desiredResultType, Map<String, Object> variables) {
        return eval(expr, null, desiredResultType, variables);
    }

    public static <T> T eval(String expr, @Nullable Object rootObject, @Nullable Class<T> desiredResultType, Map<String, Object> variables) {
        ExpressionParser parser = new SpelExpressionParser();
        Expression expression = parser.parseExpression(expr);
        StandardEvaluationContext context = new StandardEvaluationContext();
        context.setBeanResolver((c, beanName) -> AppCtx.getBean(beanName));
        // Thread variables go in first, so a same-named entry in the call's map replaces them for
        // this evaluation only.
        getVariables().ifPresent(m -> m.forEach(context::setVariable));
        if (variables != null) {
            variables.forEach(context::setVariable);
        }
        // With a root object, bare properties and methods in the expression refer to it. A desired
        // type asks SpEL to convert the result; otherwise the raw value is cast unchecked.
        if (rootObject != null) {
            if (desiredResultType != null) {
                return expression.getValue(context, rootObject, desiredResultType);
            } else {
                return (T) expression.getValue(context, rootObject);
            }
        } else {
            if (desiredResultType != null) {
                return expression.getValue(context, desiredResultType);
            } else {
                return (T) expression.getValue(context);
            }
        }
    }


    public static Optional<Map<String, Object>> getVariables() {
        return Optional.ofNullable(local.get());
    }

    /**
     * On pooled threads, the map otherwise carries over to later tasks run on the same thread.
     */
    public static void clearVariables() {
        local.remove();
    }

    public static Object putVariable(String key, Object value) {
        Map<String, Object> variables = local.get();
        if (variables == null) {
            variables = new HashMap<>();
            local.set(variables);
        }
        return variables.put(key, value);
    }

    public static Object getVariable(String key) {
        return getVariables().map(m -> m.get(key)).orElse(null);
    }

    public static boolean containsVariable(String key) {
        return getVariables().map(m -> m.containsKey(key)).orElse(false);
    }

    public static Object removeVariable(String key) {
        return getVariables().map(m -> m.remove(key)).orElse(null);
    }


}
