// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.json;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONReader;
import com.alibaba.fastjson2.reader.ObjectReader;

/** Base of fastjson2 readers that create the concrete bean themselves. */
public abstract class BaseFastjsonObjectReader<T> implements ObjectReader<T> {
    protected final Class<T> typeClass;

    protected BaseFastjsonObjectReader() {
        this(null);
    }

    protected BaseFastjsonObjectReader(Class<T> typeClass) {
        this.typeClass = typeClass;
    }

    /**
     * A new instance of the requested type when it is a concrete class (the raw class of a
     * parameterized type counts), else of the class this reader was made for.
     */
    @SuppressWarnings("unchecked")
    protected T createBean(Type type) {
        Class<?> c = null;
        if (type instanceof Class) {
            c = (Class<?>) type;
        } else if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() instanceof Class) {
            c = (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (c == null || c.isInterface() || Modifier.isAbstract(c.getModifiers())) {
            c = typeClass;
        }
        if (c == null) {
            throw new IllegalStateException("No concrete type to create for " + type);
        }
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return (T) ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + c.getName(), e);
        }
    }

    /**
     * An already parsed array or object (e.g. TypeUtils.cast, JSONArray.to, JSONObject.to) is read
     * again from its JSON text through readObject, as the class this reader was made for.
     */
    @Override
    public T createInstance(Collection collection, long features) {
        return readObject(JSONReader.of(JSON.toJSONString(collection)), typeClass, null, features);
    }

    @Override
    public T createInstance(Map map, long features) {
        return readObject(JSONReader.of(JSON.toJSONString(map)), typeClass, null, features);
    }
}
