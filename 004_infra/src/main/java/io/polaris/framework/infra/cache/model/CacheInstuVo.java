/*
 * Carries one institution with its code, name and enabled flag, and maps an external status string
 * onto that flag. Both fastjson2 and Jackson write the camel-case names and also accept instu_cde,
 * instu_name and instu_sts on reading, so either naming style fills the same fields. Reading a
 * status sets enabled, while getInstuSts is hidden from both libraries, so no status field is
 * written and the status is only available by calling it directly.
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

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CacheInstuVo extends ExtensionDto implements ICacheVo, Codeable {
  /** 机构代码 */
  @JSONField(name = "instuCode", alternateNames = "instu_cde")
  @JsonProperty("instuCode")
  @JsonAlias("instu_cde")
  private String instuCode;

  /** 机构名称 */
  @JSONField(name = "instuName", alternateNames = "instu_name")
  @JsonProperty("instuName")
  @JsonAlias("instu_name")
  private String instuName;

  /** 机构状态 */
  @JSONField(name = "enabled")
  @JsonProperty("enabled")
  private boolean enabled;

  /**
   * Derives the status from enabled alone. A status read in through setInstuSts comes back only as
   * the Active or the Inactive code, and its original text is not kept.
   */
  @JSONField(serialize = false)
  @JsonIgnore
  public String getInstuSts() {
    return enabled ? ActiveStatus.Active.getCode() : ActiveStatus.Inactive.getCode();
  }

  @JSONField(alternateNames = "instu_sts")
  @JsonProperty("instuSts")
  @JsonAlias("instu_sts")
  public void setInstuSts(String instuSts) {
    this.enabled = ActiveStatus.Active.is(instuSts);
  }


  /**
   * Exposes the institution code as the common code, and valueOf below exposes the name as the
   * value.
   */
  @Override
  public String codeOf() {
    return getInstuCode();
  }

  @Override
  public String valueOf() {
    return getInstuName();
  }

  public static CacheInstuVoBuilder builder() {
    return new CacheInstuVoBuilder();
  }

  public String getInstuCode() {
    return this.instuCode;
  }

  public String getInstuName() {
    return this.instuName;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Repeats the field's Jackson names on the setter so that deserialization through the setter
   * accepts the same alias as the field.
   */
  @JsonProperty("instuCode")
  @JsonAlias("instu_cde")
  public void setInstuCode(final String instuCode) {
    this.instuCode = instuCode;
  }

  @JsonProperty("instuName")
  @JsonAlias("instu_name")
  public void setInstuName(final String instuName) {
    this.instuName = instuName;
  }

  @JsonProperty("enabled")
  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  public String toString() {
    return "CacheInstuVo(super="
        + super.toString()
        + ", instuCode="
        + this.instuCode
        + ", instuName="
        + this.instuName
        + ", enabled="
        + this.enabled
        + ")";
  }

  /**
   * Compares canEqual, the inherited state, enabled, instuCode and instuName. No separate status
   * is compared because the status lives only in enabled.
   */
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CacheInstuVo)) {
      return false;
    }
    final CacheInstuVo other = (CacheInstuVo) o;
    if (!other.canEqual((Object) this)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    if (this.enabled != other.enabled) {
      return false;
    }
    final Object this$instuCode = this.instuCode;
    final Object other$instuCode = other.instuCode;
    if (this$instuCode == null
        ? other$instuCode != null
        : !this$instuCode.equals(other$instuCode)) {
      return false;
    }
    final Object this$instuName = this.instuName;
    final Object other$instuName = other.instuName;
    if (this$instuName == null
        ? other$instuName != null
        : !this$instuName.equals(other$instuName)) {
      return false;
    }
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof CacheInstuVo;
  }

  /**
   * Hashes the same fields as equals with the 59 multiplier, 79 or 97 for the flag and 43 for
   * nulls, keeping equal objects on equal hashes.
   */
  public int hashCode() {
    final int PRIME = 59;
    int result = super.hashCode();
    result = result * PRIME + (this.enabled ? 79 : 97);
    final Object $instuCode = this.instuCode;
    result = result * PRIME + ($instuCode == null ? 43 : $instuCode.hashCode());
    final Object $instuName = this.instuName;
    result = result * PRIME + ($instuName == null ? 43 : $instuName.hashCode());
    return result;
  }

  public CacheInstuVo() {}

  public CacheInstuVo(final String instuCode, final String instuName, final boolean enabled) {
    this.instuCode = instuCode;
    this.instuName = instuName;
    this.enabled = enabled;
  }

  /**
   * Builds without any status string, so the flag must be passed directly through enabled.
   */
  public static class CacheInstuVoBuilder {
    private String instuCode;
    private String instuName;
    private boolean enabled;

    CacheInstuVoBuilder() {}

    @JsonProperty("instuCode")
    @JsonAlias("instu_cde")
    public CacheInstuVoBuilder instuCode(final String instuCode) {
      this.instuCode = instuCode;
      return this;
    }

    @JsonProperty("instuName")
    @JsonAlias("instu_name")
    public CacheInstuVoBuilder instuName(final String instuName) {
      this.instuName = instuName;
      return this;
    }

    @JsonProperty("enabled")
    public CacheInstuVoBuilder enabled(final boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public CacheInstuVo build() {
      return new CacheInstuVo(this.instuCode, this.instuName, this.enabled);
    }

    public String toString() {
      return "CacheInstuVo.CacheInstuVoBuilder(instuCode="
          + this.instuCode
          + ", instuName="
          + this.instuName
          + ", enabled="
          + this.enabled
          + ")";
    }
  }
}
