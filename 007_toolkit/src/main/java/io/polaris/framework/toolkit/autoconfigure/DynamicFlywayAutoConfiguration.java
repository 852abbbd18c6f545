/*
 * Builds one Flyway per enabled entry of the bound DynamicFlywayProperties and collects them in a
 * DynamicFlyway bean, reusing Spring Boot's FlywayConfiguration so each target gets Boot's
 * customizers, Java migrations and callbacks. getTargetDataSource picks each target's data source:
 * the routing DataSource's resolved target of the same key when there is one, else the
 * application's DataSource provider. The initializer is built by the same Boot configuration over
 * the DynamicFlyway, and DynamicFlywayMigrationStrategy is registered only when no other strategy
 * bean exists. OnDynamicFlywayCondition gates everything by reading the environment directly,
 * before any properties are bound.
 */
package io.polaris.framework.toolkit.autoconfigure;

import io.polaris.framework.toolkit.jdbc.flyway.DynamicFlyway;
import io.polaris.framework.toolkit.jdbc.flyway.DynamicFlywayMigrationStrategy;
import io.polaris.framework.toolkit.jdbc.flyway.DynamicFlywayProperties;
import io.polaris.framework.toolkit.jdbc.flyway.TargetFlywayProperties;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.callback.Callback;
import org.flywaydb.core.api.migration.JavaMigration;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.support.StaticListableBeanFactory;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionOutcome;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.SpringBootCondition;
import org.springframework.boot.autoconfigure.flyway.FlywayAutoConfiguration;
import org.springframework.boot.autoconfigure.flyway.FlywayConfigurationCustomizer;
import org.springframework.boot.autoconfigure.flyway.FlywayMigrationInitializer;
import org.springframework.boot.autoconfigure.flyway.FlywayMigrationStrategy;
import org.springframework.boot.autoconfigure.flyway.FlywayProperties;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.type.AnnotatedTypeMetadata;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * When targets are set under platform.flyway.dynamic.&lt;target&gt;, the Flyway bean is a
 * DynamicFlyway with one Flyway per enabled target, each made by Spring Boot from the target's
 * settings, and Boot's migration initializer runs them all through DynamicFlywayMigrationStrategy.
 * Boot's own Flyway bean then backs off.
 */
@Configuration(proxyBeanMethods = false)
@ConditionalOnClass(Flyway.class)
@Conditional(DynamicFlywayAutoConfiguration.OnDynamicFlywayCondition.class)
@EnableConfigurationProperties(DynamicFlywayProperties.class)
@AutoConfigureAfter({DataSourceAutoConfiguration.class, DynamicDataSourceAutoConfiguration.class})
@AutoConfigureBefore(FlywayAutoConfiguration.class)
public class DynamicFlywayAutoConfiguration {
    // Boot's configuration class is created directly, not as a bean, and is used here only as a
    // factory whose flyway and flywayInitializer methods are called below.
    private final FlywayAutoConfiguration.FlywayConfiguration flywayConfiguration = new FlywayAutoConfiguration.FlywayConfiguration();

    /**
     * "{target}" in a location is replaced by the target's name. A target without a url runs on
     * the dynamic data source's target of the same name, else on the application's DataSource.
     */
    @Bean
    public DynamicFlyway flyway(DynamicFlywayProperties properties, ResourceLoader resourceLoader,
                                ObjectProvider<DataSource> dataSource,
                                ObjectProvider<FlywayConfigurationCustomizer> fluentConfigurationCustomizers,
                                ObjectProvider<JavaMigration> javaMigrations, ObjectProvider<Callback> callbacks) {
        // Targets are visited in the order of the map from getDynamic(). If every entry is
        // disabled, the bean is an empty DynamicFlyway.
        DynamicFlyway dynamicFlyway = new DynamicFlyway();
        // Provider over an empty bean factory, passed where Boot takes a Flyway-specific
        // DataSource, so Boot finds none there and uses the target data source passed beside it.
        ObjectProvider<DataSource> noFlywayDataSource = new StaticListableBeanFactory().getBeanProvider(DataSource.class);
        for (Map.Entry<String, TargetFlywayProperties> entry : properties.getDynamic().entrySet()) {
            String target = entry.getKey();
            if (!entry.getValue().isEnabled()) {
                continue;
            }
            FlywayProperties flywayProperties = entry.getValue().toFlywayProperties();
            // Example: for target orders, classpath:db/{target} becomes classpath:db/orders;
            // locations without the placeholder stay as they are.
            flywayProperties.setLocations(flywayProperties.getLocations().stream()
                    .map(location -> location.replace("{target}", target)).collect(Collectors.toList()));
            // Each target gets its own Flyway built from its own properties and data source, added
            // in entry order.
            dynamicFlyway.add(flywayConfiguration.flyway(flywayProperties, resourceLoader, getTargetDataSource(dataSource, target),
                    noFlywayDataSource, fluentConfigurationCustomizers, javaMigrations, callbacks));
        }
        return dynamicFlyway;
    }

    @Bean
    @ConditionalOnMissingBean(FlywayMigrationStrategy.class)
    public DynamicFlywayMigrationStrategy dynamicFlywayMigrationStrategy() {
        return new DynamicFlywayMigrationStrategy();
    }

    @Bean
    public FlywayMigrationInitializer flywayInitializer(DynamicFlyway flyway, ObjectProvider<FlywayMigrationStrategy> migrationStrategy) {
        // If the application defines its own FlywayMigrationStrategy, the dynamic strategy backs
        // off and that bean receives the DynamicFlyway instead.
        return flywayConfiguration.flywayInitializer(flyway, migrationStrategy);
    }

    private ObjectProvider<DataSource> getTargetDataSource(ObjectProvider<DataSource> dataSource, String target) {
        // getIfUnique gives null when there are no DataSource beans or several, so the routing
        // lookup is skipped and the provider passes through unchanged.
        DataSource ds = dataSource.getIfUnique();
        if (ds instanceof AbstractRoutingDataSource) {
            // The resolved map is keyed by lookup key, so a target named orders under
            // platform.flyway.dynamic migrates the routing target put under key orders.
            DataSource targetDataSource = ((AbstractRoutingDataSource) ds).getResolvedDataSources().get(target);
            if (targetDataSource != null) {
                // Single-bean provider, so Boot's unique lookup yields exactly this target.
                return new StaticListableBeanFactory(Collections.singletonMap(target, targetDataSource)).getBeanProvider(DataSource.class);
            }
        }
        // No routing source, or no target of this name: the target migrates the application's
        // DataSource as Boot would.
        return dataSource;
    }

    /**
     * Matches when platform.flyway.enabled is true or missing and at least one target is set.
     */
    static class OnDynamicFlywayCondition extends SpringBootCondition {
        @Override
        public ConditionOutcome getMatchOutcome(ConditionContext context, AnnotatedTypeMetadata metadata) {
            Binder binder = Binder.get(context.getEnvironment());
            // orElse(true) makes a missing property count as enabled; only an explicit false turns
            // the configuration off.
            if (!binder.bind("platform.flyway.enabled", Boolean.class).orElse(true)) {
                return ConditionOutcome.noMatch("platform.flyway.enabled is false");
            }
            // Bound as a map of plain objects, so any target counts whatever its nested keys,
            // without binding TargetFlywayProperties; nothing set gives an empty map.
            if (binder.bind("platform.flyway.dynamic", Bindable.mapOf(String.class, Object.class)).orElse(new LinkedHashMap<>()).isEmpty()) {
                return ConditionOutcome.noMatch("no target under platform.flyway.dynamic");
            }
            return ConditionOutcome.match("targets under platform.flyway.dynamic");
        }
    }
}
