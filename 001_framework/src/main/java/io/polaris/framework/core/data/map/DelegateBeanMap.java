package io.polaris.framework.core.data.map;

import io.polaris.core.lang.bean.Beans;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Map view of a bean with extra entries: the bean's properties win, the extra map supplies names
 * the bean does not have. Writes go to the bean when it has the property, otherwise to the extra
 * entries.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DelegateBeanMap extends AbstractMap<String, Object> {
    private final Map<String, Object> beanMap;
    private final Map extra;

    public DelegateBeanMap(Object bean, Map extra) {
        this.beanMap = Beans.newBeanMap(bean);
        this.extra = extra;
    }

    @Override
    public boolean containsKey(Object key) {
        return beanMap.containsKey(key) || extra.containsKey(key);
    }

    @Override
    public Object get(Object key) {
        if (beanMap.containsKey(key)) {
            return beanMap.get(key);
        }
        return extra.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        if (beanMap.containsKey(key)) {
            return beanMap.put(key, value);
        }
        return extra.put(key, value);
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        Set<Entry<String, Object>> entries = new LinkedHashSet<>(beanMap.entrySet());
        for (Object o : extra.entrySet()) {
            Entry e = (Entry) o;
            if (!beanMap.containsKey(e.getKey())) {
                entries.add(new SimpleEntry<>((String) e.getKey(), e.getValue()));
            }
        }
        return entries;
    }
}
