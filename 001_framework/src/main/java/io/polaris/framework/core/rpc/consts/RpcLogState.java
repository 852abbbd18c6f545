/*
 * Log modes for an rpc interface, each mapped to a Bool; EXTERNAL maps to Bool.DEFAULT just as
 * DEFAULT does, yet isDefault is true only for DEFAULT.
 */
package io.polaris.framework.core.rpc.consts;

import io.polaris.framework.core.consts.Bool;

public enum RpcLogState {
    DEFAULT(Bool.DEFAULT),
    ON(Bool.TRUE),
    OFF(Bool.FALSE),
    EXTERNAL(Bool.DEFAULT),
    ;
    private Bool value;

    RpcLogState(Bool value) {
        this.value = value;
    }

    public Bool value() {
        return this.value;
    }

    public boolean isDefault() {
        return this == DEFAULT;
    }
}
