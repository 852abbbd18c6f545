/*
 * Scans packages for interfaces annotated @PlatformClient and concrete classes annotated
 * @PlatformService and hands them to a BeanDefinitionScanner. The static initializer loads
 * handlers once through ServiceLoader, keyed by the annotation value they serve. An interceptor
 * then checks every candidate. Client interfaces get their bean class swapped for the matching
 * generator's factory bean class. Service classes are passed to the matching parser.
 */
package io.polaris.framework.core.context.bean;

import io.polaris.core.service.Service;
import io.polaris.core.service.ServiceLoader;
import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.LogCtx;
import io.polaris.framework.core.context.annotation.PlatformClient;
import io.polaris.framework.core.context.annotation.PlatformService;
import io.polaris.framework.core.context.base.BeanDefinitionScanner;
import io.polaris.framework.core.context.base.type.TypeFilters;
import io.polaris.framework.core.context.bean.spi.IPlatformClientBeanGenerator;
import io.polaris.framework.core.context.bean.spi.IPlatformServiceBeanParser;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.ScannedGenericBeanDefinition;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.CollectionUtils;

public class PlatformBeanScanner {
	private static final Logger log = LoggerFactory.getLogger(PlatformBeanScanner.class);
	/**
	 * Filled only in the static block. The first provider registered for a key wins, and later
	 * providers with the same key are ignored.
	 */
	private static final Map< String, IPlatformClientBeanGenerator > clientGenerators = new HashMap<>();
	private static final Map< String, IPlatformServiceBeanParser > serviceParsers = new HashMap<>();

	static {
		registerClientBeanGenerator();
		registerServiceBeanParser();
	}

	public static void scan(BeanDefinitionRegistry registry, Set< String > packagesToScan) {
		// A null registry falls back to the application's registry. If that is also absent, or no
		// packages are given, the scan returns without doing anything.
		if (registry == null) {
			registry = AppCtx.getBeanDefinitionRegistry();
		}
		if (registry == null || CollectionUtils.isEmpty(packagesToScan)) {
			return;
		}
		LogCtx.PLATFORM.info("platform bean scan ...");
		// Receives each candidate's generated bean name and definition and answers true or false.
		// Candidates without a class name are rejected.
		BiFunction< String, ScannedGenericBeanDefinition, Boolean > interceptor = (beanName, beanDefinition) -> {
			String beanClassName = beanDefinition.getBeanClassName();
			if (beanClassName == null) {
				return false;
			}
			try {
				// Class.forName resolves through this class's loader and runs the scanned class's
				// static initializers.
				Class< ? > beanClass = Class.forName(beanClassName);
				if (beanDefinition.getMetadata().isInterface()) {
					// 客户端接口类型
					PlatformClient platformClient = AnnotationUtils.findAnnotation(beanClass, PlatformClient.class);
					// The annotation is read again to get its value. A missing annotation, an
					// unregistered value or a null factory class is reported through LogCtx and
					// answers false.
					if (platformClient == null) {
						LogCtx.checkError("\u672a\u6807\u6ce8\u5ba2\u6237\u7aef\u63a5\u53e3\u7c7b\u578b\uff1a{}", beanClassName);
						return false;
					}
					String type = platformClient.value();
					// The annotation value picks the generator. For example, @PlatformClient("x")
					// uses whichever generator was registered under "x".
					IPlatformClientBeanGenerator generator = clientGenerators.get(type);
					if (generator == null) {
						LogCtx.checkError("\u4e0d\u652f\u6301\u5c1a\u672a\u6ce8\u518c\u5904\u7406\u5668\u7684\u5ba2\u6237\u7aef\u63a5\u53e3\u7c7b\u578b({})\uff1a{}", type, beanClassName);
						return false;
					}
					Class< ? > factoryBeanClass = generator.getFactoryBeanClass(beanClass);
					if (factoryBeanClass == null) {
						LogCtx.checkWarn("\u4e0d\u652f\u6301\u65e0\u5b9e\u4f8b\u5de5\u5382\u7c7b\u7684\u7684\u5ba2\u6237\u7aef\u63a5\u53e3\u7c7b\u578b({})\uff1a{}", type, beanClassName);
						return false;
					}
					// The definition keeps the interface's bean name but now builds the factory
					// bean. The interface's class name is added as a generic constructor argument,
					// which Spring's default conversion can turn into a Class parameter like the
					// one in PlatformClientFactoryBean's constructor.
					beanDefinition.setBeanClass(factoryBeanClass);
					beanDefinition.getConstructorArgumentValues().addGenericArgumentValue(beanClassName);
					return true;
				} else {
					int modifiers = beanClass.getModifiers();
					// Non-public or abstract service classes are rejected before their annotation
					// is examined.
					if (!Modifier.isPublic(modifiers) || Modifier.isAbstract(modifiers)) {
						// 服务实现类型。
						LogCtx.checkError("\u4e0d\u652f\u6301\u79c1\u6709\u6216\u62bd\u8c61\u578b\u670d\u52a1\u7c7b\uff1a{}", beanClassName);
						return false;
					}
					PlatformService platformService = AnnotationUtils.findAnnotation(beanClass, PlatformService.class);
					if (platformService == null) {
						LogCtx.checkError("\u672a\u6807\u6ce8\u670d\u52a1\u63a5\u53e3\u7c7b\u578b\uff1a{}", beanClassName);
						return false;
					}
					String type = platformService.value();
					IPlatformServiceBeanParser parser = serviceParsers.get(type);
					if (parser == null) {
						LogCtx.checkError("\u4e0d\u652f\u6301\u5c1a\u672a\u6ce8\u518c\u5904\u7406\u5668\u7684\u670d\u52a1\u63a5\u53e3\u7c7b\u578b({})\uff1a{}", type, beanClassName);
						return false;
					}
					// The parser receives the bean name and class. The scanned definition itself
					// is left unchanged.
					parser.parse(beanName, beanClass);
					return true;
				}
			} catch (ClassNotFoundException e) {
				// A class that cannot be loaded is logged with an empty message and rejected.
				LogCtx.PLATFORM.error("", e);
				return false;
			}
		};

		// Include (@PlatformClient and interface) or (@PlatformService and concrete class).
		// Exclude annotation types, since they also count as interfaces. Client candidates are
		// interfaces, hence supportInterface(true). Duplicate names are made unique by
		// PlatformAnnotationBeanNameGenerator.
		BeanDefinitionScanner scanner = BeanDefinitionScanner.builder(registry)
			.includeFilter(TypeFilters.or(
				TypeFilters.and(
					TypeFilters.annotation(PlatformClient.class),
					TypeFilters.interfaceType()
				),
				TypeFilters.and(
					TypeFilters.annotation(PlatformService.class),
					TypeFilters.concreteType()
				)
			))
			.excludeFilter(
				(metadataReader, metadataReaderFactory) -> metadataReader.getClassMetadata().isAnnotation()
			)
			.beanNameGenerator(PlatformAnnotationBeanNameGenerator.INSTANCE)
			.supportInterface(true)
			.intercept(interceptor)
			.build();
		scanner.scan(packagesToScan.toArray(new String[] {}));
	}

	private static void registerServiceBeanParser() {
		// The provider's service name is the key. A blank name falls back to its "type" property,
		// and providers with neither are skipped.
		ServiceLoader< IPlatformServiceBeanParser > loader = ServiceLoader.of(IPlatformServiceBeanParser.class);
		for (Service< IPlatformServiceBeanParser > service : loader) {
			String beanType = service.getServiceName();
			if (!Strings.isNotBlank(beanType)) {
				beanType = service.getProperty("type");
			}
			if (Strings.isNotBlank(beanType) && !serviceParsers.containsKey(beanType)) {
				IPlatformServiceBeanParser o = service.getSingleton();
				serviceParsers.put(beanType, o);
				LogCtx.PLATFORM.info("register bean service parser: {}", o.getClass().getName());
			}
		}
	}

	private static void registerClientBeanGenerator() {
		// Same key rules as the service parsers, applied to client generators.
		ServiceLoader< IPlatformClientBeanGenerator > loader = ServiceLoader.of(IPlatformClientBeanGenerator.class);
		for (Service< IPlatformClientBeanGenerator > service : loader) {
			String beanType = service.getServiceName();
			if (!Strings.isNotBlank(beanType)) {
				beanType = service.getProperty("type");
			}
			if (Strings.isNotBlank(beanType) && !clientGenerators.containsKey(beanType)) {
				IPlatformClientBeanGenerator o = service.getSingleton();
				clientGenerators.put(beanType, o);
				LogCtx.PLATFORM.info("register bean client generator: {}", o.getClass().getName());
			}
		}
	}

}
