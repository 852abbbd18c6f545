package io.polaris.framework.core.rpc;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.env.Configurator;
import io.polaris.framework.core.context.env.properties.Rpc;
import io.polaris.framework.core.err.PlatformRpcException;
import io.polaris.framework.core.message.CauseType;
import io.polaris.framework.core.rpc.spi.IRpcAuthService;

import java.util.Optional;
import java.util.function.BooleanSupplier;

/**
 * RPC鉴权
 * <p>
 * Each check runs only when its switch under {@code platform.rpc.auth.client.*} or
 * {@code platform.rpc.auth.server.*} is on; a refused check throws PlatformRpcException. The
 * arguments keep their server/client roles on both sides: on the client side the server is the
 * target app and rpc, and the client is this app and the rpc being served on this thread.
 */
public class RpcAuths {

    /**
     * 客户端调用前鉴权
     *
     * @param app     目标应用
     * @param rpcCode 目标接口码
     */
    public static void doClientAuth(String app, String rpcCode) {
        Rpc.Auth.Client auth = AppCtx.getPlatformProperties().getRpc().getAuth().getClient();
        if (!auth.isSession() && !auth.isAppToApp() && !auth.isAppToRpc() && !auth.isRpcToRpc()) {
            return;
        }
        IRpcAuthService authService = RpcRegistrar.instance().getRpcAuthService();
        String localApp = Configurator.getInstance().getAppId();
        String localRpc = Optional.ofNullable(RpcBus.getServiceContextOrNull()).map(RpcServiceContext::getCode).orElse(null);
        check(auth.isSession(), () -> authService.checkSession(rpcCode), "会话无权访问接口：" + rpcCode);
        check(auth.isAppToApp(), () -> authService.checkAppToApp(app, localApp), "应用无权访问应用：" + app);
        check(auth.isAppToRpc(), () -> authService.checkAppToRpc(rpcCode, localApp), "应用无权访问接口：" + rpcCode);
        check(auth.isRpcToRpc(), () -> authService.checkRpcToRpc(rpcCode, localRpc), "接口无权访问接口：" + rpcCode);
    }

    /**
     * 服务端接收请求鉴权
     *
     * @param rpcAuthService 鉴权服务
     * @param rpcCode        本地接口码
     * @param clientApp      对端应用
     * @param clientRpc      对端接口码
     */
    public static void doServerAuth(IRpcAuthService rpcAuthService, String rpcCode, String clientApp, String clientRpc) {
        Rpc.Auth.Server auth = AppCtx.getPlatformProperties().getRpc().getAuth().getServer();
        String localApp = Configurator.getInstance().getAppId();
        check(auth.isSession(), () -> rpcAuthService.checkSession(rpcCode), "会话无权访问接口：" + rpcCode);
        check(auth.isAppToApp(), () -> rpcAuthService.checkAppToApp(localApp, clientApp), "应用无权访问应用：" + clientApp);
        check(auth.isAppToRpc(), () -> rpcAuthService.checkAppToRpc(rpcCode, clientApp), "应用无权访问接口：" + clientApp);
        check(auth.isRpcToRpc(), () -> rpcAuthService.checkRpcToRpc(rpcCode, clientRpc), "接口无权访问接口：" + clientRpc);
    }

    private static void check(boolean enabled, BooleanSupplier checker, String msg) {
        if (enabled && !checker.getAsBoolean()) {
            throw new PlatformRpcException(CauseType.CAUSE_0.forCause("00001"), msg);
        }
    }
}
