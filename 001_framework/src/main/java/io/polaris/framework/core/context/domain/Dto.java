package io.polaris.framework.core.context.domain;

/**
 * 数据传输对象
 */
public interface Dto {
}
