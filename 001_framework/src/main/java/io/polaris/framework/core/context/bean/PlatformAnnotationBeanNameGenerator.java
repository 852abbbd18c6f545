/*
 * Generates annotation-based bean names as Spring does. When that name is already registered, it
 * returns BeanDefinitionReaderUtils.uniqueBeanName instead, which appends a '#' counter, so two
 * scanned classes with the same name do not clash.
 */
package io.polaris.framework.core.context.bean;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionReaderUtils;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.AnnotationBeanNameGenerator;

public class PlatformAnnotationBeanNameGenerator extends AnnotationBeanNameGenerator {
	public static final PlatformAnnotationBeanNameGenerator INSTANCE = new PlatformAnnotationBeanNameGenerator();

	@Override
	public String generateBeanName(BeanDefinition definition, BeanDefinitionRegistry registry) {
		String name = super.generateBeanName(definition, registry);
		if (registry.containsBeanDefinition(name)) {
			name = BeanDefinitionReaderUtils.uniqueBeanName(name, registry);
		}
		return name;
	}
}
