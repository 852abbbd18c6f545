/*
 * Two-valued dictionary enum whose codes "A" and "I" map to display labels. toDicMap lists them in
 * declaration order, and format turns any input code into one of the two.
 */
package io.polaris.framework.core.data.consts;

import io.polaris.framework.core.data.dict.DictEnums;
import io.polaris.framework.core.data.dict.IDictEnum;

import java.util.Map;

public enum ActiveStatus implements IDictEnum {
    Active("A", "生效"),
    Inactive("I", "失效"),

    ;

    private final String code;
    private final String label;

    ActiveStatus(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public static Map<String, String> toDicMap() {
        return DictEnums.toDicMap(values());
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public boolean is(String value) {
        return code.equals(value);
    }

    /**
     * Only an exact "I" gives "I". Every other input, including null or a lowercase "i", gives
     * "A".
     */
    public static String format(String code) {
        return Inactive.is(code) ? Inactive.getCode() : Active.getCode();
    }
}
