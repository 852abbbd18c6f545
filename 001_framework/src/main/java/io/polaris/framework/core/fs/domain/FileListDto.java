package io.polaris.framework.core.fs.domain;

import io.polaris.framework.core.data.domain.ListableDomain;

/**
 * 文件列表，单个文件时按单个对象序列化
 */
public class FileListDto extends ListableDomain<FileDto> {
}
