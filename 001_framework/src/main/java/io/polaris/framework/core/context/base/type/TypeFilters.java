/*
 * Static factories for composing scan filters in one nested expression. and, or and not wrap the
 * combinators of this package. The other methods return Spring's stock annotation, assignable,
 * AspectJ and regex filters, or lambdas that test class metadata.
 */
package io.polaris.framework.core.context.base.type;

import java.lang.annotation.Annotation;
import java.util.regex.Pattern;

import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.core.type.filter.AspectJTypeFilter;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.core.type.filter.RegexPatternTypeFilter;
import org.springframework.core.type.filter.TypeFilter;

public class TypeFilters {

	public static TypeFilter and(TypeFilter... filters) {
		return new AndTypeFilter(filters);
	}

	public static TypeFilter or(TypeFilter... filters) {
		return new OrTypeFilter(filters);
	}

	public static TypeFilter not(TypeFilter filter) {
		return new NotTypeFilter(filter);
	}

	public static TypeFilter annotation(Class< ? extends Annotation > annotationType) {
		return new AnnotationTypeFilter(annotationType);
	}

	public static TypeFilter interfaceType() {
		// Annotation types also count as interfaces here, which is why the platform scanner
		// excludes annotations separately.
		return (metadataReader, metadataReaderFactory) -> metadataReader.getClassMetadata().isInterface();
	}

	public static TypeFilter concreteType() {
		// isConcrete holds for classes that are neither interfaces nor abstract.
		return (metadataReader, metadataReaderFactory) -> metadataReader.getClassMetadata().isConcrete();
	}

	public static TypeFilter assignable(Class< ? > type) {
		return new AssignableTypeFilter(type);
	}

	public static TypeFilter aspectj(String typePatternExpression) {
		// Types in the pattern resolve through the calling thread's context class loader, so that
		// loader must see the scanned classes.
		return new AspectJTypeFilter(typePatternExpression, Thread.currentThread().getContextClassLoader());
	}

	public static TypeFilter regex(String pattern) {
		// A malformed expression throws PatternSyntaxException here, when the filter is built, not
		// later when it is applied.
		return new RegexPatternTypeFilter(Pattern.compile(pattern));
	}

	public static TypeFilter regex(Pattern pattern) {
		return new RegexPatternTypeFilter(pattern);
	}

}
