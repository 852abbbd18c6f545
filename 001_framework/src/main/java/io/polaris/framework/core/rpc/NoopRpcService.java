/*
 * A service offered as the shared INSTANCE under code and name "noop". It answers any call by
 * writing an error into the output DTO's head. Its metadata declares one output-only ExchangeDto
 * parameter at index 0. toParams fills that slot with the output DTO, and doInvoke reads it back
 * from params[0].
 */
package io.polaris.framework.core.rpc;

import io.polaris.framework.core.consts.Bool;
import io.polaris.framework.core.consts.StdErrCodes;
import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.context.domain.HeadDto;
import io.polaris.framework.core.message.MessageCodes;
import io.polaris.framework.core.rpc.consts.RpcScope;
import io.polaris.framework.core.transfer.JsonPacket;

public class NoopRpcService extends BaseRpcService<Object> {
    public static final String NOOP = "noop";

    public static final NoopRpcService INSTANCE = new NoopRpcService();

    public NoopRpcService() {
        super(buildNoopMetadata());
    }

    @Override
    protected Object[] toParams(JsonPacket input, ExchangeDto outputDto, JsonPacket output) {
        // The input and output packets are ignored. The one-element array matches the single
        // parameter declared in buildNoopMetadata, so params[0] in doInvoke is this DTO.
        return new Object[]{outputDto};
    }

    @Override
    protected Object doInvoke(Object[] params) {
        RpcServiceContext serviceContext = RpcBus.getServiceContextOrNull();
        ExchangeDto outputDto = (ExchangeDto) params[0];
        HeadDto head = outputDto.withDefaults().getHead();
        // With no service context on this thread, the head's rpc code is left as withDefaults
        // produced it.
        if(serviceContext!=null) {
            head.setRpcCode(serviceContext.getCode());
        }
        head.setErrCode(MessageCodes.format(StdErrCodes.$999999));
        head.setErrMsg("接口码不存在");
        // The caller sees the error only through the head of the output DTO, since the return
        // value is null.
        return null;
    }

    private static RpcServiceMetadata<Object> buildNoopMetadata() {
        RpcServiceMetadata<Object> meta = new RpcServiceMetadata<>();
        meta.setCode(NOOP);
        meta.setAvailable(true);
        meta.setInternal(Bool.TRUE);
        meta.setScope(RpcScope.APPLICATION);
        meta.setName(NOOP);
        RpcServiceMetadata.ParameterMetadata pm = new RpcServiceMetadata.ParameterMetadata();
        pm.setInput(false);
        pm.setOutput(true);
        pm.setType(ExchangeDto.class);
        pm.setTypeClass(ExchangeDto.class);
        meta.setParameters(new RpcServiceMetadata.ParameterMetadata[]{pm});
        // Index 0 points at the single output parameter that toParams fills.
        meta.setOutputIndex(0);
        return meta;
    }


}
