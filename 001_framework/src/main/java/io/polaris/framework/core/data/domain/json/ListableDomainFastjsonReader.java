/*
 * Fastjson2 reader that builds a ListableDomain from either a JSON array or a single value. A
 * fresh bean comes from the base class's createBean for the target type, and that bean's
 * elementType decides how each element is read.
 */
package io.polaris.framework.core.data.domain.json;

import com.alibaba.fastjson2.JSONReader;
import com.alibaba.fastjson2.reader.ObjectReader;

import io.polaris.framework.core.data.domain.ListableDomain;
import io.polaris.json.BaseFastjsonObjectReader;

import java.lang.reflect.Type;
import java.util.List;

public class ListableDomainFastjsonReader extends BaseFastjsonObjectReader<ListableDomain> implements ObjectReader<ListableDomain> {
    public ListableDomainFastjsonReader() {
    }

    public ListableDomainFastjsonReader(Class<ListableDomain> typeClass) {
        super(typeClass);
    }

    @Override
    public ListableDomain readObject(JSONReader jsonReader, Type type, Object fieldName, long features) {
        ListableDomain bean = createBean(type);
        // An array adds every element in order through add; any other token is read as one element
        // and stored with set.
        if (jsonReader.isArray()) {
            List list = jsonReader.readArray(bean.elementType());
            for (Object o : list) {
                bean.add(o);
            }
        } else {
            Object o = jsonReader.read(bean.elementType());
            bean.set(o);
        }
        return bean;
    }
}
