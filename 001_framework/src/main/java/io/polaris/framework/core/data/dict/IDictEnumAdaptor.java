/*
 * Lets an enum use its constant name as its code, since Enum.name() already satisfies name().
 */
package io.polaris.framework.core.data.dict;

/**
 * 枚举适配，将枚举名称作为code
 *
 */
@SuppressWarnings("all")
public interface IDictEnumAdaptor extends IDictEnum {
    String name();

    @Override
    default String getCode() {
        return name();
    }
}
