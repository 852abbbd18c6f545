/*
 * Per-thread key/value attachments carried alongside RPC calls. A client-side pair stores the sent
 * request and received response, and a server-side pair stores the received request and sent
 * response. The begin methods create a pair only if none exists and report whether they did. The
 * with* wrappers clear only in that case, so nested scopes share the outermost pair. Getters
 * return empty or null when a side is not begun, while setters and removers throw
 * IllegalStateException.
 */
package io.polaris.framework.core.rpc;

import io.polaris.core.function.Executable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

public class RpcAttachments {

    /**
     * Two plain HashMaps created empty with the pair. They are reachable only through the
     * ThreadLocal that stores the pair.
     */
    private static class Pair {

        private final Map<String, Object> request = new HashMap<>();
        private final Map<String, Object> response = new HashMap<>();

        public Map<String, Object> getRequest() {
            return request;
        }

        public Map<String, Object> getResponse() {
            return response;
        }
    }

    /**
     * CLIENT_LOCAL serves the Sent-request and Received-response methods. SERVER_LOCAL serves
     * Received-request and Sent-response.
     */
    private static final ThreadLocal<Pair> CLIENT_LOCAL = new ThreadLocal<>();
    private static final ThreadLocal<Pair> SERVER_LOCAL = new ThreadLocal<>();

    public static boolean hasClientSide() {
        return CLIENT_LOCAL.get() != null;
    }

    public static boolean hasServerSide() {
        return SERVER_LOCAL.get() != null;
    }

    /**
     * 开启客户端侧
     * </p>
     * 客户端开始发送请求前调用
     *
     * @return true:需要调用clearClientSide()方法, false: 忽略clearClientSide()方法
     */
    public static boolean beginClientSide() {
        Pair pair = CLIENT_LOCAL.get();
        // An existing pair is kept with its contents. Example: the outer begin returns true and
        // the inner one false, so only the outer caller clears.
        if (pair == null) {
            pair = new Pair();
            CLIENT_LOCAL.set(pair);
            return true;
        }
        return false;
    }

    /**
     * 开启服务端侧
     * </p>
     * 服务端接收客户端请求开始前调用
     *
     * @return true:需要调用clearServerSide()方法, false: 忽略clearServerSide()方法
     */
    public static boolean beginServerSide() {
        Pair pair = SERVER_LOCAL.get();
        if (pair == null) {
            pair = new Pair();
            SERVER_LOCAL.set(pair);
            return true;
        }
        return false;
    }

    /**
     * 清理客户端侧
     * </p>
     * 客户端侧完成发送请求后调用
     */
    public static void clearClientSide() {
        // Removes the pair whatever begin returned, so calling it after a false begin also ends
        // the outer scope's pair.
        CLIENT_LOCAL.remove();
    }

    /**
     * 清理服务端侧
     * </p>
     * 服务端侧完成接收客户端请求后调用
     */
    public static void clearServerSide() {
        SERVER_LOCAL.remove();
    }

    public static <T> T withClientSideThrowing(Callable<T> callable) throws Exception {
        // Same pattern in every wrapper below: begin, run, then clear in finally only if this call
        // created the pair. Exceptions propagate after the cleanup.
        boolean begin = beginClientSide();
        try {
            return callable.call();
        } finally {
            if (begin) {
                clearClientSide();
            }
        }
    }

    public static void withClientSideThrowing(Executable executable) throws Exception {
        boolean begin = beginClientSide();
        try {
            executable.execute();
        } finally {
            if (begin) {
                clearClientSide();
            }
        }
    }

    public static <T> T withServerSideThrowing(Callable<T> callable) throws Exception {
        boolean begin = beginServerSide();
        try {
            return callable.call();
        } finally {
            if (begin) {
                clearServerSide();
            }
        }
    }

    public static void withServerSideThrowing(Executable executable) throws Exception {
        boolean begin = beginServerSide();
        try {
            executable.execute();
        } finally {
            if (begin) {
                clearServerSide();
            }
        }
    }

    /**
     * Supplier and Runnable variants serve code that throws no checked exceptions. The Callable
     * and Executable variants declare Exception.
     */
    public static <T> T withClientSide(Supplier<T> supplier) {
        boolean begin = beginClientSide();
        try {
            return supplier.get();
        } finally {
            if (begin) {
                clearClientSide();
            }
        }
    }

    public static void withClientSide(Runnable runnable) {
        boolean begin = beginClientSide();
        try {
            runnable.run();
        } finally {
            if (begin) {
                clearClientSide();
            }
        }
    }

    public static <T> T withServerSide(Supplier<T> supplier) {
        boolean begin = beginServerSide();
        try {
            return supplier.get();
        } finally {
            if (begin) {
                clearServerSide();
            }
        }
    }

    public static void withServerSide(Runnable runnable) {
        boolean begin = beginServerSide();
        try {
            runnable.run();
        } finally {
            if (begin) {
                clearServerSide();
            }
        }
    }

    public static Map<String, Object> getSentRequest() {
        Pair pair = CLIENT_LOCAL.get();
        // Gives an empty map with no pair, otherwise a read-only view of the live map, so later
        // writes on this thread show through it.
        return pair == null ? Collections.emptyMap() : Collections.unmodifiableMap(pair.getRequest());
    }

    public static Map<String, Object> getReceivedRequest() {
        Pair pair = SERVER_LOCAL.get();
        return pair == null ? Collections.emptyMap() : Collections.unmodifiableMap(pair.getRequest());
    }

    public static Map<String, Object> getSentResponse() {
        Pair pair = SERVER_LOCAL.get();
        // The sent response is the server's reply, so it reads SERVER_LOCAL.
        return pair == null ? Collections.emptyMap() : Collections.unmodifiableMap(pair.getResponse());
    }

    public static Map<String, Object> getReceivedResponse() {
        Pair pair = CLIENT_LOCAL.get();
        return pair == null ? Collections.emptyMap() : Collections.unmodifiableMap(pair.getResponse());
    }

    @SuppressWarnings("unchecked")
    public static <T> T getSentRequest(String key, Class<T> type) {
        // The cast is unchecked and type serves only to infer T. A mismatched value fails with
        // ClassCastException where the caller uses the result.
        return (T) getSentRequest(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getReceivedRequest(String key, Class<T> type) {
        return (T) getReceivedRequest(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getSentResponse(String key, Class<T> type) {
        return (T) getSentResponse(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getReceivedResponse(String key, Class<T> type) {
        return (T) getReceivedResponse(key);
    }

    public static Object getSentRequest(String key) {
        Pair pair = CLIENT_LOCAL.get();
        // Null both when no pair exists and when the key is absent or mapped to null.
        return pair == null ? null : pair.getRequest().get(key);
    }

    public static Object getReceivedRequest(String key) {
        Pair pair = SERVER_LOCAL.get();
        return pair == null ? null : pair.getRequest().get(key);
    }


    public static Object getSentResponse(String key) {
        Pair pair = SERVER_LOCAL.get();
        return pair == null ? null : pair.getResponse().get(key);
    }

    public static Object getReceivedResponse(String key) {
        Pair pair = CLIENT_LOCAL.get();
        return pair == null ? null : pair.getResponse().get(key);
    }


    private static Pair clientSide() {
        Pair pair = CLIENT_LOCAL.get();
        if (pair == null) {
            // Throws instead of creating a pair, so writes outside a begun scope fail.
            throw new IllegalStateException("未启用客户端侧信息传递上下文，请先调用`beginClientSide`方法，并在适当时机清理并关闭");
        }
        return pair;
    }

    private static Pair serverSide() {
        Pair pair = SERVER_LOCAL.get();
        if (pair == null) {
            throw new IllegalStateException("未启用服务端侧信息传递上下文，请先调用`beginServerSide`方法，并在适当时机清理并关闭");
        }
        return pair;
    }

    public static void setSentRequest(Map<String, Object> values) {
        // Replaces the contents: clear, then copy. clientSide() returns the same pair on both
        // calls. A null map makes putAll throw NullPointerException after the map is already
        // empty.
        clientSide().getRequest().clear();
        clientSide().getRequest().putAll(values);
    }

    public static void setReceivedRequest(Map<String, Object> values) {
        serverSide().getRequest().clear();
        serverSide().getRequest().putAll(values);
    }

    public static void setSentResponse(Map<String, Object> values) {
        serverSide().getResponse().clear();
        serverSide().getResponse().putAll(values);
    }

    public static void setReceivedResponse(Map<String, Object> values) {
        clientSide().getResponse().clear();
        clientSide().getResponse().putAll(values);
    }

    public static void addSentRequest(Map<String, Object> values) {
        // Merges: keys already present are overwritten by the values given, and others are kept.
        clientSide().getRequest().putAll(values);
    }

    public static void addReceivedRequest(Map<String, Object> values) {
        serverSide().getRequest().putAll(values);
    }

    public static void addSentResponse(Map<String, Object> values) {
        serverSide().getResponse().putAll(values);
    }

    public static void addReceivedResponse(Map<String, Object> values) {
        clientSide().getResponse().putAll(values);
    }

    public static void setSentRequest(String key, Object value) {
        // Puts one entry into the client-side request map.
        clientSide().getRequest().put(key, value);
    }

    public static void setReceivedRequest(String key, Object value) {
        serverSide().getRequest().put(key, value);
    }


    public static void setSentResponse(String key, Object value) {
        serverSide().getResponse().put(key, value);
    }

    public static void setReceivedResponse(String key, Object value) {
        clientSide().getResponse().put(key, value);
    }

    public static void removeSentRequest(String key) {
        // Removing an absent key changes nothing, but the call still throws if the client side was
        // not begun.
        clientSide().getRequest().remove(key);
    }

    public static void removeSentRequestAll() {
        clientSide().getRequest().clear();
    }

    public static void removeReceivedRequest(String key) {
        serverSide().getRequest().remove(key);
    }

    public static void removeReceivedRequestAll() {
        serverSide().getRequest().clear();
    }


    public static void removeSentResponse(String key) {
        serverSide().getResponse().remove(key);
    }

    public static void removeSentResponseAll() {
        // Empties the server-side response map but keeps the pair, unlike clearServerSide.
        serverSide().getResponse().clear();
    }

    public static void removeReceivedResponse(String key) {
        clientSide().getResponse().remove(key);
    }

    public static void removeReceivedResponseAll() {
        // Empties the received-response map and leaves the sent-request map untouched.
        clientSide().getResponse().clear();
    }

}
