/*
 * Dictionary enum without @DictType, which DictEnumsTest finds under both Color and color; each
 * constant pairs a code with its label.
 */
package io.polaris.framework.test.dict.enums;

import io.polaris.framework.core.data.dict.IDictEnum;

public enum Color implements IDictEnum {
    RED("R", "红"),
    GREEN("G", "绿");

    private final String code;
    private final String label;

    Color(String code, String label) {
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
