package io.polaris.framework.core.rpc;

public interface IRpcAppClient {

    /**
     * invoke
     *
     * @param code  : RPC服务代码, 等同于RPC服务的Http请求路径
     * @param input : 原始入参JSON字符串
     * @return 原始出参JSON字符串
     */
    String invoke(String code, String input);


    /**
     * Returns a client whose invoke delegates straight to the given service.
     */
    static IRpcAppClient adaptor(IRpcAppService service) {
        return service::invoke;
    }
}
