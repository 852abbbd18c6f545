/*
 * After the parent configures itself, this replaces PageHelper's private autoDialect field with a
 * DynamicPageAutoDialect and passes it the same properties. This makes paging dialect resolution
 * follow the dynamic data source key.
 */
package io.polaris.framework.toolkit.mybatis.pagehelper;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.page.PageAutoDialect;

import java.lang.reflect.Field;
import java.util.Properties;

public class DynamicPageHelper extends PageHelper {
	@Override
	public void setProperties(Properties properties) {
		super.setProperties(properties);
		try {
			// The replacement runs after super.setProperties so it is the instance that remains in
			// the field.
			Field field = PageHelper.class.getDeclaredField("autoDialect");
			field.setAccessible(true);
			PageAutoDialect autoDialect = new DynamicPageAutoDialect();
			field.set(this, autoDialect);
			autoDialect.setProperties(properties);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
