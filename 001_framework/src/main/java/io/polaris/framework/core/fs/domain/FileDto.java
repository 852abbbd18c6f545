/*
 * File transfer object whose content may be held in several forms. getInputStream turns any of
 * them into a stream, and it is hidden from Jackson so the stream is never serialized as a
 * property.
 */
package io.polaris.framework.core.fs.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.polaris.framework.core.context.domain.Dto;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Base64;

import lombok.Data;

/**
 * 文件对象。文件内容 fileObj 可为输入流、字节数组、文件或Base64文本。
 */
@Data
public class FileDto implements Dto {
    private String fileName;
    private String fileType;
    private Long fileSize;
    private Object fileObj;

    /**
     * The content as a stream; null when there is none.
     */
    @JsonIgnore
    public InputStream getInputStream() {
        Object obj = this.fileObj;
        try {
            if (obj instanceof InputStream) {
                // The same stream is returned rather than a copy, so reading it consumes the
                // content held here.
                return (InputStream) obj;
            } else if (obj instanceof byte[]) {
                return new ByteArrayInputStream((byte[]) obj);
            } else if (obj instanceof File) {
                return new FileInputStream((File) obj);
            } else if (obj instanceof String) {
                // Text is treated as standard Base64, and invalid text raises
                // IllegalArgumentException from the decoder.
                return new ByteArrayInputStream(Base64.getDecoder().decode((String) obj));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return null;
    }
}
