// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.lang.bean;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A live map view of a bean's readable properties ("class" excluded). put and Entry.setValue write
 * through the setter.
 */
public class BeanMap<T> extends AbstractMap<String, Object> {
    private final T bean;
    private final Map<String, PropertyAccessor> accessors;

    public BeanMap(T bean) {
        this.bean = bean;
        this.accessors = Beans.getIndexedPropertyAccessors(bean.getClass());
    }

    public T getBean() {
        return bean;
    }

    @Override
    public boolean containsKey(Object key) {
        PropertyAccessor a = accessors.get(key);
        return a != null && a.hasGetter();
    }

    @Override
    public Object get(Object key) {
        PropertyAccessor a = accessors.get(key);
        return a != null && a.hasGetter() ? a.get(bean) : null;
    }

    @Override
    public Object put(String key, Object value) {
        PropertyAccessor a = accessors.get(key);
        if (a == null || !a.hasSetter()) {
            throw new IllegalArgumentException("No writable property " + key + " on " + bean.getClass().getName());
        }
        Object old = a.hasGetter() ? a.get(bean) : null;
        a.set(bean, value);
        return old;
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return new AbstractSet<Entry<String, Object>>() {
            @Override
            public Iterator<Entry<String, Object>> iterator() {
                Iterator<PropertyAccessor> it = accessors.values().stream().filter(PropertyAccessor::hasGetter).iterator();
                return new Iterator<Entry<String, Object>>() {
                    @Override
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    @Override
                    public Entry<String, Object> next() {
                        PropertyAccessor a = it.next();
                        return new Entry<String, Object>() {
                            @Override
                            public String getKey() {
                                return a.name();
                            }

                            @Override
                            public Object getValue() {
                                return a.get(bean);
                            }

                            @Override
                            public Object setValue(Object value) {
                                return BeanMap.this.put(a.name(), value);
                            }
                        };
                    }
                };
            }

            @Override
            public int size() {
                return (int) accessors.values().stream().filter(PropertyAccessor::hasGetter).count();
            }
        };
    }
}
