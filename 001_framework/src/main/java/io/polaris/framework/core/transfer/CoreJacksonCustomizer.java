/*
 * Adds a Jackson module to the given ObjectMapper that writes BaseDomain values as their data map
 * and installs the FileDto serializer and deserializer. No BaseDomain deserializer is added here,
 * so reading one uses Jackson's default handling.
 */
package io.polaris.framework.core.transfer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import io.polaris.framework.core.data.domain.BaseDomain;
import io.polaris.framework.core.fs.domain.FileDto;
import io.polaris.framework.core.fs.domain.json.FileDtoJacksonDeserializer;
import io.polaris.framework.core.fs.domain.json.FileDtoJacksonSerializer;
import io.polaris.json.IJacksonCustomizer;

import java.io.IOException;

public class CoreJacksonCustomizer implements IJacksonCustomizer {

    @Override
    public void customize(ObjectMapper mapper) {
        SimpleModule module = new SimpleModule();
        module.addSerializer(BaseDomain.class, new JsonSerializer<BaseDomain>() {
            @Override
            public Class<BaseDomain> handledType() {
                // Declares the type this anonymous serializer handles, matching the class passed
                // to addSerializer.
                return BaseDomain.class;
            }

            @Override
            public void serialize(BaseDomain value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                // Only the data map is written, so a BaseDomain comes out as a JSON object of its
                // map entries and its other getters are not emitted.
                gen.writeObject(value.getDataMap());
            }

        });
        // FileDto carries its content as Base64, as CoreFastjsonCustomizer registers for fastjson.
        module.addSerializer(FileDto.class, new FileDtoJacksonSerializer());
        module.addDeserializer(FileDto.class, new FileDtoJacksonDeserializer());
        mapper.registerModule(module);
    }
}
