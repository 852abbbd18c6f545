/*
 * Two MyBatis helpers: one merges the current session's permission SQL map into a statement's
 * parameter object, the other wraps plugin targets in Plugin proxies using per-interceptor caches.
 * cachedPluginwrap reads the interceptor's @Intercepts signatures through getSignatureMap. It then
 * uses getAllInterfaces to pick the target's interfaces that appear in those signatures. Both
 * results are kept in static concurrent maps shared by all callers, so the reflection runs once
 * per interceptor class and target class.
 */
package io.polaris.framework.toolkit.mybatis.helper;

import io.polaris.core.jdbc.sql.query.Pageable;
import io.polaris.core.lang.bean.Beans;
import io.polaris.framework.core.data.domain.BaseDomain;
import io.polaris.framework.core.data.map.DelegateBeanMap;
import io.polaris.framework.core.session.Sessions;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.PluginException;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.Configuration;

public class MybatisParams {
    /**
     * Returns true only when the session permission map is null or empty; any entry makes it
     * return false.
     */
    public static boolean isHasPermission() {
        Map<String, String> map = Sessions.getPermissionSqlMap();
        if (map != null && !map.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * With no permission entries the parameter is returned as is. Otherwise the entries are added
     * without replacing existing keys. A Map, or a BaseDomain's data map, is first copied into a
     * new HashMap, so the caller's object is not changed; for example params {id=1} with
     * permissions {id=x, perm=y} give {id=1, perm=y}.
     */
    public static Object getParameterObject(Configuration configuration, Object parameterObject) {
        Map<String, String> map = Sessions.getPermissionSqlMap();
        if (map == null || map.isEmpty()) {
            return parameterObject;
        }
        if (parameterObject == null) {
            return map;
        } else if (parameterObject instanceof Map) {
            Map<String, Object> objMap = new HashMap<>((Map<String, Object>) parameterObject);
            for (Map.Entry<String, String> e : map.entrySet()) {
                objMap.computeIfAbsent(e.getKey(), k -> e.getValue());
            }
            return objMap;
        } else if (parameterObject instanceof BaseDomain) {
            Map<String, Object> objMap = new HashMap<>(((BaseDomain) parameterObject).getDataMap());
            for (Map.Entry<String, String> e : map.entrySet()) {
                objMap.computeIfAbsent(e.getKey(), k -> e.getValue());
            }
            return objMap;
        } else if (parameterObject instanceof Pageable) {
            // A Pageable parameter becomes a new map that holds it under both page and pageInfo,
            // plus the permission entries.
            Map<String, Object> objMap = new HashMap<>();
            objMap.put("page", parameterObject);
            objMap.put("pageInfo", parameterObject);
            for (Map.Entry<String, String> e : map.entrySet()) {
                objMap.computeIfAbsent(e.getKey(), k -> e.getValue());
            }
            return objMap;
        } else if (parameterObject.getClass().getName().startsWith("java")) {
            return parameterObject;
        } else if (Beans.isBeanClass(parameterObject.getClass())) {
            return new DelegateBeanMap(parameterObject, map);
        }
        return parameterObject;
    }

    /**
     * Built lazily on the first wrap that finds matching interfaces, and reused afterwards.
     */
    private static Constructor<Plugin> pluginConstructor = null;

    /**
     * 与 Plugin.wrap 相同，但按拦截器类型缓存签名和接口
     */
    public static Object cachedPluginwrap(Object target, Interceptor interceptor) {
        Class<? extends Interceptor> iclazz = interceptor.getClass();
        Map<Class<?>, Set<Method>> signatureMap = getSignatureMap(iclazz);
        Class<?> type = target.getClass();
        Class<?>[] interfaces = getAllInterfaces(type, iclazz, signatureMap);
        if (interfaces.length > 0) {
            if (pluginConstructor == null) {
                try {
                    // The constructor taking target, interceptor and signature map is looked up
                    // with getDeclaredConstructor and made accessible, so the proxy's handler is a
                    // regular Plugin built from the cached signature map.
                    pluginConstructor = Plugin.class.getDeclaredConstructor(Object.class, Interceptor.class, Map.class);
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }
            }
            if (!pluginConstructor.isAccessible()) {
                pluginConstructor.setAccessible(true);
            }
            try {
                return Proxy.newProxyInstance(
                        type.getClassLoader(),
                        interfaces,
                        pluginConstructor.newInstance(target, interceptor, signatureMap));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return target;
    }

    private static Map<Class<? extends Interceptor>, Map<Class<?>, Set<Method>>> signatureMapCache = new ConcurrentHashMap<>();

    private static Map<Class<?>, Set<Method>> getSignatureMap(Class<? extends Interceptor> clazz) {
        Map<Class<?>, Set<Method>> ret = signatureMapCache.get(clazz);
        if (ret != null) {
            return ret;
        }
        Intercepts interceptsAnnotation = clazz.getAnnotation(Intercepts.class);
        if (interceptsAnnotation == null) {
            throw new PluginException("No @Intercepts annotation was found in interceptor " + clazz.getName());
        }
        Signature[] sigs = interceptsAnnotation.value();
        Map<Class<?>, Set<Method>> signatureMap = new HashMap<>();
        for (Signature sig : sigs) {
            Set<Method> methods = signatureMap.get(sig.type());
            if (methods == null) {
                methods = new HashSet<>();
                signatureMap.put(sig.type(), methods);
            }
            try {
                Method method = sig.type().getMethod(sig.method(), sig.args());
                methods.add(method);
            } catch (NoSuchMethodException e) {
                throw new PluginException("Could not find method on " + sig.type() + " named " + sig.method() + ". Cause: " + e, e);
            }
        }
        signatureMapCache.put(clazz, signatureMap);
        return signatureMap;
    }

    private static Map<Class<? extends Interceptor>, Map<Class<?>, Class<?>[]>> allInterfacesCache = new ConcurrentHashMap<>();

    /**
     * Two-level cache keyed first by interceptor class, then by target class; putIfAbsent followed
     * by get makes racing threads share one inner map.
     */
    private static Class<?>[] getAllInterfaces(Class<?> type, Class<? extends Interceptor> iclazz, Map<Class<?>, Set<Method>> signatureMap) {
        Map<Class<?>, Class<?>[]> cachedInterfaces = allInterfacesCache.get(iclazz);
        if (cachedInterfaces == null) {
            allInterfacesCache.putIfAbsent(iclazz, new ConcurrentHashMap<>());
            cachedInterfaces = allInterfacesCache.get(iclazz);
        }
        Class<?> typeKey = type;
        Class<?>[] ret = cachedInterfaces.get(typeKey);
        if (ret != null) {
            return ret;
        }
        Set<Class<?>> interfaces = new HashSet<Class<?>>();
        // Walks the superclass chain and keeps only the interfaces each class declares directly
        // that are keys of the signature map. An empty result is cached too, so unmatched types
        // are skipped cheaply later.
        while (type != null) {
            for (Class<?> c : type.getInterfaces()) {
                if (signatureMap.containsKey(c)) {
                    interfaces.add(c);
                }
            }
            type = type.getSuperclass();
        }
        ret = interfaces.toArray(new Class<?>[interfaces.size()]);
        cachedInterfaces.put(typeKey, ret);
        return ret;
    }

}
