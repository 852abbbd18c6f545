/*
 * Represents scopes as bit masks, with APPLICATION 1, CLUSTER 2 and MODULE 4; DEFAULT and ALL both
 * hold 7 and NONE holds 0. Each has-check ANDs the mask with one bit: ALL 0b111 & CLUSTER 0b010
 * gives 2, so it is true, while NONE fails all three. isDefault compares identity, so ALL is not
 * default despite the equal mask.
 */
package io.polaris.framework.core.rpc.consts;

public enum RpcScope {
    // 1, 2, 4
    DEFAULT(0b111),// 范围并集
    APPLICATION(0b001),
    CLUSTER(0b010),
    MODULE(0b100),
    ALL(0b111),// 范围并集
    NONE(0b000);
    private final int mask;

    RpcScope(int mask) {
        this.mask = mask;
    }

    public boolean isDefault() {
        return this == DEFAULT;
    }

    public boolean hasApplication() {
        return (this.mask & APPLICATION.mask) != 0;
    }

    public boolean hasCluster() {
        return (this.mask & CLUSTER.mask) != 0;
    }

    public boolean hasModule() {
        return (this.mask & MODULE.mask) != 0;
    }


    /**
     * The static variants throw NullPointerException for a null scope.
     */
    public static boolean hasApplicationScope(RpcScope scope) {
        return (scope.mask & APPLICATION.mask) != 0;
    }

    public static boolean hasClusterScope(RpcScope scope) {
        return (scope.mask & CLUSTER.mask) != 0;
    }

    public static boolean hasModuleScope(RpcScope scope) {
        return (scope.mask & MODULE.mask) != 0;
    }

    public int getMask() {
        return mask;
    }
}
