/*
 * Evaluates OGNL expressions against a root object. Each call builds a fresh OgnlContext from one
 * shared member access, type converter and class resolver, so conversions during evaluation go
 * through OgnlTypeConverter.
 */
package io.polaris.framework.core.ognl;

import ognl.ClassResolver;
import ognl.DefaultClassResolver;
import ognl.MemberAccess;
import ognl.Ognl;
import ognl.OgnlContext;
import ognl.OgnlException;
import ognl.TypeConverter;

/**
 * OGNL tool class
 */
@SuppressWarnings("unchecked")
public class OgnlUtils {

    /**
     * The JVM initializes this nested class on first use, so the three shared objects are created
     * once, lazily, when a default accessor is first called.
     */
    private static class Holder {
        private static final MemberAccess defaultMemberAccess = new OgnlMemberAccess();
        private static final TypeConverter defaultTypeConverter = new OgnlTypeConverter();
        private static final ClassResolver defaultClassResolver = new DefaultClassResolver();
    }


    public static Object getValue(String expression, Object root) throws OgnlException {
        OgnlContext ctx = new OgnlContext(defaultClassResolver(), defaultTypeConverter(), defaultMemberAccess());
        return Ognl.getValue(expression, ctx, root);
    }

    public static <T> T getValue(String expression, Object root, Class<T> resultType) throws OgnlException {
        OgnlContext ctx = new OgnlContext(defaultClassResolver(), defaultTypeConverter(), defaultMemberAccess());
        // The cast is unchecked; Ognl converts the result to resultType before returning it.
        return (T) Ognl.getValue(expression, ctx, root, resultType);
    }

    /**
     * Returns a new context built from the same shared defaults that getValue uses.
     */
    public static OgnlContext newOgnlContext() {
        return new OgnlContext(defaultClassResolver(), defaultTypeConverter(), defaultMemberAccess());
    }




    public static MemberAccess defaultMemberAccess() {
        return Holder.defaultMemberAccess;
    }

    public static TypeConverter defaultTypeConverter() {
        return Holder.defaultTypeConverter;
    }

    public static ClassResolver defaultClassResolver() {
        return Holder.defaultClassResolver;
    }
}
