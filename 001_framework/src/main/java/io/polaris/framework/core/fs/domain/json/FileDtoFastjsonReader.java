/*
 * fastjson2 reader for FileDto. It reads the whole value as a JSONObject, copies the name, type
 * and size fields, and turns a string fileObj back into bytes by Base64 decoding. Streaming reads
 * and conversions of an already parsed map both go through the same toFileDto step.
 */
package io.polaris.framework.core.fs.domain.json;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONReader;
import com.alibaba.fastjson2.reader.ObjectReader;

import io.polaris.framework.core.fs.domain.FileDto;
import io.polaris.json.BaseFastjsonObjectReader;

import java.lang.reflect.Type;
import java.util.Base64;
import java.util.Map;

/**
 * Reads what {@link FileDtoFastjsonWriter} writes; fileObj becomes the decoded bytes.
 */
public class FileDtoFastjsonReader extends BaseFastjsonObjectReader<FileDto> implements ObjectReader<FileDto> {
    public FileDtoFastjsonReader() {
    }

    public FileDtoFastjsonReader(Class<FileDto> typeClass) {
        super(typeClass);
    }

    @Override
    public FileDto readObject(JSONReader jsonReader, Type type, Object fieldName, long features) {
        // A JSON null yields a null FileDto rather than an empty one.
        if (jsonReader.nextIfNull()) {
            return null;
        }
        return toFileDto(createBean(type), jsonReader.read(JSONObject.class));
    }

    /**
     * Used when a parsed JSONObject is converted, e.g. by JSONObject.to(FileDto.class).
     */
    @Override
    public FileDto createInstance(Map map, long features) {
        return toFileDto(createBean(FileDto.class), new JSONObject(map));
    }

    private static FileDto toFileDto(FileDto bean, JSONObject json) {
        bean.setFileName(json.getString("fileName"));
        bean.setFileType(json.getString("fileType"));
        // getLong leaves the size null when the field is missing or null.
        bean.setFileSize(json.getLong("fileSize"));
        Object fileObj = json.get("fileObj");
        if (fileObj instanceof String) {
            bean.setFileObj(Base64.getDecoder().decode((String) fileObj));
        } else {
            bean.setFileObj(fileObj);
        }
        return bean;
    }
}
