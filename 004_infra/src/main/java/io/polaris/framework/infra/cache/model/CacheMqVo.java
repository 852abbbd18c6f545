/*
 * Holds one cached queue record: a server code, a queue name, a nullable bit position and a flag
 * described as controlling permissions. The Schema annotations feed the OpenAPI description of
 * each field, and Jackson leaves null or empty fields out when writing. equals and hashCode cover
 * the same four fields together with the inherited state, and the builder gathers them for the
 * four-argument constructor.
 */
package io.polaris.framework.infra.cache.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.polaris.framework.core.context.domain.ExtensionDto;
import io.swagger.v3.oas.annotations.media.Schema;

/** 队列信息缓存 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CacheMqVo extends ExtensionDto implements ICacheVo {

  @Schema(description = "中间件标识")
  private String serverCode;

  @Schema(description = "队列标识")
  private String queueName;

  /**
   * Boxed, so an absent position stays distinguishable from position 0. A null value is omitted
   * from JSON and is equal only to another null.
   */
  @Schema(description = "缓存位图位置")
  private Long bitPos;

  /**
   * Primitive, so an unset value is false.
   */
  @Schema(description = "是否控制权限")
  private boolean authzEnabled;

  public static CacheMqVoBuilder builder() {
    return new CacheMqVoBuilder();
  }

  public String getServerCode() {
    return this.serverCode;
  }

  public String getQueueName() {
    return this.queueName;
  }

  public Long getBitPos() {
    return this.bitPos;
  }

  public boolean isAuthzEnabled() {
    return this.authzEnabled;
  }

  public void setServerCode(final String serverCode) {
    this.serverCode = serverCode;
  }

  public void setQueueName(final String queueName) {
    this.queueName = queueName;
  }

  public void setBitPos(final Long bitPos) {
    this.bitPos = bitPos;
  }

  public void setAuthzEnabled(final boolean authzEnabled) {
    this.authzEnabled = authzEnabled;
  }

  public String toString() {
    return "CacheMqVo(super="
        + super.toString()
        + ", serverCode="
        + this.serverCode
        + ", queueName="
        + this.queueName
        + ", bitPos="
        + this.bitPos
        + ", authzEnabled="
        + this.authzEnabled
        + ")";
  }

  /**
   * Checks bitPos before the two strings. The order only affects which mismatch stops the
   * comparison first, not the result, since every field must match along with canEqual and the
   * inherited state.
   */
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CacheMqVo)) {
      return false;
    }
    final CacheMqVo other = (CacheMqVo) o;
    if (!other.canEqual((Object) this)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    if (this.authzEnabled != other.authzEnabled) {
      return false;
    }
    final Object this$bitPos = this.bitPos;
    final Object other$bitPos = other.bitPos;
    if (this$bitPos == null ? other$bitPos != null : !this$bitPos.equals(other$bitPos)) {
      return false;
    }
    final Object this$serverCode = this.serverCode;
    final Object other$serverCode = other.serverCode;
    if (this$serverCode == null
        ? other$serverCode != null
        : !this$serverCode.equals(other$serverCode)) {
      return false;
    }
    final Object this$queueName = this.queueName;
    final Object other$queueName = other.queueName;
    if (this$queueName == null
        ? other$queueName != null
        : !this$queueName.equals(other$queueName)) {
      return false;
    }
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof CacheMqVo;
  }

  /**
   * Uses the same fields as equals, with 79 or 97 for the flag and 43 for each null, so records
   * with no bit position still hash consistently.
   */
  public int hashCode() {
    final int PRIME = 59;
    int result = super.hashCode();
    result = result * PRIME + (this.authzEnabled ? 79 : 97);
    final Object $bitPos = this.bitPos;
    result = result * PRIME + ($bitPos == null ? 43 : $bitPos.hashCode());
    final Object $serverCode = this.serverCode;
    result = result * PRIME + ($serverCode == null ? 43 : $serverCode.hashCode());
    final Object $queueName = this.queueName;
    result = result * PRIME + ($queueName == null ? 43 : $queueName.hashCode());
    return result;
  }

  public CacheMqVo() {}

  /**
   * Argument order matches the field order. serverCode and queueName are both strings, so the
   * compiler would not catch them being swapped in a call.
   */
  public CacheMqVo(
      final String serverCode,
      final String queueName,
      final Long bitPos,
      final boolean authzEnabled) {
    this.serverCode = serverCode;
    this.queueName = queueName;
    this.bitPos = bitPos;
    this.authzEnabled = authzEnabled;
  }

  /**
   * The package-private constructor limits construction from other packages to builder(). Unset
   * values stay null or false.
   */
  public static class CacheMqVoBuilder {
    private String serverCode;
    private String queueName;
    private Long bitPos;
    private boolean authzEnabled;

    CacheMqVoBuilder() {}

    public CacheMqVoBuilder serverCode(final String serverCode) {
      this.serverCode = serverCode;
      return this;
    }

    public CacheMqVoBuilder queueName(final String queueName) {
      this.queueName = queueName;
      return this;
    }

    public CacheMqVoBuilder bitPos(final Long bitPos) {
      this.bitPos = bitPos;
      return this;
    }

    public CacheMqVoBuilder authzEnabled(final boolean authzEnabled) {
      this.authzEnabled = authzEnabled;
      return this;
    }

    public CacheMqVo build() {
      return new CacheMqVo(this.serverCode, this.queueName, this.bitPos, this.authzEnabled);
    }

    public String toString() {
      return "CacheMqVo.CacheMqVoBuilder(serverCode="
          + this.serverCode
          + ", queueName="
          + this.queueName
          + ", bitPos="
          + this.bitPos
          + ", authzEnabled="
          + this.authzEnabled
          + ")";
    }
  }
}
