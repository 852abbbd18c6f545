/*
 * Decrypts configuration values by decorating the environment's property sources. bindInitializer
 * schedules CryptoPropertiesBeanPreparedEvent. bindResolver replaces each property source in
 * place, under its own name, with a decorator that sends every lookup through the shared
 * getProperty helper and the resolver. The decorators keep the original source as their source and
 * pass name listing, origins and immutability through to it. The CryptoSource marker lets a later
 * call see that the wrapping has already been done.
 */
package io.polaris.framework.toolkit.crypto;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.source.ConfigurationPropertySources;
import org.springframework.boot.origin.Origin;
import org.springframework.boot.origin.OriginLookup;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.EnumerablePropertySource;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertySource;
import org.springframework.core.env.PropertySources;
import org.springframework.core.env.SystemEnvironmentPropertySource;

/**
 * Joins the CryptoPropertyResolver bean to the environment of a context, so encrypted values
 * read as clear text before the singletons that need them are built.
 */
public class CryptoPropertiesBeanHelper {
    private static final Logger log = LoggerFactory.getLogger(CryptoPropertiesBeanHelper.class);

    /**
     * Has CryptoPropertiesBeanPreparedEvent published once the bean definitions are loaded. The
     * context holds the event back until its listeners are registered, which is still before any
     * singleton is created.
     */
    public static void bindInitializer(ConfigurableApplicationContext applicationContext) {
        applicationContext.addBeanFactoryPostProcessor(beanFactory ->
                applicationContext.publishEvent(new CryptoPropertiesBeanPreparedEvent(applicationContext)));
    }

    /**
     * Wraps each property source of the environment so its marked values are decrypted. Does
     * nothing without a CryptoPropertyResolver bean or when the sources are wrapped already.
     */
    public static void bindResolver(ConfigurableApplicationContext applicationContext) {
        // getIfAvailable creates the resolver bean at this point if it is defined, so it exists
        // before the other singletons; without a definition it returns null.
        CryptoPropertyResolver resolver = applicationContext.getBeanProvider(CryptoPropertyResolver.class).getIfAvailable();
        if (resolver == null) {
            return;
        }
        MutablePropertySources sources = applicationContext.getEnvironment().getPropertySources();
        // Locking the shared sources makes the check and the replacement one step against another
        // thread running the same method.
        synchronized (sources) {
            // The whole list is checked for a CryptoSource before anything is replaced, so a
            // second call, even one that meets a wrapped source late in the list, changes nothing.
            List<PropertySource<?>> list = new ArrayList<>();
            for (PropertySource<?> source : sources) {
                if (source instanceof CryptoSource) {
                    return;
                }
                list.add(source);
            }
            for (PropertySource<?> source : list) {
                PropertySource<?> wrapped = wrap(source, resolver);
                // wrap returns the same instance for sources it leaves alone. replace keeps each
                // source's position, so precedence among sources is unchanged.
                if (wrapped != source) {
                    sources.replace(source.getName(), wrapped);
                }
            }
        }
        // Reached only when this call did the wrapping; an earlier return skips the log.
        log.info("crypto property resolver bound: {}", resolver.getProperties().getAlgorithm());
    }

    private static PropertySource<?> wrap(PropertySource<?> source, CryptoPropertyResolver resolver) {
        // Sources that read through the other sources (Boot's attached "configurationProperties",
        // a source over the environment's sources) see their values decrypted already; stubs
        // hold nothing yet.
        if (source instanceof PropertySource.StubPropertySource
                || source.getSource() instanceof PropertySources
                || ConfigurationPropertySources.isAttachedConfigurationPropertySource(source)) {
            return source;
        }
        // Kept a SystemEnvironmentPropertySource, so Boot still maps SPRING_X_Y to spring.x.y.
        if (source instanceof SystemEnvironmentPropertySource) {
            return new CryptoSystemEnvironmentPropertySource((SystemEnvironmentPropertySource) source, resolver);
        }
        if (source instanceof EnumerablePropertySource) {
            return new CryptoEnumerablePropertySource((EnumerablePropertySource<?>) source, resolver);
        }
        return new CryptoPropertySource(source, resolver);
    }

    /**
     * Marker shared by the three decorators. bindResolver's only test for a prior run.
     */
    private interface CryptoSource {
    }

    /**
     * The plain name is tried first and its value goes through resolve. Only when that is null and
     * the match type reads keys is ENC(name) tried. Example with VALUE_OR_KEY: db.password is
     * absent and ENC(db.password)=ENC(abc) is present, so abc is decrypted; a bare abc under the
     * marked name is decrypted as well.
     */
    private static Object getProperty(PropertySource<?> source, CryptoPropertyResolver resolver, String name) {
        Object value = source.getProperty(name);
        if (value == null) {
            String markedName = resolver.getMarkedName(name);
            if (markedName != null) {
                Object encrypted = source.getProperty(markedName);
                if (encrypted != null) {
                    return resolver.decrypt(name, resolver.isMarked(encrypted.toString()) ? resolver.unmark(encrypted.toString()) : encrypted.toString());
                }
            }
            // Null lets the environment go on to the next source.
            return null;
        }
        return resolver.resolve(name, value);
    }

    /**
     * For sources that cannot list their names; only lookups are decorated.
     */
    private static class CryptoPropertySource extends PropertySource<PropertySource<?>> implements CryptoSource {
        private final CryptoPropertyResolver resolver;

        CryptoPropertySource(PropertySource<?> source, CryptoPropertyResolver resolver) {
            super(source.getName(), source);
            this.resolver = resolver;
        }

        @Override
        public Object getProperty(String name) {
            return CryptoPropertiesBeanHelper.getProperty(getSource(), resolver, name);
        }
    }

    private static class CryptoEnumerablePropertySource extends EnumerablePropertySource<EnumerablePropertySource<?>> implements CryptoSource, OriginLookup<String> {
        private final CryptoPropertyResolver resolver;

        CryptoEnumerablePropertySource(EnumerablePropertySource<?> source, CryptoPropertyResolver resolver) {
            super(source.getName(), source);
            this.resolver = resolver;
        }

        /**
         * A name written as ENC(name) is listed as name, when the match type reads keys.
         */
        @Override
        public String[] getPropertyNames() {
            String[] names = getSource().getPropertyNames();
            if (!resolver.isMatchKey()) {
                return names;
            }
            // LinkedHashSet keeps the first position when ENC(a.b) and a.b are both present, so
            // a.b is listed once.
            Set<String> set = new LinkedHashSet<>();
            for (String name : names) {
                set.add(resolver.isMarked(name) ? resolver.unmark(name) : name);
            }
            return set.toArray(new String[0]);
        }

        @Override
        public Object getProperty(String name) {
            return CryptoPropertiesBeanHelper.getProperty(getSource(), resolver, name);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Origin getOrigin(String name) {
            // Passed through so Boot can still report where a value came from; sources without
            // origin support give null.
            return getSource() instanceof OriginLookup ? ((OriginLookup<String>) getSource()).getOrigin(name) : null;
        }

        @Override
        public boolean isImmutable() {
            // Immutable only when the wrapped source says so; Boot may cache a source's name
            // mappings only on that basis.
            return getSource() instanceof OriginLookup && ((OriginLookup<?>) getSource()).isImmutable();
        }
    }

    private static class CryptoSystemEnvironmentPropertySource extends SystemEnvironmentPropertySource implements CryptoSource {
        private final CryptoPropertyResolver resolver;

        @SuppressWarnings("unchecked")
        CryptoSystemEnvironmentPropertySource(SystemEnvironmentPropertySource source, CryptoPropertyResolver resolver) {
            // Holds the same map as the wrapped source, not a copy, so later changes to it are
            // seen; the double cast only widens the generic type.
            super(source.getName(), (Map<String, Object>) (Map<?, ?>) source.getSource());
            this.resolver = resolver;
        }

        @Override
        public Object getProperty(String name) {
            // super.getProperty applies the environment-variable name mapping, such as db.password
            // to DB_PASSWORD, before resolve; the ENC(name) key form is not tried for this source.
            return resolver.resolve(name, super.getProperty(name));
        }
    }
}
