/*
 * Abstract holder for a list of elements that can also be used as a single value: get and set work
 * on the first slot, while add and addAll append to the end. The class is bound to custom Fastjson
 * and Jackson readers and writers. elementType recovers the concrete element class at runtime from
 * the subclass's declared generic argument.
 */
package io.polaris.framework.core.data.domain;

import com.alibaba.fastjson2.annotation.JSONType;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import io.polaris.framework.core.data.domain.json.ListableDomainFastjsonReader;
import io.polaris.framework.core.data.domain.json.ListableDomainFastjsonWriter;
import io.polaris.framework.core.data.domain.json.ListableDomainJacksonDeserializer;
import io.polaris.framework.core.data.domain.json.ListableDomainJacksonSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@JSONType(serializer = ListableDomainFastjsonWriter.class, deserializer = ListableDomainFastjsonReader.class)
@JsonSerialize(using = ListableDomainJacksonSerializer.class)
@JsonDeserialize(using = ListableDomainJacksonDeserializer.class)
public abstract class ListableDomain<E> {

    /**
     * Starts empty with capacity 1, since the single-value case is the common one; the getter
     * hands out this same list, so callers can change it directly.
     */
    protected List<E> list = new ArrayList<>(1);

    @SuppressWarnings("unchecked")
    public Class<E> elementType() {
        // Works only when the runtime class directly extends ListableDomain with a concrete class
        // argument, e.g. class Users extends ListableDomain<User> gives User. A type-variable
        // argument throws UnsupportedOperationException, and an unparameterized superclass fails
        // the cast.
        ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();
        Type typeArgument = type.getActualTypeArguments()[0];
        if (typeArgument instanceof Class) {
            return (Class<E>) typeArgument;
        }
        throw new UnsupportedOperationException();
    }

    public List<E> list() {
        return this.list;
    }

    public E get() {
        return list.size() == 0 ? null : list.get(0);
    }

    /**
     * Replaces index 0 when the list has elements, otherwise appends, so e ends up at the head and
     * any later elements are kept.
     */
    public void set(E e) {
        if (!list.isEmpty()) {
            list.set(0, e);
        } else {
            list.add(0, e);
        }
    }

    public void add(E e) {
        list.add(e);
    }

    public void addAll(Collection<? extends E> c) {
        list.addAll(c);
    }

}
