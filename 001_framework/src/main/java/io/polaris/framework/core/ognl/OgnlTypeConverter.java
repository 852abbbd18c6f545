/*
 * Sends every OGNL value conversion to Castors.cast and ignores the evaluation context map.
 */
package io.polaris.framework.core.ognl;

import io.polaris.framework.core.transfer.Castors;

import java.util.Map;

import ognl.DefaultTypeConverter;
import ognl.TypeConverter;

public class OgnlTypeConverter extends DefaultTypeConverter implements TypeConverter {
    public Object convertValue(Map context, Object value, Class toType) {
        return Castors.cast(value, toType);
    }
}
