package io.polaris.framework.core.rpc;

import java.lang.reflect.Type;

/**
 * Hooks around one service call. close() is redeclared without throws Exception, so
 * try-with-resources on it needs no catch.
 */
public interface IRpcServiceTrafficControl extends AutoCloseable {


    /**
     * 准备工作
     *
     * @param code:   服务代码
     * @param input:  入参对象
     * @param server: 是否为当前Server的请求
     */
    void prepare(String code, Object input, boolean server);

    /**
     * Mock
     *
     * @param type: 类型
     * @return Mock返回对象
     */
    Object mockOrNull(Type type);

    /**
     * 请求前调用, 如SDK的埋点等
     */
    void start();

    /**
     * 是否阻塞
     *
     * @return 阻塞标志
     */
    boolean isBlocked();

    /**
     * 请求成功后调用, 如SDK的埋点上报等
     *
     * @param output : 出参对象
     */
    void success(Object output);

    /**
     * 请求失败后调用, 如SDK的埋点上报等
     *
     * @param error: 错误
     */
    void error(Throwable error);

    /**
     * 当服务逻辑执行结束后调用, 不论成功或者失败
     */
    @Override
    void close();
}
