package io.polaris.framework.core.rpc.spi;

/**
 * RPC鉴权服务
 */
public interface IRpcAuthService {
    /**
     * 检查RPC会话是否合法
     *
     * @param serverRpc 本地RPC
     * @return true-通过，false-不通过
     */
    default boolean checkSession(String serverRpc) {
        // Every default returns true. An implementation that overrides only some checks leaves the
        // other interactions allowed.
        return true;
    }

    /**
     * 检查APP间的交互是否合法
     *
     * @param serverApp 本地APP
     * @param clientApp 对端APP
     * @return true-通过，false-不通过
     */
    default boolean checkAppToApp(String serverApp, String clientApp) {
        return true;
    }

    /**
     * 检查RPC-APP间的交互是否合法
     *
     * @param serverRpc 本地RPC
     * @param clientApp 对端APP
     * @return true-通过，false-不通过
     */
    default boolean checkAppToRpc(String serverRpc, String clientApp) {
        return true;
    }

    /**
     * 检查RPC间的交互是否合法
     *
     * @param serverRpc 本地RPC
     * @param clientRpc 对端RPC
     * @return true-通过，false-不通过
     */
    default boolean checkRpcToRpc(String serverRpc, String clientRpc) {
        return true;
    }
}
