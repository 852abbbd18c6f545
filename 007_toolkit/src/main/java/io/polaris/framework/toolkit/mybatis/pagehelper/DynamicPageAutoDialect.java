/*
 * Extends PageHelper's automatic dialect so that the paging dialect follows the current dynamic
 * data source key. registerDynamicPageHelperProperties fills a static map from each key to a
 * dialect name and its properties. getDelegate and initDelegateDialect read the current key from
 * DynamicDataSourceKeys and build that key's dialect once, on first use. They fall back to the
 * parent's own resolution when there is no key, no entry or no usable dialect. setProperties must
 * run before any lookup, because it captures the parent's alias table and the base properties
 * merged into each dialect.
 */
package io.polaris.framework.toolkit.mybatis.pagehelper;

import com.github.pagehelper.Dialect;
import com.github.pagehelper.dialect.AbstractHelperDialect;
import com.github.pagehelper.page.PageAutoDialect;

import io.polaris.core.string.Strings;
import io.polaris.framework.toolkit.jdbc.DynamicDataSourceKeys;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.ibatis.mapping.MappedStatement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DynamicPageAutoDialect extends PageAutoDialect {
    private static final Logger log = LoggerFactory.getLogger(DynamicPageAutoDialect.class);
    /**
     * This is the parent's private static alias table, copied once by reflection. Its keys are
     * looked up with the lower-cased dialect name.
     */
    private static Map<String, Class<? extends Dialect>> dialectAliasMap;
    /**
     * Static, so it is shared by every instance. Entries are added only by
     * registerDynamicPageHelperProperties, and a later registration under the same key replaces
     * the earlier entry.
     */
    private static Map<String, DialectInfo> dynamicDialects = new HashMap<>();
    /**
     * Properties handed to setProperties; they are merged into each key's dialect when it is first
     * built.
     */
    private Properties properties;


    public static void registerDynamicPageHelperProperties(DynamicPageHelperProperties dynamicPageHelperProperties) {
        Map<String, StandardPageHelperProperties> targets = dynamicPageHelperProperties.getTargets();
        if (targets != null) {
            for (Map.Entry<String, StandardPageHelperProperties> entry : targets.entrySet()) {
                String key = entry.getKey();
                StandardPageHelperProperties properties = entry.getValue();
                String dialect = properties.getDialect();
                // A target with a blank dialect gets no entry, so that data source key keeps the
                // parent's default dialect resolution.
                if (Strings.isNotBlank(dialect)) {
                    DialectInfo dialectInfo = new DialectInfo();
                    dialectInfo.setDialectName(dialect);
                    dialectInfo.setProperties(properties.getProperties());
                    dynamicDialects.put(key, dialectInfo);
                }
            }
        }
    }

    @Override
    public void initDelegateDialect(MappedStatement ms, String dialectClass) {
        // When a dynamic dialect resolves for the current key, the parent's initialisation is
        // skipped entirely.
        if (getDynamicDialect() == null) {
            super.initDelegateDialect(ms, dialectClass);
        }
    }

    private AbstractHelperDialect getDynamicDialect() {
        String key = DynamicDataSourceKeys.getOrDefault(null);
        if (key != null) {
            DialectInfo dialectInfo = dynamicDialects.get(key);
            if (dialectInfo != null && dialectInfo.existsDialect(properties)) {
                return dialectInfo.getDialect();
            }
        }
        return null;
    }

    @Override
    public AbstractHelperDialect getDelegate() {
        AbstractHelperDialect dialect = getDynamicDialect();
        if (dialect != null) {
            return dialect;
        }
        return super.getDelegate();
    }

    @Override
    public void setProperties(Properties properties) {
        // This is set before super.setProperties so the parent reads it. It is written into the
        // caller's own Properties object.
        properties.setProperty("autoRuntimeDialect", "true");
        super.setProperties(properties);
        initPrivateMemberDialectAliasMap();
        this.properties = properties;
    }

    private static void initPrivateMemberDialectAliasMap() {
        // Once the table has been captured, later calls return immediately.
        if (DynamicPageAutoDialect.dialectAliasMap != null) {
            return;
        }
        try {
            // The field is static, so it is read with a null target. Any reflection failure is
            // rethrown unchecked and stops configuration.
            Field field = PageAutoDialect.class.getDeclaredField("dialectAliasMap");
            field.setAccessible(true);
            DynamicPageAutoDialect.dialectAliasMap = (Map<String, Class<? extends Dialect>>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Holds one data source key's dialect name and properties, plus the dialect instance built
     * lazily from them.
     */
    static class DialectInfo {
        private boolean initialized = false;
        private AbstractHelperDialect dialect;
        private String dialectName;
        private Properties properties;

        /**
         * Synchronized so that concurrent first lookups for the same key build the dialect only
         * once. After the first attempt the outcome is cached, and a failed build keeps returning
         * false.
         */
        public synchronized boolean existsDialect(Properties properties) {
            if (initialized) {
                return dialect != null;
            }
            try {
                Class sqlDialectClass;
                // The alias table is tried with the lower-cased name first, so "MySQL" looks up
                // "mysql". Otherwise the name is loaded as a class name.
                if (DynamicPageAutoDialect.dialectAliasMap.containsKey(dialectName.toLowerCase())) {
                    sqlDialectClass = DynamicPageAutoDialect.dialectAliasMap.get(dialectName.toLowerCase());
                } else {
                    sqlDialectClass = Class.forName(dialectName);
                }
                // A class that is not an AbstractHelperDialect leaves the dialect null.
                if (AbstractHelperDialect.class.isAssignableFrom(sqlDialectClass)) {
                    dialect = (AbstractHelperDialect) sqlDialectClass.newInstance();
                }
                if (this.properties == null) {
                    this.properties = new Properties();
                }
                // The shared properties are copied over the key's own properties, so on a
                // duplicate name the shared value wins.
                properties.forEach((k, v) -> this.properties.setProperty((String) k, (String) v));
                dialect.setProperties(this.properties);
            } catch (Exception e) {
                // Any failure is only logged. initialized is still set, so the attempt is never
                // repeated.
                log.error("", e);
            }
            initialized = true;
            return dialect != null;
        }


        public boolean isInitialized() {
            return initialized;
        }

        public AbstractHelperDialect getDialect() {
            return dialect;
        }

        public String getDialectName() {
            return dialectName;
        }

        public Properties getProperties() {
            return properties;
        }

        public void setDialect(final AbstractHelperDialect dialect) {
            this.dialect = dialect;
        }

        public void setDialectName(final String dialectName) {
            this.dialectName = dialectName;
        }

        public void setProperties(final Properties properties) {
            this.properties = properties;
        }
    }
}
