/*
 * Spring property source that answers property names through the alternative-name rules of
 * PlatformAlternativeProperties. It reads from every other source in the same
 * MutablePropertySources, leaving out itself, any other instance of this type and the source
 * Spring Boot attaches, so lookups cannot loop back into it. getPropertyNames passes every
 * enumerable name of those sources to predicatePropertyNames. getProperty returns the first value
 * found by trying, in order, the fixed value, the direct name, the aliases, the alternates, the
 * prefix aliases and the prefix alternates.
 */
package io.polaris.framework.core.context.env;

import io.polaris.core.tuple.Tuple2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.EnumerablePropertySource;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertySource;

/**
 * 属性名备选：按 {@link PlatformAlternativeProperties} 的固定值、别名、备选名及前缀别名从其他属性源取值
 */
public class PlatformAlternativePropertySource extends EnumerablePropertySource<MutablePropertySources> {
    public static final String NAME = "platformAlternative";
    /**
     * Spring Boot attaches this source, which reads every source including this one.
     */
    private static final String ATTACHED_SOURCE_NAME = "configurationProperties";
    /**
     * Obtained once when the source is built.
     */
    private final PlatformAlternativeProperties properties = PlatformAlternativeProperties.instance();

    /**
     * The source is the environment's property sources, not the environment itself: Spring Boot
     * expands a source holding an environment into that environment's sources, this one included.
     */
    public PlatformAlternativePropertySource(ConfigurableEnvironment environment) {
        super(NAME, environment.getPropertySources());
    }

    @Override
    public String[] getPropertyNames() {
        // The LinkedHashSet drops duplicate names across sources and keeps the order of first
        // appearance, starting with the highest-precedence source.
        Set<String> candidateNames = new LinkedHashSet<>();
        for (PropertySource<?> source : otherSources()) {
            if (source instanceof EnumerablePropertySource) {
                for (String name : ((EnumerablePropertySource<?>) source).getPropertyNames()) {
                    candidateNames.add(name);
                }
            }
        }
        return properties.predicatePropertyNames(candidateNames);
    }

    /**
     * A name set directly in another source keeps its own value; otherwise the aliases, the
     * alternates, the prefix aliases and the prefix alternates are tried in that order.
     */
    @Override
    public Object getProperty(String name) {
        // A fixed value wins over any value set in another source.
        String fixed = properties.getFixedValue(name);
        if (fixed != null) {
            return fixed;
        }
        List<PropertySource<?>> sources = otherSources();
        Object value = find(sources, name);
        if (value != null) {
            return value;
        }
        value = findAny(sources, properties.getAliases(name), "");
        if (value != null) {
            return value;
        }
        value = findAny(sources, properties.getAlternatives(name), "");
        if (value != null) {
            return value;
        }
        Tuple2<String, Set<String>> prefixAliases = properties.getPrefixAliases(name);
        if (prefixAliases != null) {
            // Example: with prefix a. aliased to b., the name a.x is looked up as b.x; the suffix
            // is the name minus the matched prefix.
            value = findAny(sources, prefixAliases.getSecond(), name.substring(prefixAliases.getFirst().length()));
            if (value != null) {
                return value;
            }
        }
        Tuple2<String, Set<String>> prefixAlternatives = properties.getPrefixAlternatives(name);
        if (prefixAlternatives != null) {
            value = findAny(sources, prefixAlternatives.getSecond(), name.substring(prefixAlternatives.getFirst().length()));
        }
        // Null when nothing matched, which tells Spring the name is not set in this source.
        return value;
    }

    private Object findAny(List<PropertySource<?>> sources, Set<String> names, String suffix) {
        if (names == null || names.isEmpty()) {
            return null;
        }
        // Source precedence decides between names set in different sources.
        for (PropertySource<?> source : sources) {
            // Within one source, names are tried in the set's iteration order.
            for (String name : names) {
                Object value = source.getProperty(name + suffix);
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    private Object find(List<PropertySource<?>> sources, String name) {
        for (PropertySource<?> source : sources) {
            Object value = source.getProperty(name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * The list is rebuilt on every lookup, so sources added or removed later are seen.
     */
    private List<PropertySource<?>> otherSources() {
        List<PropertySource<?>> list = new ArrayList<>();
        for (PropertySource<?> source : getSource()) {
            // Excluding every instance of this type, not just this one, keeps two such sources
            // from calling each other without end.
            if (source != this && !(source instanceof PlatformAlternativePropertySource) && !ATTACHED_SOURCE_NAME.equals(source.getName())) {
                list.add(source);
            }
        }
        return list;
    }
}
