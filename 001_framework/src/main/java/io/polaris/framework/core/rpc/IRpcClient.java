package io.polaris.framework.core.rpc;

public interface IRpcClient {

    /**
     * invoke
     *
     * @param input : 原始入参JSON字符串
     * @return 原始出参JSON字符串
     */
    String invoke(String input);

    /**
     * Returns a client whose invoke delegates straight to the given service.
     */
    static IRpcClient adaptor(IRpcService service) {
        return service::invoke;
    }
}
