/*
 * Holds one cached tenant: its id, its name, an enabled flag and a userLimited flag. Status
 * arrives as a tenantSts code, which setTenantSts turns into enabled. getTenantSts rebuilds the
 * code from the flag and is kept out of output. Through Codeable, the tenant id is the key and the
 * tenant name is the value.
 */
package io.polaris.framework.infra.cache.model;

import com.alibaba.fastjson2.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.polaris.framework.core.context.domain.ExtensionDto;
import io.polaris.framework.core.data.consts.ActiveStatus;
import io.polaris.framework.core.data.domain.Codeable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 系统租户缓存对象
 *
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CacheTenantVo extends ExtensionDto implements ICacheVo, Codeable {

    private String tenantId;

    private String tenantName;

    private boolean enabled;

    private boolean userLimited;

    @JSONField(serialize = false)
    @JsonIgnore
    public String getTenantSts() {
        // The code is computed from enabled, so it always agrees with the stored flag.
        return (this.enabled ? ActiveStatus.Active.getCode() : ActiveStatus.Inactive.getCode());
    }

    @JsonProperty("tenantSts")
    public void setTenantSts(String sts) {
        this.enabled = ActiveStatus.Active.is(sts);
    }

    @Override
    public String codeOf() {
        // The key is the tenant id alone, which matches the first part of a role's codeOf key.
        return this.getTenantId();
    }

    @Override
    public String valueOf() {
        return this.getTenantName();
    }
}
