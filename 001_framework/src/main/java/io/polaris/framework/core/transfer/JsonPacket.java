/*
 * Declares path-based access to a JSON tree: setting values or empty containers, testing presence,
 * reading values by type, converting the whole tree and printing it as JSON. The TypeRef overloads
 * pass ref.getType() to the Type versions.
 */
package io.polaris.framework.core.transfer;

import io.polaris.core.lang.TypeRef;

import java.lang.reflect.Type;

/**
 * JSON封包，既可以是JSON结构封包，也可以是JAVA对象封包。
 * <p>
 * 如传入的对象是JSON字符串，则封包之前是反序列化成容器对象结构
 */
public interface JsonPacket {
    String toJsonString();

    boolean setArray(String path);

    boolean setObject(String path);

    <T> boolean set(String path, T obj);

    <T> T to(Class<T> type);

    <T> T to(Type type);

    default <T> T to(TypeRef<T> ref) {
        return to(ref.getType());
    }

    boolean has(String path);

    <T> T get(String path, Type type);

    <T> T get(String path, Class<T> type);

    default <T> T get(String path, TypeRef<T> ref) {
        return get(path, ref.getType());
    }
}
