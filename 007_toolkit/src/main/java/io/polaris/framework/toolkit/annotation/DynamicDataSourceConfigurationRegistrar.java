package io.polaris.framework.toolkit.annotation;

import com.alibaba.druid.pool.DruidDataSource;

import io.polaris.framework.core.data.datasource.druid.autoconfigure.DruidDataSourceBuilder;
import io.polaris.framework.toolkit.jdbc.DynamicDataSourceKeys;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * Registers the application's DataSource as a routing data source over the targets under
 * platform.dynamic.datasource.targets.&lt;key&gt;, each a Druid pool bound from its own settings.
 * Statements run on the target whose key is bound to the thread (DynamicDataSourceKeys), on the
 * target named by platform.dynamic.datasource.primary when none is bound (without it, on the first
 * target in configuration order).
 */
public class DynamicDataSourceConfigurationRegistrar implements ImportBeanDefinitionRegistrar, EnvironmentAware {
    public static final String BEAN_NAME = "dataSource";
    public static final String TARGETS = "platform.dynamic.datasource.targets";
    public static final String PRIMARY = "platform.dynamic.datasource.primary";
    private Environment environment;

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {
        // The annotation and the auto-configuration may both import this registrar.
        if (registry.containsBeanDefinition(BEAN_NAME)) {
            return;
        }
        Environment env = this.environment;
        RootBeanDefinition definition = new RootBeanDefinition(DynamicDataSource.class, () -> buildDataSource(env));
        registry.registerBeanDefinition(BEAN_NAME, definition);
    }

    static DynamicDataSource buildDataSource(Environment env) {
        Binder binder = Binder.get(env);
        Map<String, Object> targets = binder.bind(TARGETS, Bindable.mapOf(String.class, Object.class)).orElse(new LinkedHashMap<>());
        if (targets.isEmpty()) {
            throw new IllegalStateException("No data source is set under " + TARGETS);
        }
        Map<Object, Object> dataSources = new LinkedHashMap<>();
        for (String key : targets.keySet()) {
            DruidDataSource dataSource = DruidDataSourceBuilder.create().build();
            binder.bind(TARGETS + "." + key, Bindable.ofInstance(dataSource));
            dataSources.put(key, dataSource);
        }
        DynamicDataSource dynamicDataSource = new DynamicDataSource();
        dynamicDataSource.setTargetDataSources(dataSources);
        String primary = binder.bind(PRIMARY, String.class).orElse(targets.keySet().iterator().next());
        if (!dataSources.containsKey(primary)) {
            throw new IllegalStateException("No data source is set under " + TARGETS + "." + primary);
        }
        dynamicDataSource.setDefaultTargetDataSource(dataSources.get(primary));
        // A key bound to the thread that names no target is an error, not the default target.
        dynamicDataSource.setLenientFallback(false);
        return dynamicDataSource;
    }

    public static class DynamicDataSource extends AbstractRoutingDataSource implements DisposableBean {

        @Override
        protected Object determineCurrentLookupKey() {
            return DynamicDataSourceKeys.getOrDefault(null);
        }

        @Override
        public void destroy() throws Exception {
            for (DataSource dataSource : getResolvedDataSources().values()) {
                if (dataSource instanceof AutoCloseable) {
                    ((AutoCloseable) dataSource).close();
                }
            }
        }
    }
}
