/*
 * Inverts a Spring type filter for component scanning, so a class is accepted exactly when the
 * wrapped filter rejects it.
 */
package io.polaris.framework.core.context.base.type;

import java.io.IOException;

import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.filter.TypeFilter;

/**
 * Matches exactly when the wrapped filter does not.
 */
public class NotTypeFilter implements TypeFilter {
	private final TypeFilter filter;

	public NotTypeFilter(TypeFilter filter) {
		this.filter = filter;
	}

	@Override
	public boolean match(MetadataReader metadataReader, MetadataReaderFactory metadataReaderFactory)
		throws IOException {
		// Any IOException from reading the class metadata passes through unchanged and is not
		// turned into a match result.
		return !filter.match(metadataReader, metadataReaderFactory);
	}
}
