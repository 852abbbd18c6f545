/*
 * Combines Spring type filters with logical AND. match walks the list in insertion order and stops
 * at the first filter that rejects the class, so later filters are not evaluated.
 */
package io.polaris.framework.core.context.base.type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.filter.TypeFilter;

public class AndTypeFilter implements TypeFilter {
	private List< TypeFilter > filters = new ArrayList<>();

	public AndTypeFilter(TypeFilter... typeFilters) {
		for (TypeFilter filter : typeFilters) {
			filters.add(filter);
		}
	}

	public void add(TypeFilter typeFilter) {
		filters.add(typeFilter);
	}

	@Override
	public boolean match(MetadataReader metadataReader, MetadataReaderFactory metadataReaderFactory)
		throws IOException {
		// An empty list matches nothing, so an AndTypeFilter built with no arguments rejects every
		// class rather than accepting all of them.
		if (filters.isEmpty()) {
			return false;
		}
		for (TypeFilter filter : filters) {
			if (!filter.match(metadataReader, metadataReaderFactory)) {
				return false;
			}
		}
		return true;
	}

}
