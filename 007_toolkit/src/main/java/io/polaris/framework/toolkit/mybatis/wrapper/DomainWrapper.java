/*
 * Serves as the MyBatis ObjectWrapper for BaseDomain objects, matching column-style names to bean
 * properties. A write that matches no property is stored in the domain's data map. The constructor
 * builds three lookup tables from the class's indexed accessors: exact name, lower-case underscore
 * form, and lower-case form without underscores. set, findProperty and the type lookups try these
 * tables in that order. Reads through get and hasGetter consult only the data map. Nested paths
 * are handed to child MetaObjects, and indexed names use BaseWrapper's collection helpers.
 */
package io.polaris.framework.toolkit.mybatis.wrapper;

import io.polaris.core.lang.Types;
import io.polaris.core.lang.bean.Beans;
import io.polaris.core.lang.bean.PropertyAccessor;
import io.polaris.core.string.StringCases;
import io.polaris.framework.core.data.domain.BaseDomain;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.reflection.factory.ObjectFactory;
import org.apache.ibatis.reflection.property.PropertyTokenizer;
import org.apache.ibatis.reflection.wrapper.BaseWrapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DomainWrapper extends BaseWrapper {
	private static final Logger log = LoggerFactory.getLogger(DomainWrapper.class);
	private final BaseDomain domain;
	private final Map<String, PropertyAccessor> propertyAccessors;

	/**
	 * For a property userId, the underscore table holds "user_id" and the compact table holds
	 * "userid"; both point to the same accessor.
	 */
	private final Map<Object, PropertyAccessor> underlineCasePropertyAccessors;
	private final Map<Object, PropertyAccessor> compactCasePropertyAccessors;

	public DomainWrapper(MetaObject metaObject, BaseDomain domain) {
		super(metaObject);
		this.domain = domain;
		Map<String, PropertyAccessor> propertyAccessors = Beans.getIndexedPropertyAccessors(domain.getClass());
		this.propertyAccessors = propertyAccessors;
		this.underlineCasePropertyAccessors = new HashMap<>(propertyAccessors.size());
		this.compactCasePropertyAccessors = new HashMap<>(propertyAccessors.size());
		propertyAccessors.forEach((k, v) -> {
			underlineCasePropertyAccessors.put(StringCases.camelToUnderlineCase(k).toLowerCase(), v);
			compactCasePropertyAccessors.put(k.replace("_", "").toLowerCase(), v);
		});
	}

	@Override
	public Object get(PropertyTokenizer prop) {
		// An indexed name such as items[0] first resolves the collection, then reads the element
		// at that index.
		if (prop.getIndex() != null) {
			Object collection = resolveCollection(prop, domain);
			return getCollectionValue(prop, collection);
		} else {
			String key = prop.getName();
			return get(key);
		}
	}

	/**
	 * Reads only the data map, never the accessors. It tries the exact key, then the underscore
	 * form (only for a key without underscores), then the lower-cased key, then the lower-cased
	 * original name.
	 */
	private Object get(String key) {
		String name = key;
		Object v = domain.getDataMap().get(key);
		if (v == null && key.indexOf('_') < 0) {
			key = StringCases.camelToUnderlineCase(key);
			v = domain.getDataMap().get(key);
		}
		if (v == null) {
			key = key.toLowerCase();
			v = domain.getDataMap().get(key);
		}
		if (v == null) {
			v = domain.getDataMap().get(name.toLowerCase());
		}
		return v;
	}

	@Override
	public void set(PropertyTokenizer prop, Object value) {
		if (prop.getIndex() != null) {
			Object collection = resolveCollection(prop, domain);
			setCollectionValue(prop, collection, value);
		} else {
			// 对于字段映射支持如下
			// 1. id -> id
			// 2. userId/user_id/userid -> userId
			// 3. user_id -> userId, user_id
			String key = prop.getName();
			// The exact property name is tried first. A setter that throws is logged, and matching
			// continues with the next table.
			PropertyAccessor propertyAccessor = propertyAccessors.get(key);
			if (propertyAccessor != null && propertyAccessor.hasSetter()) {
				try {
					propertyAccessor.set(domain, value);
					return;
				} catch (Exception e) {
					log.error("", e);
				}
			}
			// Only a name with no underscore is converted, so userId becomes "user_id" and is
			// looked up in the underscore table.
			if (key.indexOf('_') < 0) {
				key = StringCases.camelToUnderlineCase(key).toLowerCase();
				propertyAccessor = underlineCasePropertyAccessors.get(key);
				if (propertyAccessor != null && propertyAccessor.hasSetter()) {
					try {
						propertyAccessor.set(domain, value);
						return;
					} catch (Exception e) {
						log.error("", e);
					}
				}
			}
			// key may already be the underscore form from above. Removing underscores and
			// lower-casing turns "USER_ID" or "user_id" into "userid" for the compact table.
			key = key.replace("_", "").toLowerCase();
			propertyAccessor = compactCasePropertyAccessors.get(key);
			if (propertyAccessor != null && propertyAccessor.hasSetter()) {
				try {
					propertyAccessor.set(domain, value);
					return;
				} catch (Exception e) {
					log.error("", e);
				}
			}
			// With no matching setter, the value is stored under the lower-cased original name, so
			// "Extra_Col" becomes "extra_col". That key is one of the forms get tries.
			domain.getDataMap().put(prop.getName().toLowerCase(), value);
		}
	}

	/**
	 * 查找字段名对应的映射键：
	 * 已存在的属性名原样返回，否则返回匹配的下划线小写形式或去下划线小写形式，均不匹配时返回原名
	 *
	 * @param name                 字段名
	 * @param useCamelCaseMapping  未使用
	 * @return  字段名映射
	 */
	@Override
	public String findProperty(String name, boolean useCamelCaseMapping) {
		if (propertyAccessors.containsKey(name)) {
			return name;
		}
		if (name.indexOf('_') >= 0) {
			String key = name.toLowerCase();
			if (underlineCasePropertyAccessors.containsKey(key)) {
				// The table key is returned rather than the Java property name, so "USER_ID" maps
				// to "user_id". set later resolves that key again through the tables.
				return key;
			}
			key = key.replace("_", "");
			if (compactCasePropertyAccessors.containsKey(key)) {
				return key;
			}
		} else {
			String key = StringCases.camelToUnderlineCase(name).toLowerCase();
			if (underlineCasePropertyAccessors.containsKey(key)) {
				return key;
			}
			key = key.replace("_", "");
			if (compactCasePropertyAccessors.containsKey(key)) {
				return key;
			}
		}
		return name;
	}

	@Override
	public String[] getGetterNames() {
		Set<String> rs = new LinkedHashSet<>(2 * propertyAccessors.size());
		propertyAccessors.forEach((k, v) -> {
			if (v.hasGetter()) {
				rs.add(k);
			}
		});
		// Data map keys are included because reads resolve from the data map.
		rs.addAll(domain.getDataMap().keySet());
		return rs.toArray(new String[0]);
	}

	@Override
	public String[] getSetterNames() {
		Set<String> rs = new LinkedHashSet<>(2 * propertyAccessors.size());
		propertyAccessors.forEach((k, v) -> {
			if (v.hasSetter()) {
				rs.add(k);
			}
		});
		// Only accessor names are listed here, although hasSetter accepts any name.
		return rs.toArray(new String[0]);
	}

	@Override
	public Class<?> getSetterType(String name) {
		PropertyTokenizer prop = new PropertyTokenizer(name);
		// For a dotted path, the type comes from the child object's MetaObject. A null child gives
		// NULL_META_OBJECT, which is reported as Object.
		if (prop.hasNext()) {
			MetaObject metaValue = metaObject.metaObjectForProperty(prop.getIndexedName());
			if (metaValue == SystemMetaObject.NULL_META_OBJECT) {
				return Object.class;
			} else {
				return metaValue.getSetterType(prop.getChildren());
			}
		} else {
			String key = prop.getName();
			PropertyAccessor propertyAccessor = propertyAccessors.get(key);
			if (propertyAccessor != null && propertyAccessor.hasSetter()) {
				return Types.getClass(propertyAccessor.type());
			} else if (key.indexOf('_') < 0) {
				key = StringCases.camelToUnderlineCase(key).toLowerCase();
				propertyAccessor = underlineCasePropertyAccessors.get(key);
				if (propertyAccessor != null && propertyAccessor.hasSetter()) {
					return Types.getClass(propertyAccessor.type());
				}
			}
			// This line is reached whenever the earlier lookups found no setter, including names
			// containing underscores, which skip the underscore table.
			key = key.replace("_", "").toLowerCase();
			propertyAccessor = compactCasePropertyAccessors.get(key);
			if (propertyAccessor != null && propertyAccessor.hasSetter()) {
				return Types.getClass(propertyAccessor.type());
			}
		}
		return Object.class;
	}

	@Override
	public Class<?> getGetterType(String name) {
		PropertyTokenizer prop = new PropertyTokenizer(name);
		if (prop.hasNext()) {
			MetaObject metaValue = metaObject.metaObjectForProperty(prop.getIndexedName());
			if (metaValue == SystemMetaObject.NULL_META_OBJECT) {
				return Object.class;
			} else {
				return metaValue.getGetterType(prop.getChildren());
			}
		} else {
			String key = prop.getName();
			PropertyAccessor propertyAccessor = propertyAccessors.get(key);
			if (propertyAccessor != null && propertyAccessor.hasGetter()) {
				return Types.getClass(propertyAccessor.type());
			} else if (key.indexOf('_') < 0) {
				key = StringCases.camelToUnderlineCase(key).toLowerCase();
				propertyAccessor = underlineCasePropertyAccessors.get(key);
				if (propertyAccessor != null && propertyAccessor.hasGetter()) {
					return Types.getClass(propertyAccessor.type());
				}
			}
			key = key.replace("_", "").toLowerCase();
			propertyAccessor = compactCasePropertyAccessors.get(key);
			if (propertyAccessor != null && propertyAccessor.hasGetter()) {
				return Types.getClass(propertyAccessor.type());
			}
		}
		return Object.class;
	}

	@Override
	public boolean hasSetter(String name) {
		// Every name is accepted because set stores unknown names in the data map.
		return true;
	}

	@Override
	public boolean hasGetter(String name) {
		PropertyTokenizer prop = new PropertyTokenizer(name);
		if (prop.hasNext()) {
			// A nested path counts only when the first segment has a non-null value in the data
			// map.
			if (get(prop.getIndexedName()) != null) {
				MetaObject metaValue = metaObject.metaObjectForProperty(prop.getIndexedName());
				if (metaValue == SystemMetaObject.NULL_META_OBJECT) {
					return true;
				} else {
					return metaValue.hasGetter(prop.getChildren());
				}
			} else {
				return false;
			}
		} else {
			// The result depends on a value being present in the data map, so a name whose value
			// is null reports false.
			return get(prop.getName()) != null;
		}
	}

	@Override
	public MetaObject instantiatePropertyValue(String name, PropertyTokenizer prop, ObjectFactory objectFactory) {
		// A new HashMap is stored under the property name, so a nested write such as "a.b"
		// continues into that map. The MetaObject for the map uses the same factories.
		HashMap<String, Object> map = new HashMap<>();
		set(prop, map);
		return MetaObject.forObject(map, metaObject.getObjectFactory(), metaObject.getObjectWrapperFactory(), metaObject.getReflectorFactory());
	}

	@Override
	public boolean isCollection() {
		// The domain is wrapped as a single object, so adding elements is unsupported.
		return false;
	}

	@Override
	public void add(Object element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <E> void addAll(List<E> element) {
		throw new UnsupportedOperationException();
	}
}
