// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.asm.reflect;

/** Fast method calls by name, handed on to reflectasm. */
public class MethodAccess {
    private final com.esotericsoftware.reflectasm.MethodAccess access;

    private MethodAccess(com.esotericsoftware.reflectasm.MethodAccess access) {
        this.access = access;
    }

    public static MethodAccess get(Class<?> type) {
        return new MethodAccess(com.esotericsoftware.reflectasm.MethodAccess.get(type));
    }

    public Object invoke(Object object, String methodName, Class<?>[] paramTypes, Object... args) {
        return access.invoke(object, methodName, paramTypes, args);
    }
}
