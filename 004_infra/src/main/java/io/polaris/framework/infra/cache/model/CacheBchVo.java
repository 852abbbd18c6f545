/*
 * Carries one bch cache record for both Jackson and fastjson2, reading either the camel-case names
 * or underscore aliases such as bch_cde, and writing only the camel-case names. Status is held
 * solely as the boolean enabled. setBchSts turns an incoming bch_sts string into that flag, and
 * getBchSts derives the string back on demand without it being serialized. codeOf and valueOf
 * expose bchCode and bchName as the entry's code/value pair.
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

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
@EqualsAndHashCode(callSuper = true, doNotUseGetters = true)
@ToString(callSuper = true, doNotUseGetters = true)
public class CacheBchVo extends ExtensionDto implements ICacheVo, Codeable {

    @JSONField(name = "bchCode", alternateNames = {"bch_cde"})
    @JsonProperty("bchCode")
    @JsonAlias({"bch_cde"})
    private String bchCode;
    @JSONField(name = "bchName", alternateNames = {"bch_name"})
    @JsonProperty("bchName")
    @JsonAlias({"bch_name"})
    private String bchName;
    @JSONField(name = "parentCode", alternateNames = {"bch_super_cde"})
    @JsonProperty("parentCode")
    @JsonAlias({"bch_super_cde"})
    private String parentCode;
    @JSONField(name = "instuCode", alternateNames = {"bch_instu"})
    @JsonProperty("instuCode")
    @JsonAlias({"bch_instu"})
    private String instuCode;
    @JSONField(name = "enabled")
    @JsonProperty("enabled")
    private boolean enabled;

    /**
     * Both serializers skip this getter, so output carries only enabled. Because the string is
     * rebuilt from the flag, it can only be the Active or the Inactive code.
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public String getBchSts() {
        return enabled ? ActiveStatus.Active.getCode() : ActiveStatus.Inactive.getCode();
    }

    @JsonProperty("bchSts")
    @JsonAlias({"bch_sts"})
    @JSONField(alternateNames = {"bch_sts"})
    public void setBchSts(String bchSts) {
        this.enabled = ActiveStatus.Active.is(bchSts);
    }

    public String codeOf() {
        return this.getBchCode();
    }

    public String valueOf() {
        return this.getBchName();
    }
}
