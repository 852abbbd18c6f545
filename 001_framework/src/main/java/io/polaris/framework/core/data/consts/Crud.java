/*
 * Four operation kinds looked up from text by constant name, ignoring case; of returns null when
 * nothing matches, so "Update" gives UPDATE.
 */
package io.polaris.framework.core.data.consts;

public enum Crud {
    CREATE,
    RETRIEVE,
    UPDATE,
    DELETE,

    ;

    public static Crud of(String code) {
        for (Crud o : values()) {
            if (o.is(code)) {
                return o;
            }
        }
        return null;
    }

    public boolean is(String value) {
        return name().equalsIgnoreCase(value);
    }
}
