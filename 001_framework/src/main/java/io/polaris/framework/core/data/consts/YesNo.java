/*
 * Yes/no dictionary enum with codes "Y" and "N". toDicMap lists them in declaration order, and
 * format turns any input into one of the two.
 */
package io.polaris.framework.core.data.consts;

import io.polaris.framework.core.data.dict.DictEnums;
import io.polaris.framework.core.data.dict.IDictEnum;

import java.util.Map;

public enum YesNo implements IDictEnum {
    Yes("Y", "是"),
    No("N", "否"),

    ;

    private final String code;
    private final String label;

    YesNo(String code, String label) {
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
     * Only an exact "N" gives "N". Anything else, including null or "n", gives "Y".
     */
    public static String format(String code) {
        return No.is(code) ? No.getCode() : Yes.getCode();
    }
}
