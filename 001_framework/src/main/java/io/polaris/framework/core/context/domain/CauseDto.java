/*
 * Error cause reported by a called application: which application and interface failed, and with
 * what code and message. The fluent setters return the same object for chaining, and withDefaults
 * stamps this application's id only when none is set. Null fields are left out of JSON.
 */
package io.polaris.framework.core.context.domain;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.polaris.framework.core.context.env.Configurator;
import lombok.Data;

/**
 * 错误原因：出错的应用、接口及其错误码与信息
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CauseDto implements Dto {
    private String appId;
    private String rpcCode;
    private String errCode;
    private String errMsg;

    /**
     * Fills a missing application id with this application's id.
     */
    public CauseDto withDefaults() {
        if (appId == null) {
            appId = Configurator.getInstance().getAppId();
        }
        return this;
    }

    public CauseDto rpcCode(String rpcCode) {
        this.rpcCode = rpcCode;
        return this;
    }

    public CauseDto errCode(String errCode) {
        this.errCode = errCode;
        return this;
    }

    public CauseDto errMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }
}
