/*
 * Carries the original error behind a head: the cause reported by the failing application, plus
 * the code and message before conversion. The fluent setters return the same object, and null
 * fields are left out of JSON.
 */
package io.polaris.framework.core.context.domain;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;

/**
 * 报文头明细：原始错误原因及转换前的错误码与信息
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HeadDetailDto implements Dto {
    private CauseDto cause;
    private String errCode;
    private String errMsg;

    public HeadDetailDto cause(CauseDto cause) {
        this.cause = cause;
        return this;
    }

    public HeadDetailDto errCode(String errCode) {
        this.errCode = errCode;
        return this;
    }

    public HeadDetailDto errMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }
}
