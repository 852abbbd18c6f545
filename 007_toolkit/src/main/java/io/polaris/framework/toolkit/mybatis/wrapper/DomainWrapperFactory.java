/*
 * Plugs into MyBatis as its object wrapper factory and claims only BaseDomain objects, so MyBatis
 * wraps them in DomainWrapper. For any other object, getWrapperFor chooses MyBatis's standard map,
 * collection or bean wrapper.
 */
package io.polaris.framework.toolkit.mybatis.wrapper;

import io.polaris.framework.core.data.domain.BaseDomain;

import java.util.Collection;
import java.util.Map;

import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.wrapper.BeanWrapper;
import org.apache.ibatis.reflection.wrapper.CollectionWrapper;
import org.apache.ibatis.reflection.wrapper.MapWrapper;
import org.apache.ibatis.reflection.wrapper.ObjectWrapper;
import org.apache.ibatis.reflection.wrapper.ObjectWrapperFactory;

public class DomainWrapperFactory implements ObjectWrapperFactory {

	@Override
	public boolean hasWrapperFor(Object object) {
		// For objects not claimed here, MyBatis uses its own wrappers.
		if (object instanceof BaseDomain) {
			return true;
		}
		return false;
	}

	@Override
	public ObjectWrapper getWrapperFor(MetaObject metaObject, Object object) {
		if (object instanceof BaseDomain) {
			return new DomainWrapper(metaObject, (BaseDomain) object);
		} else if (object instanceof Map) {
			return new MapWrapper(metaObject, (Map) object);
		} else if (object instanceof Collection) {
			return new CollectionWrapper(metaObject, (Collection) object);
		} else {
			return new BeanWrapper(metaObject, object);
		}
	}

}
