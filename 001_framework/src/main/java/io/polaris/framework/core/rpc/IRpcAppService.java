package io.polaris.framework.core.rpc;

/**
 * Server-side form of the two-argument call: service code plus a raw JSON string.
 */
public interface IRpcAppService extends IVersionService {

    /**
     * invoke
     *
     * @param code  : RPC服务代码, 等同于RPC服务的Http请求路径
     * @param input : 原始入参JSON字符串
     * @return 原始出参JSON字符串
     */
    String invoke(String code, String input);
}
