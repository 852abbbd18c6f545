/*
 * Describes one cached interface entry: its code, its name, the application that owns it, whether
 * permission checks apply, and a bitmap position. The deprecated sysId accessors are a second name
 * for the same appId field.
 */
package io.polaris.framework.infra.cache.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.polaris.framework.core.context.domain.ExtensionDto;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 系统接口缓存对象
 *
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CacheRpcVo extends ExtensionDto implements ICacheVo {

    @Schema(description = "接口代码")
    private String rpcCode;

    @Schema(description = "接口名称")
    private String rpcName;

    @Schema(description = "缓存位图位置")
    private Long bitPos;

    @Schema(description = "应用标识")
    private String appId;

    @Schema(description = "是否控制权限")
    private boolean authzEnabled = false;

    @Deprecated
    public String getSysId() {
        // Jackson treats these accessors as a sysId property, so the appId value can be written
        // under both names.
        return appId;
    }

    @Deprecated
    public void setSysId(String sysId) {
        this.appId = sysId;
    }
}
