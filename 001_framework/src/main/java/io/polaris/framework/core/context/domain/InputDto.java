package io.polaris.framework.core.context.domain;

/**
 * 接口输入对象
 */
public interface InputDto extends Dto {
}
