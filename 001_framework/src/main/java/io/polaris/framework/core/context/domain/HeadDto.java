/*
 * Message head that carries the caller's identity, the interface codes and the error result. The
 * raise methods check the error code with MessageCodes.isSuccess. When the code is not a success,
 * they throw a PlatformRpcException built from the code, the message and any cause in the detail;
 * otherwise they return the head for chaining.
 */
package io.polaris.framework.core.context.domain;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.polaris.framework.core.context.env.Configurator;
import io.polaris.framework.core.err.PlatformRpcException;
import io.polaris.framework.core.message.MessageCodes;
import lombok.Data;

import java.util.Arrays;

/**
 * 报文头
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HeadDto implements Dto {
    /**
     * 发起方应用标识
     */
    private String appId;
    /**
     * 发起方当前接口码
     */
    private String originRpcCode;
    /**
     * 接口码
     */
    private String rpcCode;
    private String errCode;
    private String errMsg;
    private HeadDetailDto detail;

    /**
     * Fills a missing application id with this application's id.
     */
    public HeadDto withDefaults() {
        if (appId == null) {
            appId = Configurator.getInstance().getAppId();
        }
        return this;
    }

    public HeadDto errCode(String errCode) {
        this.errCode = errCode;
        return this;
    }

    public HeadDto errMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public HeadDto rpcCode(String rpcCode) {
        this.rpcCode = rpcCode;
        return this;
    }

    /**
     * 错误码非成功时抛出异常
     */
    public HeadDto raiseWhenFail() {
        if (!MessageCodes.isSuccess(errCode)) {
            throw toException();
        }
        return this;
    }

    /**
     * 错误码非成功且为指定错误码之一时抛出异常
     */
    public HeadDto raiseWhenFailOnErrCode(String... errCodes) {
        // A null code list never raises here, unlike raiseWhenFailWithoutErrCode.
        if (!MessageCodes.isSuccess(errCode) && errCodes != null && Arrays.asList(errCodes).contains(errCode)) {
            throw toException();
        }
        return this;
    }

    /**
     * 错误码非成功且不是指定错误码之一时抛出异常
     */
    public HeadDto raiseWhenFailWithoutErrCode(String... errCodes) {
        // A null or empty list raises on any failure, just as raiseWhenFail does.
        if (!MessageCodes.isSuccess(errCode) && (errCodes == null || !Arrays.asList(errCodes).contains(errCode))) {
            throw toException();
        }
        return this;
    }

    private PlatformRpcException toException() {
        PlatformRpcException e = new PlatformRpcException(errCode, errMsg);
        if (detail != null) {
            // Only the cause is passed on; the detail's own errCode and errMsg do not reach the
            // exception.
            e.setErrCause(detail.getCause());
        }
        return e;
    }
}
