/*
 * Jackson serializer that writes a ListableDomain as an empty array, as its lone element
 * unwrapped, or as an array of all elements, the shapes the deserializer reads back. Elements go
 * through writeObject, so Jackson picks each element's serializer by its runtime type.
 */
package io.polaris.framework.core.data.domain.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.introspect.Annotated;

import io.polaris.framework.core.data.domain.ListableDomain;

import java.io.IOException;
import java.util.List;

public class ListableDomainJacksonSerializer extends JsonSerializer<ListableDomain> {
    private JavaType type;

    public ListableDomainJacksonSerializer(Annotated annotated) {
        this.type = annotated.getType();
    }

    public ListableDomainJacksonSerializer() {
    }


    @Override
    public Class<ListableDomain> handledType() {
        return ListableDomain.class;
    }

    @Override
    public void serialize(ListableDomain value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // Null input writes JSON null, while an empty list still writes an empty array.
        if (value == null) {
            gen.writeNull();
            return;
        }
        List list = value.list();
        int size = list.size();
        if (size == 0) {
            gen.writeStartArray();
            gen.writeEndArray();
        } else if (size == 1) {
            Object o = list.get(0);
            gen.writeObject(o);
        } else {
            gen.writeStartArray();
            for (Object o : list) {
                gen.writeObject(o);
            }
            gen.writeEndArray();
        }
    }
}
