/*
 * Dictionary enum registered under the name shape through @DictType; each constant supplies its
 * code and label through IDictEnum's getters.
 */
package io.polaris.framework.test.dict.constants;

import io.polaris.framework.core.data.dict.DictType;
import io.polaris.framework.core.data.dict.IDictEnum;

@DictType("shape")
public enum ShapeKind implements IDictEnum {
    SQUARE("S", "方"),
    ;

    private final String code;
    private final String label;

    ShapeKind(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
