package io.polaris.framework.core.consts;

/**
 * 核心常量
 */
public interface CoreConsts {
}
