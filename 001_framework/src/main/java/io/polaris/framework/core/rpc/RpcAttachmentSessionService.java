package io.polaris.framework.core.rpc;

import io.polaris.core.service.ServiceDefault;
import io.polaris.framework.core.rpc.consts.RpcConsts;
import io.polaris.framework.core.session.Sessions;
import io.polaris.framework.core.session.spi.IRpcSessionService;

import java.util.Objects;

/**
 * The RPC session of the current call: the SID and menu id that the server side received as
 * attachments (the gateway stores them from its headers).
 */
@ServiceDefault
public class RpcAttachmentSessionService implements IRpcSessionService {
    @Override
    public boolean isDubbo() {
        return Sessions.isDubbo();
    }

    @Override
    public String getSid() {
        return Objects.toString(RpcAttachments.getReceivedRequest(RpcConsts.KEY_SID), null);
    }

    @Override
    public String getMenuId() {
        return Objects.toString(RpcAttachments.getReceivedRequest(RpcConsts.KEY_MENU_ID), null);
    }
}
