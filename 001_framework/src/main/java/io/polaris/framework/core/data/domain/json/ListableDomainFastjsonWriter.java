/*
 * Fastjson2 writer that mirrors the reader. A ListableDomain is written as an empty array when it
 * has no elements, as the bare element when it has one, and as an array otherwise. Each element is
 * first turned into a fastjson tree with JSON.toJSON, then written by the writer method that
 * matches its runtime type.
 */
package io.polaris.framework.core.data.domain.json;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.alibaba.fastjson2.writer.ObjectWriter;

import io.polaris.framework.core.data.domain.ListableDomain;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

public class ListableDomainFastjsonWriter implements ObjectWriter<ListableDomain> {


    @Override
    public void write(JSONWriter jsonWriter, Object object, Object fieldName, Type fieldType, long features) {
        // Null input writes JSON null, while an empty list writes an empty array.
        if (object == null) {
            jsonWriter.writeNull();
            return;
        }
        ListableDomain value = (ListableDomain) object;
        List list = value.list();
        int size = list.size();
        if (size == 0) {
            jsonWriter.startArray();
            jsonWriter.endArray();
        } else if (size == 1) {
            Object o = list.get(0);
            writeObject(jsonWriter, o);
        } else {
            jsonWriter.startArray();
            for (int i = 0; i < size; i++) {
                // Commas are written only before the second and later elements, e.g. three
                // elements give a, b, c.
                if (i > 0) {
                    jsonWriter.writeComma();
                }
                writeObject(jsonWriter, list.get(i));
            }
            jsonWriter.endArray();

        }
    }

    private static void writeObject(JSONWriter jsonWriter, Object o) {
        Object json = JSON.toJSON(o);
        // JSONObject is checked before Map because it is itself a Map; anything not matched falls
        // through to writeAny.
        if (json instanceof JSONObject) {
            jsonWriter.write((JSONObject) json);
        } else if (json instanceof Map) {
            jsonWriter.write((Map) json);
        } else if (json instanceof List) {
            jsonWriter.write((List) json);
        } else if (json instanceof String) {
            jsonWriter.writeString((String) json);
        } else if (json instanceof Boolean) {
            jsonWriter.writeBool((Boolean) json);
        } else if (json instanceof Character) {
            jsonWriter.writeChar((Character) json);
        } else if (json instanceof Enum) {
            jsonWriter.writeEnum((Enum) json);
        } else if (json instanceof BigDecimal) {
            jsonWriter.writeDecimal((BigDecimal) json);
        } else if (json instanceof BigInteger) {
            jsonWriter.writeBigInt((BigInteger) json);
        } else {
            jsonWriter.writeAny(json);
        }
    }
}
