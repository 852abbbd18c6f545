/*
 * Loads classes found under given packages that pass a set of type filters. The builder collects
 * packages, filters, the match mode and the placeholder resolver. Scan then resolves placeholders
 * in each package and lists every .class resource below it across the whole classpath. It reads
 * each class's metadata without loading the class, and loads only those that match. Depending on
 * matchAll, either any one filter or all filters must match; with no filters, every class found is
 * loaded.
 */
package io.polaris.framework.core.context.base;

import io.polaris.framework.core.context.AppCtx;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.core.type.filter.AspectJTypeFilter;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.core.type.filter.RegexPatternTypeFilter;
import org.springframework.core.type.filter.TypeFilter;
import org.springframework.util.ClassUtils;
import org.springframework.util.SystemPropertyUtils;

public class ClassScanner {

    public static final String RESOURCE_PATTERN = "**/*.class";

    /**
     * Duplicate packages collapse, and packages are walked in no fixed order.
     */
    private final Set<String> scanPackages = new HashSet<>();
    /**
     * A hash set, so filters run in no set order; in any-match mode the first accepting filter
     * ends the check.
     */
    private Set<TypeFilter> typeFilters = new HashSet<>();
    private boolean matchAll = false;
    /**
     * Resolves ${...} against system properties unless the constructor finds an environment in
     * AppCtx; the builder can replace either.
     */
    private Function<String, String> placeholdersResolver = SystemPropertyUtils::resolvePlaceholders;

    private ClassScanner() {
        AppCtx.environment().ifPresent(env -> {
            placeholdersResolver = env::resolvePlaceholders;
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    public Set<Class<?>> scan() throws ClassNotFoundException, IOException {
        Set<Class<?>> classSet = new HashSet<>();
        // With no packages added, the result is an empty set even when filters are set.
        if (!scanPackages.isEmpty()) {
            PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
            MetadataReaderFactory factory = new CachingMetadataReaderFactory(resolver);
            for (String pkg : scanPackages) {
                String packageSearchPath = "classpath*:" + ClassUtils.convertClassNameToResourcePath(placeholdersResolver.apply(pkg)) + "/" + RESOURCE_PATTERN;
                Resource[] resources = resolver.getResources(packageSearchPath);
                for (Resource resource : resources) {
                    // Non-readable resources are skipped silently, but a read failure on a
                    // readable one throws IOException and aborts the whole scan.
                    if (resource.isReadable()) {
                        MetadataReader reader = factory.getMetadataReader(resource);
                        String className = reader.getClassMetadata().getClassName();

                        if (matched(reader, factory)) {
                            // Class.forName loads through ClassScanner's own class loader and runs
                            // static initializers; a failing lookup aborts the scan with
                            // ClassNotFoundException.
                            classSet.add(Class.forName(className));
                        }
                    }
                }
            }
        }
        return classSet;
    }

    private boolean matched(MetadataReader reader, MetadataReaderFactory readerFactory) throws IOException {
        if (matchAll) {
            return matchAll(reader, readerFactory);
        }
        return matchOne(reader, readerFactory);
    }

    private boolean matchAll(MetadataReader reader, MetadataReaderFactory readerFactory) throws IOException {
        if (!typeFilters.isEmpty()) {
            for (TypeFilter filter : typeFilters) {
                if (!filter.match(reader, readerFactory)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    private boolean matchOne(MetadataReader reader, MetadataReaderFactory readerFactory) throws IOException {
        if (!typeFilters.isEmpty()) {
            for (TypeFilter filter : typeFilters) {
                if (filter.match(reader, readerFactory)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static class Builder {
        private ClassScanner scanner;

        public Builder() {
            scanner = new ClassScanner();
        }

        /**
         * Replaces whichever resolver the constructor chose, the system-property default or the
         * environment's.
         */
        public Builder placeholdersResolver(Function<String, String> placeholdersResolver) {
            scanner.placeholdersResolver = placeholdersResolver;
            return this;
        }

        public Builder scanPackage(String scanPackage) {
            // Dots become slashes in scan(), after placeholder resolution, to form the resource path.
            scanner.scanPackages.add(scanPackage);
            return this;
        }

        public Builder scanPackage(String... scanPackages) {
            for (String scanPackage : scanPackages) {
                scanner.scanPackages.add(scanPackage);
            }
            return this;
        }

        public Builder scanPackage(Iterable<String> scanPackages) {
            for (String scanPackage : scanPackages) {
                scanner.scanPackages.add(scanPackage);
            }
            return this;
        }

        public Builder typeFilter(TypeFilter typeFilter) {
            scanner.typeFilters.add(typeFilter);
            return this;
        }

        public Builder annotationTypeFilter(Class<? extends Annotation> annotationType) {
            scanner.typeFilters.add(new AnnotationTypeFilter(annotationType));
            return this;
        }

        public Builder assignableTypeFilter(Class<?> targetType) {
            scanner.typeFilters.add(new AssignableTypeFilter(targetType));
            return this;
        }

        public Builder aspectJTypeFilter(String typePatternExpression) {
            // Captures the calling thread's context class loader at this point, not at scan time.
            scanner.typeFilters.add(new AspectJTypeFilter(typePatternExpression, Thread.currentThread().getContextClassLoader()));
            return this;
        }

        public Builder regexPatternTypeFilter(Pattern pattern) {
            scanner.typeFilters.add(new RegexPatternTypeFilter(pattern));
            return this;
        }

        public Builder regexPatternTypeFilter(String pattern) {
            scanner.typeFilters.add(new RegexPatternTypeFilter(Pattern.compile(pattern)));
            return this;
        }

        /**
         * Off by default, so one accepting filter is enough; when on, every filter must accept.
         */
        public Builder matchAll(boolean matchAll) {
            scanner.matchAll = matchAll;
            return this;
        }

        public ClassScanner build() {
            return scanner;
        }
    }
}
