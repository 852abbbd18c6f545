/*
 * Holds one cached role, keyed by tenant and role id. Fastjson2 and Jackson both accept camelCase
 * or snake_case names on input and write camelCase on output. Status is stored only in the enabled
 * flag: the roleSts accessors translate between that flag and ActiveStatus codes, so an incoming
 * status string ends up in enabled. Codeable exposes the composite key and the role name.
 */
package io.polaris.framework.infra.cache.model;

import com.alibaba.fastjson2.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonAlias;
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
 * 系统角色缓存对象
 *
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CacheRoleVo extends ExtensionDto implements ICacheVo, Codeable {

    /**
     * With the alias, input named tenant_id fills this field, while output always uses tenantId.
     */
    @JSONField(name = "tenantId", alternateNames = {"tenant_id"})
    @JsonProperty(value = "tenantId")
    @JsonAlias(value = {"tenant_id"})
    private String tenantId;

    @JSONField(name = "roleId", alternateNames = {"role_id"})
    @JsonProperty(value = "roleId")
    @JsonAlias(value = {"role_id"})
    private String roleId;

    @JSONField(name = "roleName", alternateNames = {"role_name"})
    @JsonProperty(value = "roleName")
    @JsonAlias(value = {"role_name"})
    private String roleName;

    @JSONField(name = "enabled")
    @JsonProperty(value = "enabled")
    private boolean enabled;

    @JSONField(serialize = false)
    @JsonIgnore
    public String getRoleSts() {
        // This value is derived from enabled on each call and is hidden from both serializers, so
        // output carries only enabled.
        return (this.enabled ? ActiveStatus.Active.getCode() : ActiveStatus.Inactive.getCode());
    }

    @JSONField(alternateNames = {"role_sts"})
    @JsonProperty("roleSts")
    @JsonAlias(value = {"role_sts"})
    public void setRoleSts(String sts) {
        // Any value that Active.is rejects sets enabled to false, so an unrecognised status reads
        // as disabled.
        this.enabled = ActiveStatus.Active.is(sts);
    }

    @Override
    public String codeOf() {
        // Joins the two ids with a colon. For example, tenant t1 and role r9 give "t1:r9", and a
        // null id appears as the text "null".
        return getTenantId() + ":" + getRoleId();
    }

    @Override
    public String valueOf() {
        return getRoleName();
    }
}
