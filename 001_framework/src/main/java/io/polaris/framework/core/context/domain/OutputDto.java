package io.polaris.framework.core.context.domain;

/**
 * 接口输出对象
 */
public interface OutputDto extends Dto {
}
