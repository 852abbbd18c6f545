package io.polaris.framework.core.gray;

/**
 * 支持灰度运行的任务标记
 */
public interface GrayCapable {
}
