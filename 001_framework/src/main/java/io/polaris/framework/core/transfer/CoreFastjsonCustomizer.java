/*
 * Registers global fastjson2 writer and reader modules that hand ListableDomain types and FileDto
 * to their own codecs. Each module returns null for every other type, which leaves fastjson to
 * choose its default codec. Both modules must stay registered together, or one direction of the
 * round trip would use the defaults.
 */
package io.polaris.framework.core.transfer;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.modules.ObjectReaderModule;
import com.alibaba.fastjson2.modules.ObjectWriterModule;
import com.alibaba.fastjson2.reader.ObjectReader;
import com.alibaba.fastjson2.reader.ObjectReaderProvider;
import com.alibaba.fastjson2.writer.ObjectWriter;

import io.polaris.framework.core.data.domain.ListableDomain;
import io.polaris.framework.core.data.domain.json.ListableDomainFastjsonReader;
import io.polaris.framework.core.data.domain.json.ListableDomainFastjsonWriter;
import io.polaris.framework.core.fs.domain.FileDto;
import io.polaris.framework.core.fs.domain.json.FileDtoFastjsonReader;
import io.polaris.framework.core.fs.domain.json.FileDtoFastjsonWriter;
import io.polaris.json.IFastjsonCustomizer;

import java.lang.reflect.Type;

public class CoreFastjsonCustomizer implements IFastjsonCustomizer {

    @Override
    public void customize() {
        JSON.register(new ObjectWriterModule() {
            @Override
            public ObjectWriter<?> getObjectWriter(Type objectType, Class objectClass) {
                // isAssignableFrom makes this branch cover every ListableDomain subtype. The
                // FileDto check below matches only that exact class, not its subclasses.
                if (ListableDomain.class.isAssignableFrom(objectClass)) {
                    return new ListableDomainFastjsonWriter();
                }
                if (FileDto.class.equals(objectClass)) {
                    return new FileDtoFastjsonWriter();
                }
                return null;
            }
        });

        JSON.register(new ObjectReaderModule() {
            @Override
            public ObjectReader<?> getObjectReader(ObjectReaderProvider provider, Type type) {
                // Only raw Class types are matched here. A ParameterizedType request falls through
                // to null and to fastjson's default handling.
                if (type instanceof Class) {
                    final Class objectClass = (Class) type;
                    if (ListableDomain.class.isAssignableFrom(objectClass)) {
                        // The concrete requested class is passed to the reader, not ListableDomain
                        // itself.
                        return new ListableDomainFastjsonReader(objectClass);
                    }
                    if (FileDto.class.equals(objectClass)) {
                        return new FileDtoFastjsonReader(objectClass);
                    }
                }
                return null;
            }
        });
    }

}
