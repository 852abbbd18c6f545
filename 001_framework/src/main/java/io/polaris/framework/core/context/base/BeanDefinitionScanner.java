/*
 * Builds configured classpath scans that register bean definitions in a given registry. The
 * builder creates the scanner, presets the environment and resource loader from AppCtx, then
 * applies filters, a name generator, the interface and concrete switches and an optional
 * interceptor, all before scan is called. During scan, classes matching the include filters are
 * narrowed by the type switches, then by the registry check and the interceptor. Each surviving
 * definition is registered and returned.
 */
package io.polaris.framework.core.context.base;

import io.polaris.framework.core.context.AppCtx;

import java.util.Set;
import java.util.function.BiFunction;

import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanDefinitionHolder;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanNameGenerator;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.context.annotation.ScannedGenericBeanDefinition;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.filter.TypeFilter;

public class BeanDefinitionScanner {

    private final BeanDefinitionRegistry registry;
    private final CustomClassPathBeanDefinitionScanner scanner;

    private BeanDefinitionScanner(BeanDefinitionRegistry registry) {
        this.registry = registry;
        this.scanner = new CustomClassPathBeanDefinitionScanner(registry);
    }

    public static Builder builder(BeanDefinitionRegistry registry) {
        return new Builder(registry);
    }

    public Set<BeanDefinitionHolder> scan(String... basePackages) {
        // Calls doScan directly, so unlike ClassPathBeanDefinitionScanner.scan no
        // annotation-config processors are registered; the returned holders are those just
        // registered.
        return scanner.doScan(basePackages);
    }

    public static class Builder {
        private final BeanDefinitionScanner target;

        public Builder(BeanDefinitionRegistry registry) {
            this.target = new BeanDefinitionScanner(registry);
            // Defaults are read from AppCtx at this point; later environment or resourceLoader
            // calls on the builder replace them.
            this.environment(AppCtx.getEnvironment());
            this.resourceLoader(AppCtx.getContext());
        }

        public Builder environment(Environment environment) {
            target.scanner.setEnvironment(environment);
            return this;
        }

        public Builder resourceLoader(ResourceLoader resourceLoader) {
            target.scanner.setResourceLoader(resourceLoader);
            return this;
        }

        public Builder beanNameGenerator(BeanNameGenerator beanNameGenerator) {
            target.scanner.setBeanNameGenerator(beanNameGenerator);
            return this;
        }

        public Builder includeFilter(TypeFilter filter) {
            target.scanner.addIncludeFilter(filter);
            return this;
        }

        public Builder excludeFilter(TypeFilter filter) {
            target.scanner.addExcludeFilter(filter);
            return this;
        }

        public Builder supportInterface(boolean supportInterface) {
            target.scanner.supportInterface = supportInterface;
            return this;
        }

        public Builder supportConcrete(boolean supportConcrete) {
            target.scanner.supportConcrete = supportConcrete;
            return this;
        }
        /**
         * Runs only for candidates that already passed the registry check. It receives the
         * definition object that is registered afterwards, so it can veto it or change it first.
         */
        public Builder intercept(BiFunction<String, ScannedGenericBeanDefinition, Boolean> interceptor) {
            target.scanner.interceptor = interceptor;
            return this;
        }



        public BeanDefinitionScanner build() {
            return target;
        }
    }

    static class CustomClassPathBeanDefinitionScanner extends ClassPathBeanDefinitionScanner {

        private boolean supportInterface = false;
        private boolean supportConcrete = true;
        private BiFunction<String, ScannedGenericBeanDefinition, Boolean> interceptor;

        public CustomClassPathBeanDefinitionScanner(BeanDefinitionRegistry registry) {
            // Passing false turns off Spring's default @Component filters, so only include filters
            // added through the builder select classes; with none added, no class becomes a
            // candidate.
            super(registry, false);
        }

        @Override
        protected void postProcessBeanDefinition(AbstractBeanDefinition beanDefinition, String beanName) {
            super.postProcessBeanDefinition(beanDefinition, beanName);
        }

        @Override
        protected Set<BeanDefinitionHolder> doScan(String... basePackages) {
            return super.doScan(basePackages);
        }

        @Override
        protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
            AnnotationMetadata metadata = beanDefinition.getMetadata();
            // Only top-level or static nested classes qualify; inner and local classes cannot be
            // instantiated on their own.
            if (!metadata.isIndependent()) {
                return false;
            }
            // Interfaces pass only when supportInterface is on, which is off by default; with both
            // switches off, nothing passes.
            if (supportInterface && metadata.isInterface()) {
                return true;
            }
            // A concrete class qualifies, or an abstract one whose @Lookup methods the container
            // can implement in a generated subclass.
            if (supportConcrete && (metadata.isConcrete() || (metadata.isAbstract() && metadata.hasAnnotatedMethods(Lookup.class.getName())))) {
                return true;
            }
            return false;
        }

        @Override
        protected boolean checkCandidate(String beanName, BeanDefinition beanDefinition) {
            // The parent check returns false when a compatible definition of that name already
            // exists and throws when an incompatible one does, so the interceptor sees only names
            // free to register.
            if (super.checkCandidate(beanName, beanDefinition)) {
                if (interceptor != null) {
                    Boolean rs = interceptor.apply(beanName, (ScannedGenericBeanDefinition) beanDefinition);
                    // A null result is treated like false, so the definition is skipped.
                    return rs != null && rs;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }
}
