/*
 * Carries one dictionary entry with a code, a value, an enabled flag, a sort order and a parent
 * code. It also supplies a comparator and a converter that turn a loose key-to-entry map into one
 * ordered by that comparator. CONVERTER fills blank codes from the map keys, sorts the entries in
 * a TreeSet built on COMPARATOR, then copies them into a LinkedHashMap keyed by code. Iteration
 * therefore follows ascending order, then code or value. equals and hashCode read the same five
 * fields plus the inherited state.
 */
package io.polaris.framework.infra.cache.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.domain.ExtensionDto;
import io.polaris.framework.core.data.domain.Codeable;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * 字典基础信息
 *
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CacheDicTreeVo extends ExtensionDto implements ICacheVo, Codeable {

  /**
   * Sorts by ascending order first. On a tie it compares codes when both are non-null, else values
   * when both are non-null, else it returns -1. For example, orders 1 and 2 give -1 from
   * Integer.compare, and orders 3 and 3 with codes "A" and "B" give a negative result from
   * String.compareTo. A tie with no comparable pair yields -1 in both argument orders, so the
   * TreeSet in CONVERTER keeps both entries.
   */
  public static final Comparator<CacheDicTreeVo> COMPARATOR =
      (o1, o2) -> {
        int rs = Integer.compare(o1.order, o2.order);
        if (rs == 0) {
          if (o1.code != null && o2.code != null) {
            return o1.code.compareTo(o2.code);
          } else if (o1.value != null && o2.value != null) {
            return o1.value.compareTo(o2.value);
          } else {
            return -1;
          }
        }
        return rs;
      };

  /**
   * Returns a new LinkedHashMap and never null; a null input gives an empty map. Entries whose key
   * or value is null are skipped, and the input values themselves are changed when their code is
   * filled in from the key.
   */
  public static final Function<Map<String, CacheDicTreeVo>, Map<String, CacheDicTreeVo>>
      CONVERTER =
          (map) -> {
            // The TreeSet treats a comparator result of 0 as a duplicate. Of two entries with the
            // same order and the same code, only the one added first survives, and which one is
            // first follows the input map's iteration order.
            Set<CacheDicTreeVo> set = new TreeSet<>(COMPARATOR);
            if (map != null) {
              map.forEach(
                  (k, v) -> {
                    if (v != null && k != null) {
                      // The code is filled before adding because COMPARATOR reads it on ties. For
                      // example, key "b" with an entry of order 2 and a blank code becomes code
                      // "b" and sorts after an entry with order 1 and code "x", giving the result
                      // {x, b}.
                      if (Strings.isBlank(v.getCode())) {
                        v.setCode(k);
                      }
                      set.add(v);
                    }
                  });
            }
            Map<String, CacheDicTreeVo> rs = new LinkedHashMap<>();
            for (CacheDicTreeVo vo : set) {
              if (vo.getCode() == null) {
                continue;
              }
              // Two entries with different orders but the same code both reach this loop. The
              // later one in sort order replaces the value, while the LinkedHashMap keeps the key
              // at the earlier one's position.
              rs.put(vo.getCode(), vo);
            }
            return rs;
          };

  /** 字典代码 */
  private String code;

  /** 字典值 */
  private String value;

  /** 是否启用 */
  private boolean enabled;

  private int order;

  private String parentCode;

  @Override
  public String codeOf() {
    return getCode();
  }

  @Override
  public String valueOf() {
    return getValue();
  }

  public static CacheDicTreeVoBuilder builder() {
    return new CacheDicTreeVoBuilder();
  }

  public String getCode() {
    return this.code;
  }

  public String getValue() {
    return this.value;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public int getOrder() {
    return this.order;
  }

  public String getParentCode() {
    return this.parentCode;
  }

  public void setCode(final String code) {
    this.code = code;
  }

  public void setValue(final String value) {
    this.value = value;
  }

  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  public void setOrder(final int order) {
    this.order = order;
  }

  public void setParentCode(final String parentCode) {
    this.parentCode = parentCode;
  }

  public String toString() {
    return "CacheDicTreeVo(super="
        + super.toString()
        + ", code="
        + this.code
        + ", value="
        + this.value
        + ", enabled="
        + this.enabled
        + ", order="
        + this.order
        + ", parentCode="
        + this.parentCode
        + ")";
  }

  /**
   * Checks canEqual on the other object so that a subclass which narrows canEqual is not reported
   * equal to a plain instance in either direction. Two nulls in the same field count as equal.
   */
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CacheDicTreeVo)) {
      return false;
    }
    final CacheDicTreeVo other = (CacheDicTreeVo) o;
    if (!other.canEqual((Object) this)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    if (this.enabled != other.enabled) {
      return false;
    }
    if (this.order != other.order) {
      return false;
    }
    final Object this$code = this.code;
    final Object other$code = other.code;
    if (this$code == null ? other$code != null : !this$code.equals(other$code)) {
      return false;
    }
    final Object this$value = this.value;
    final Object other$value = other.value;
    if (this$value == null ? other$value != null : !this$value.equals(other$value)) {
      return false;
    }
    final Object this$parentCode = this.parentCode;
    final Object other$parentCode = other.parentCode;
    if (this$parentCode == null ? other$parentCode != null : !this$parentCode.equals(other$parentCode)) {
      return false;
    }
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof CacheDicTreeVo;
  }

  /**
   * Mixes the same fields as equals with the multiplier 59, fixed constants for the two boolean
   * states and 43 for each null field, so equal objects yield equal hashes.
   */
  public int hashCode() {
    final int PRIME = 59;
    int result = super.hashCode();
    result = result * PRIME + (this.enabled ? 79 : 97);
    result = result * PRIME + this.order;
    final Object $code = this.code;
    result = result * PRIME + ($code == null ? 43 : $code.hashCode());
    final Object $value = this.value;
    result = result * PRIME + ($value == null ? 43 : $value.hashCode());
    final Object $parentCode = this.parentCode;
    result = result * PRIME + ($parentCode == null ? 43 : $parentCode.hashCode());
    return result;
  }

  public CacheDicTreeVo() {
  }

  public CacheDicTreeVo(final String code, final String value, final boolean enabled, final int order
          , final String parentCode) {
    this.code = code;
    this.value = value;
    this.enabled = enabled;
    this.order = order;
    this.parentCode = parentCode;
  }

  /**
   * The constructor is package-private, so code in other packages obtains a builder through
   * builder(). Unset fields reach the entity as null, false or 0.
   */
  public static class CacheDicTreeVoBuilder {
    private String code;
    private String value;
    private boolean enabled;
    private int order;
    private String parentCode;

    CacheDicTreeVoBuilder() {
    }

    public CacheDicTreeVoBuilder code(final String code) {
      this.code = code;
      return this;
    }

    public CacheDicTreeVoBuilder value(final String value) {
      this.value = value;
      return this;
    }

    public CacheDicTreeVoBuilder enabled(final boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public CacheDicTreeVoBuilder order(final int order) {
      this.order = order;
      return this;
    }

    public CacheDicTreeVoBuilder parentCode(final String parentCode) {
      this.parentCode = parentCode;
      return this;
    }

    public CacheDicTreeVo build() {
      return new CacheDicTreeVo(this.code, this.value, this.enabled, this.order, this.parentCode
      );
    }

    public String toString() {
      return "CacheDicTreeVo.CacheDicTreeVoBuilder(code="
              + this.code
              + ", value="
              + this.value
              + ", enabled="
              + this.enabled
              + ", order="
              + this.order
              + ", parentCode="
              + this.parentCode
              + ")";
    }
  }
}
