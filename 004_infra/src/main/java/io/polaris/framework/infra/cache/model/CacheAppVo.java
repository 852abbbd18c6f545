/*
 * Data holder for one application entry in the jtc:cache:app cache, extending ExtensionDto and
 * implementing ICacheVo; Lombok generates accessors, equals/hashCode and toString that include
 * superclass state, both constructors and a builder, while Jackson leaves empty fields out of
 * written JSON.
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
 * 应用
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class CacheAppVo extends ExtensionDto implements ICacheVo {
    @Schema(description = "应用标识")
    private String appId;
    @Schema(description = "应用名称")
    private String appName;
    @Schema(description = "缓存位图位置")
    private Long bitPos;
    @Schema(description = "系统编码")
    private String sysCode;
    @Schema(description = "应用二级编码")
    private String sysSubCode;
    @Schema(description = "域名称")
    private String domainName;
    @Schema(description = "网络分区")
    private String netZoneId;
    /**
     * Defaults to false; a builder that never sets it also yields false, as that is the primitive
     * default.
     */
    @Schema(description = "是否控制权限")
    private boolean authzEnabled = false;

    /**
     * The deprecated sysId and sysName accessors read and write appId and appName, so the old and
     * new names always see the same value.
     */
    @Deprecated
    public String getSysId() {
        return appId;
    }

    @Deprecated
    public void setSysId(String sysId) {
        this.appId = sysId;
    }

    @Deprecated
    public String getSysName() {
        return appName;
    }

    @Deprecated
    public void setSysName(String sysName) {
        this.appName = sysName;
    }
}
