/*
 * Persistence operation kinds looked up from text by constant name, ignoring case, with doPersist
 * running the callback that matches the current constant.
 */
package io.polaris.framework.core.data.consts;

public enum Dml {
    INSERT,
    UPDATE,
    DELETE,

    IMPORT,

    ;

    public static Dml of(String code) {
        for (Dml o : values()) {
            if (o.is(code)) {
                return o;
            }
        }
        return null;
    }

    public boolean is(String value) {
        return name().equalsIgnoreCase(value);
    }

    /**
     * Runs at most one of the three callbacks; IMPORT matches no case, so no callback runs for it.
     */
    public void doPersist(Runnable insert, Runnable update, Runnable delete) {
        switch (this) {
            case INSERT:
                insert.run();
                break;
            case UPDATE:
                update.run();
                break;
            case DELETE:
                delete.run();
                break;
        }
    }
}
