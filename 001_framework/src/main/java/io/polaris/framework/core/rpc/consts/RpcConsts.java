/*
 * Gathers string keys shared across the rpc layer: protocol names, context parameter keys and
 * client information keys, all implicitly public static final as interface fields.
 */
package io.polaris.framework.core.rpc.consts;

public interface RpcConsts {
    // 协议
    String LOCAL = "local";
    String DUBBO = "dubbo";
    String HTTP = "http";
    String INNER_SOCKET = "innerSocket";

    // 上下文参数键
    String KEY_SID = "SID";
    String KEY_MENU_ID = "menuId";
    String KEY_REQUEST_IP = "request_ip";
    String KEY_USER_AGENT = "user_agent";

    // 客户端信息键
    String KEY_CLIENT_APP = "clientApp";
    String KEY_CLIENT_RPC = "clientRpc";
}
