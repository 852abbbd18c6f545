package io.polaris.framework.core.rpc;

/**
 * Unlike IRpcAppService, no separate service code argument is passed.
 */
public interface IRpcService extends IVersionService {

    /**
     * 执行
     *
     * @param estr : 扩展ExchangeDto的JSON字符串
     * @return 扩展ExchangeDto的JSON字符串
     */
    String invoke(String estr);
}
