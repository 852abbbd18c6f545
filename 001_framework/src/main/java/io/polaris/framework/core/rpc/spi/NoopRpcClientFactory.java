/*
 * Client factory whose clients never contact a remote side: each call logs the request and answers
 * locally with an error response. Both the per-application client and the per-code client route
 * through buildNoopResp, which mirrors the request's format. An XML body gets an XML reply under
 * the request's own root element name, and anything else gets JSON.
 */
package io.polaris.framework.core.rpc.spi;

import io.polaris.core.service.ServiceDefault;
import io.polaris.framework.core.consts.StdErrCodes;
import io.polaris.framework.core.context.domain.ExchangeDto;
import io.polaris.framework.core.message.MessageCodes;
import io.polaris.framework.core.rpc.IRpcAppClient;
import io.polaris.framework.core.rpc.IRpcClient;
import io.polaris.framework.core.transfer.JsonPacket;
import io.polaris.framework.core.transfer.JsonPackets;
import io.polaris.framework.core.transfer.XsonKit;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ServiceDefault
public class NoopRpcClientFactory implements IRpcClientFactory {
    private static final Logger log = LoggerFactory.getLogger(NoopRpcClientFactory.class);

    @Override
    public IRpcAppClient buildRpcAppClient(String app) {
        return (tradeCode, tradeBody) -> buildNoopResp(tradeCode, tradeBody);
    }

    @Override
    public IRpcClient buildRpcClient(String rpcCode) {
        // The RPC code captured when the client is built takes the place of a trade code in the
        // response head.
        return (tradeBody) -> buildNoopResp(rpcCode, tradeBody);
    }

    private String buildNoopResp(String tradeCode, String tradeBody) {
        log.info("本地模拟处理请求：{} - {}", tradeCode, tradeBody);
        boolean isXml = XsonKit.detectXmlFormat(tradeBody);
        // "root" is used only for non-XML bodies; for XML input it is replaced by the request's
        // root name, e.g. a body <req>...</req> yields a reply wrapped in <req>.
        String xmlRoot = "root";
        if (isXml) {
            Element root = XsonKit.toElement(tradeBody);
            xmlRoot = root.getName();
        }
        ExchangeDto dto = new ExchangeDto().withDefaults();
        dto.getHead().setRpcCode(tradeCode);
        // The error code is formatted from StdErrCodes.$999999 and paired with a message saying
        // this client is not implemented.
        dto.getHead().setErrCode(MessageCodes.format(StdErrCodes.$999999));
        dto.getHead().setErrMsg("未实现此客户端");
        // Serializing the DTO once lets the same packet be rendered as either XML or JSON below.
        JsonPacket output = JsonPackets.serialize(dto);
        if (isXml) {
            return XsonKit.toXmlString(output.to(Object.class), xmlRoot);
        } else {
            return output.toJsonString();
        }
    }
}
