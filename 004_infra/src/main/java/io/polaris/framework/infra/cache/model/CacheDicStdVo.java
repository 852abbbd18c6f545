/*
 * Holds one code/value dictionary entry with an enabled flag and a sort order, plus the ordering
 * and map normalisation used for collections of such entries. COMPARATOR ranks entries by order,
 * then code, then value. CONVERTER uses it to rebuild a code-keyed map in that ranking.
 */
package io.polaris.framework.infra.cache.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.domain.ExtensionDto;
import io.polaris.framework.core.data.domain.Codeable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
@EqualsAndHashCode(callSuper = true, doNotUseGetters = true)
@ToString(callSuper = true, doNotUseGetters = true)
public class CacheDicStdVo extends ExtensionDto implements ICacheVo, Codeable {
    /**
     * Ties on order fall to code, and to value only when either code is null. For example, order
     * 1/code B sorts after order 1/code A but before order 2/code A.
     */
    public static final Comparator<CacheDicStdVo> COMPARATOR = (o1, o2) -> {
        int rs = Integer.compare(o1.order, o2.order);
        if (rs == 0) {
            if (o1.code == null || o2.code == null) {
                if (o1.value == null || o2.value == null) {
                    return -1;
                }
                return o1.value.compareTo(o2.value);
            }
            return o1.code.compareTo(o2.code);
        }
        return rs;
    };
    public static final Function<Map<String, CacheDicStdVo>, Map<String, CacheDicStdVo>> CONVERTER = map -> {
        // A TreeSet drops any entry that compares equal to one already added. Two entries with the
        // same order and code therefore keep only the first one visited.
        Set<CacheDicStdVo> set = new TreeSet<>(COMPARATOR);
        if (map != null) {
            map.forEach((k, v) -> {
                if (v == null || k == null) {
                    return;
                }
                // An entry with a blank code takes its map key as its code, which changes the
                // caller's objects in place.
                if (Strings.isBlank(v.getCode())) {
                    v.setCode(k);
                }
                set.add(v);
            });
        }
        // The LinkedHashMap keeps the comparator's ranking as the result's iteration order.
        Map<String, CacheDicStdVo> rs = new LinkedHashMap<>();
        for (CacheDicStdVo vo : set) {
            if (vo.getCode() == null) {
                continue;
            }
            rs.put(vo.getCode(), vo);
        }
        return rs;
    };

    private String code;
    private String value;
    private boolean enabled;
    private int order;

    public String codeOf() {
        return this.getCode();
    }

    public String valueOf() {
        return this.getValue();
    }
}
