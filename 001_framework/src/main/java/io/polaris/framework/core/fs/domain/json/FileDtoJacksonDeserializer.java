package io.polaris.framework.core.fs.domain.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import io.polaris.framework.core.fs.domain.FileDto;

import java.io.IOException;

/**
 * Reads what {@link FileDtoJacksonSerializer} writes; fileObj becomes the decoded bytes.
 */
public class FileDtoJacksonDeserializer extends JsonDeserializer<FileDto> {

    @Override
    public Class<FileDto> handledType() {
        return FileDto.class;
    }

    @Override
    public FileDto deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
        JsonNode json = p.getCodec().readTree(p);
        FileDto bean = new FileDto();
        bean.setFileName(json.path("fileName").textValue());
        bean.setFileType(json.path("fileType").textValue());
        bean.setFileSize(json.path("fileSize").isNumber() ? json.get("fileSize").longValue() : null);
        // Base64 text, or the bytes themselves in a tree built from a bean
        bean.setFileObj(json.path("fileObj").binaryValue());
        return bean;
    }
}
