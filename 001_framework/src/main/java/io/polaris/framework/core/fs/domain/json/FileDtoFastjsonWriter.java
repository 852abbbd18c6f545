/*
 * fastjson2 writer that emits a FileDto by hand as an object with fileName, fileType, fileSize and
 * fileObj in that order, writing nulls explicitly rather than skipping them. The content goes
 * through toBytes, which reads a stream, a file or Base64 text via FileDto.getInputStream. toBytes
 * stores the bytes back into the FileDto, and they are then written as Base64.
 */
package io.polaris.framework.core.fs.domain.json;

import com.alibaba.fastjson2.JSONWriter;
import com.alibaba.fastjson2.writer.ObjectWriter;

import io.polaris.framework.core.fs.domain.FileDto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;

/**
 * Writes a FileDto as an object whose fileObj holds the content as Base64 text. A stream is read
 * once and its bytes kept in the FileDto, so it can be written again.
 */
public class FileDtoFastjsonWriter implements ObjectWriter<FileDto> {

    @Override
    public void write(JSONWriter jsonWriter, Object object, Object fieldName, Type fieldType, long features) {
        if (object == null) {
            jsonWriter.writeNull();
            return;
        }
        FileDto fileDto = (FileDto) object;
        jsonWriter.startObject();
        jsonWriter.writeName("fileName");
        jsonWriter.writeColon();
        jsonWriter.writeString(fileDto.getFileName());
        jsonWriter.writeName("fileType");
        jsonWriter.writeColon();
        jsonWriter.writeString(fileDto.getFileType());
        jsonWriter.writeName("fileSize");
        jsonWriter.writeColon();
        if (fileDto.getFileSize() == null) {
            jsonWriter.writeNull();
        } else {
            jsonWriter.writeInt64(fileDto.getFileSize());
        }
        jsonWriter.writeName("fileObj");
        jsonWriter.writeColon();
        byte[] bytes = toBytes(fileDto);
        if (bytes == null) {
            jsonWriter.writeNull();
        } else {
            jsonWriter.writeBase64(bytes);
        }
        jsonWriter.endObject();
    }

    static byte[] toBytes(FileDto fileDto) {
        // A byte array is used directly, which avoids copying it through a stream.
        if (fileDto.getFileObj() instanceof byte[]) {
            return (byte[]) fileDto.getFileObj();
        }
        // try-with-resources closes the stream afterwards, including a stream the caller supplied
        // in fileObj, so that stream cannot be read again from outside.
        try (InputStream in = fileDto.getInputStream()) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
            byte[] bytes = out.toByteArray();
            // Replacing fileObj with the bytes changes the object being written, so a File or a
            // Base64 string in fileObj becomes a byte array.
            fileDto.setFileObj(bytes);
            return bytes;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
