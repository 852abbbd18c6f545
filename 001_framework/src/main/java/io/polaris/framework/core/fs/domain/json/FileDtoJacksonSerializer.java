package io.polaris.framework.core.fs.domain.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import io.polaris.framework.core.fs.domain.FileDto;

import java.io.IOException;

/**
 * Writes a FileDto as {@link FileDtoFastjsonWriter} does: fileObj holds the content as Base64 bytes,
 * and a stream is read once and its bytes kept in the FileDto.
 */
public class FileDtoJacksonSerializer extends JsonSerializer<FileDto> {

    @Override
    public Class<FileDto> handledType() {
        return FileDto.class;
    }

    @Override
    public void serialize(FileDto value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeStartObject();
        gen.writeStringField("fileName", value.getFileName());
        gen.writeStringField("fileType", value.getFileType());
        serializers.defaultSerializeField("fileSize", value.getFileSize(), gen);
        serializers.defaultSerializeField("fileObj", FileDtoFastjsonWriter.toBytes(value), gen);
        gen.writeEndObject();
    }
}
