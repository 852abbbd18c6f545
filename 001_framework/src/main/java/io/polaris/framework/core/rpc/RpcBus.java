package io.polaris.framework.core.rpc;

import io.polaris.framework.core.err.PlatformException;

import java.util.function.Supplier;

/**
 * 线程内的RPC上下文总线
 * <p>
 * Holds, per thread, the service context, the service protocol and the client context. Service
 * contexts nest the way the client context does: only the outermost call opens one and removes it
 * afterwards, nested calls share it, so the code given by the outermost caller stays in force.
 */
public class RpcBus {
    private static final ThreadLocal<RpcServiceContext> SERVICE_CONTEXT = new ThreadLocal<>();
    private static final ThreadLocal<String> SERVICE_PROTOCOL = new ThreadLocal<>();
    private static final ThreadLocal<RpcClientContext> CLIENT_CONTEXT = new ThreadLocal<>();
    private static final ThreadLocal<Boolean> REMOTE = new ThreadLocal<>();

    public static <T> T withServiceContext(String code, String request, Supplier<T> supplier) {
        if (SERVICE_CONTEXT.get() != null) {
            return supplier.get();
        }
        RpcServiceContext ctx = new RpcServiceContext();
        ctx.setCode(code);
        ctx.setRequest(request);
        SERVICE_CONTEXT.set(ctx);
        try {
            return supplier.get();
        } finally {
            SERVICE_CONTEXT.remove();
        }
    }

    public static RpcServiceContext getServiceContextOrNull() {
        return SERVICE_CONTEXT.get();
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
