package io.polaris.framework.core.rpc;

import io.polaris.framework.core.err.PlatformException;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * 线程内的RPC上下文总线
 * <p>
 * Holds, per thread, the service contexts (nestable), the service protocol and the client
 * context. A nested service context for the same code and request joins the one already open,
 * so the input parsed by an outer layer is reused; any other nested call opens its own context
 * and the outer one is restored when it returns.
 */
public class RpcBus {
    private static final ThreadLocal<Deque<RpcServiceContext>> SERVICE_CONTEXT = new ThreadLocal<>();
    private static final ThreadLocal<String> SERVICE_PROTOCOL = new ThreadLocal<>();
    private static final ThreadLocal<RpcClientContext> CLIENT_CONTEXT = new ThreadLocal<>();
    private static final ThreadLocal<Boolean> REMOTE = new ThreadLocal<>();

    public static <T> T withServiceContext(String code, String request, Supplier<T> supplier) {
        Deque<RpcServiceContext> stack = SERVICE_CONTEXT.get();
        if (stack == null) {
            stack = new ArrayDeque<>();
            SERVICE_CONTEXT.set(stack);
        }
        RpcServiceContext current = stack.peek();
        if (current != null && Objects.equals(current.getCode(), code) && Objects.equals(current.getRequest(), request)) {
            return supplier.get();
        }
        RpcServiceContext ctx = new RpcServiceContext();
        ctx.setCode(code);
        ctx.setRequest(request);
        stack.push(ctx);
        try {
            return supplier.get();
        } finally {
            stack.pop();
            if (stack.isEmpty()) {
                SERVICE_CONTEXT.remove();
            }
        }
    }

    public static RpcServiceContext getServiceContextOrNull() {
        Deque<RpcServiceContext> stack = SERVICE_CONTEXT.get();
        return stack == null ? null : stack.peek();
    }

    public static RpcServiceContext getServiceContextOrThrow() {
        RpcServiceContext ctx = getServiceContextOrNull();
        if (ctx == null) {
            throw new PlatformException("当前线程无服务上下文");
        }
        return ctx;
    }

    /**
     * The protocol holds for the duration of the call and the previous one is restored afterwards.
     */
    public static <T> T withServiceProtocol(String protocol, Supplier<T> supplier) {
        String old = SERVICE_PROTOCOL.get();
        SERVICE_PROTOCOL.set(protocol);
        try {
            return supplier.get();
        } finally {
            if (old == null) {
                SERVICE_PROTOCOL.remove();
            } else {
                SERVICE_PROTOCOL.set(old);
            }
        }
    }

    public static String getServiceProtocol() {
        return SERVICE_PROTOCOL.get();
    }

    /**
     * 是否强制远程调用，未设置时为false
     */
    public static boolean isRemote() {
        return Boolean.TRUE.equals(REMOTE.get());
    }

    /**
     * 开启客户端上下文
     *
     * @return true: 本次开启，需调用clearClientContext(); false: 已存在外层上下文
     */
    public static boolean beginClientContext(String code, String request) {
        if (CLIENT_CONTEXT.get() != null) {
            return false;
        }
        RpcClientContext ctx = new RpcClientContext();
        ctx.setCode(code);
        ctx.setRequest(request);
        CLIENT_CONTEXT.set(ctx);
        return true;
    }

    public static RpcClientContext getClientContextOrThrow() {
        RpcClientContext ctx = CLIENT_CONTEXT.get();
        if (ctx == null) {
            throw new PlatformException("当前线程无客户端上下文");
        }
        return ctx;
    }

    public static void clearClientContext() {
        CLIENT_CONTEXT.remove();
    }
}
