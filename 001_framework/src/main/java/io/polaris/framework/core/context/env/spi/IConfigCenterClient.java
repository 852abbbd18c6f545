package io.polaris.framework.core.context.env.spi;

import io.polaris.framework.core.transfer.JsonPacket;

import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

/**
 * <p>IConfigCenterClient interface.</p>
 *
 */
public interface IConfigCenterClient {

    /**
     * Unlike doRpc, neither doHttpRpc overload has a default, so implementations must supply both.
     */
    String doHttpRpc(String env, String rpcCode, String param);

    String doHttpRpc(String rpcCode, String param);
    /**
     * <p>doRpc.</p>
     *
     * @param env a {@link java.lang.String} object.
     * @param rpcCode a {@link java.lang.String} object.
     * @param param a {@link java.lang.String} object.
     * @return a {@link java.lang.String} object.
     */
    String doRpc(String env, String rpcCode, String param);

    /**
     * <p>doRpc.</p>
     *
     * @param rpcCode a {@link java.lang.String} object.
     * @param param a {@link java.lang.String} object.
     * @return a {@link java.lang.String} object.
     */
    default String doRpc(String rpcCode, String param) {
        // Delegates with a null env, so the three-argument doRpc must accept a null env.
        return doRpc(null, rpcCode, param);
    }

    /**
     * <p>doRpc.</p>
     *
     * @param env a {@link java.lang.String} object.
     * @param rpcCode a {@link java.lang.String} object.
     * @param param a {@link io.polaris.framework.core.transfer.JsonPacket} object.
     * @return a {@link io.polaris.framework.core.transfer.JsonPacket} object.
     */
    JsonPacket doRpc(String env, String rpcCode, JsonPacket param);

    /**
     * <p>doRpc.</p>
     *
     * @param rpcCode a {@link java.lang.String} object.
     * @param param a {@link io.polaris.framework.core.transfer.JsonPacket} object.
     * @return a {@link io.polaris.framework.core.transfer.JsonPacket} object.
     */
    default JsonPacket doRpc(String rpcCode, JsonPacket param) {
        // Same as the String overload: passes a null env, so the JsonPacket form must also accept
        // null.
        return doRpc(null, rpcCode, param);
    }

    /**
     * <p>getCommonParam.</p>
     *
     * @param env a {@link java.lang.String} object.
     * @param tenant a {@link java.lang.String} object.
     * @return a {@link java.util.Map} object.
     */
    Map<String, String> getCommonParam(String env, @Nullable String tenant);

    /**
     * <p>getCommonParam.</p>
     *
     * @param env a {@link java.lang.String} object.
     * @return a {@link java.util.Map} object.
     */
    Map<String, String> getCommonParam(@NotNull String env);
}
