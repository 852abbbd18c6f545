/*
 * Carries one dictionary type with its type code, display name, style, default code and enabled
 * flag, and exposes the type as its code and the name as its value through codeOf and valueOf.
 * Jackson leaves null or empty string fields out when writing. equals and hashCode cover the same
 * five fields together with the inherited state, and the builder collects the fields and hands
 * them to the five-argument constructor in one call.
 */
package io.polaris.framework.infra.cache.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.polaris.framework.core.context.domain.ExtensionDto;
import io.polaris.framework.core.data.domain.Codeable;

/** 字典类型信息 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CacheDicTypeVo extends ExtensionDto implements ICacheVo, Codeable {

  /** 字典代码 */
  private String type;

  /** 字典名称 */
  private String name;

  /** 字典风格 */
  private String style;

  /** 默认字典值 */
  private String defaultCode;

  /** 是否启用 */
  private boolean enabled;

  /**
   * Returns the type rather than a separate code field, so callers that key entries by codeOf key
   * these by type.
   */
  @Override
  public String codeOf() {
    return getType();
  }

  /**
   * Reports the name, which is null when never set.
   */
  @Override
  public String valueOf() {
    return getName();
  }

  public static CacheDicTypeVoBuilder builder() {
    return new CacheDicTypeVoBuilder();
  }

  public String getType() {
    return this.type;
  }

  public String getName() {
    return this.name;
  }

  public String getStyle() {
    return this.style;
  }

  public String getDefaultCode() {
    return this.defaultCode;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setType(final String type) {
    this.type = type;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public void setStyle(final String style) {
    this.style = style;
  }

  public void setDefaultCode(final String defaultCode) {
    this.defaultCode = defaultCode;
  }

  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  public String toString() {
    return "CacheDicTypeVo(super="
        + super.toString()
        + ", type="
        + this.type
        + ", name="
        + this.name
        + ", style="
        + this.style
        + ", defaultCode="
        + this.defaultCode
        + ", enabled="
        + this.enabled
        + ")";
  }

  /**
   * Checks identity, then class, then canEqual on the other object so equality stays symmetric
   * with subclasses. It then compares the inherited fields, then enabled, type, name, style and
   * defaultCode. Two nulls in the same field count as equal.
   */
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CacheDicTypeVo)) {
      return false;
    }
    final CacheDicTypeVo other = (CacheDicTypeVo) o;
    if (!other.canEqual((Object) this)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    if (this.enabled != other.enabled) {
      return false;
    }
    final Object this$type = this.type;
    final Object other$type = other.type;
    if (this$type == null ? other$type != null : !this$type.equals(other$type)) {
      return false;
    }
    final Object this$name = this.name;
    final Object other$name = other.name;
    if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
      return false;
    }
    final Object this$style = this.style;
    final Object other$style = other.style;
    if (this$style == null ? other$style != null : !this$style.equals(other$style)) {
      return false;
    }
    final Object this$defaultCode = this.defaultCode;
    final Object other$defaultCode = other.defaultCode;
    if (this$defaultCode == null
        ? other$defaultCode != null
        : !this$defaultCode.equals(other$defaultCode)) {
      return false;
    }
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof CacheDicTypeVo;
  }

  /**
   * Combines the inherited hash with each field in the order equals compares them, using 59 as the
   * multiplier, 79 or 97 for the flag and 43 for null fields, so objects equal under equals share
   * a hash.
   */
  public int hashCode() {
    final int PRIME = 59;
    int result = super.hashCode();
    result = result * PRIME + (this.enabled ? 79 : 97);
    final Object $type = this.type;
    result = result * PRIME + ($type == null ? 43 : $type.hashCode());
    final Object $name = this.name;
    result = result * PRIME + ($name == null ? 43 : $name.hashCode());
    final Object $style = this.style;
    result = result * PRIME + ($style == null ? 43 : $style.hashCode());
    final Object $defaultCode = this.defaultCode;
    result = result * PRIME + ($defaultCode == null ? 43 : $defaultCode.hashCode());
    return result;
  }

  public CacheDicTypeVo() {}

  /**
   * Takes the arguments in field order, and build() relies on that order. The four string
   * arguments are not checked against each other by the compiler, so swapping two of them here
   * would swap them in every built object.
   */
  public CacheDicTypeVo(
      final String type,
      final String name,
      final String style,
      final String defaultCode,
      final boolean enabled) {
    this.type = type;
    this.name = name;
    this.style = style;
    this.defaultCode = defaultCode;
    this.enabled = enabled;
  }

  /**
   * Other packages can reach it only through builder(). An unset enabled stays false.
   */
  public static class CacheDicTypeVoBuilder {
    private String type;
    private String name;
    private String style;
    private String defaultCode;
    private boolean enabled;

    CacheDicTypeVoBuilder() {}

    public CacheDicTypeVoBuilder type(final String type) {
      this.type = type;
      return this;
    }

    public CacheDicTypeVoBuilder name(final String name) {
      this.name = name;
      return this;
    }

    public CacheDicTypeVoBuilder style(final String style) {
      this.style = style;
      return this;
    }

    public CacheDicTypeVoBuilder defaultCode(final String defaultCode) {
      this.defaultCode = defaultCode;
      return this;
    }

    public CacheDicTypeVoBuilder enabled(final boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public CacheDicTypeVo build() {
      return new CacheDicTypeVo(
          this.type, this.name, this.style, this.defaultCode, this.enabled);
    }

    public String toString() {
      return "CacheDicTypeVo.CacheDicTypeVoBuilder(type="
          + this.type
          + ", name="
          + this.name
          + ", style="
          + this.style
          + ", defaultCode="
          + this.defaultCode
          + ", enabled="
          + this.enabled
          + ")";
    }
  }
}
