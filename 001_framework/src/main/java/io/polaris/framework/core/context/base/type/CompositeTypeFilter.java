/*
 * Holds one filter that can be grown fluently. and and or fold each new filter into the current
 * one, adding to an existing AndTypeFilter or OrTypeFilter of the same kind so repeated calls stay
 * flat instead of nesting.
 */
package io.polaris.framework.core.context.base.type;

import java.io.IOException;

import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.filter.TypeFilter;

public class CompositeTypeFilter implements TypeFilter {
	private TypeFilter filter;

	public CompositeTypeFilter(TypeFilter filter) {
		this.filter = filter;
	}

	@Override
	public boolean match(MetadataReader metadataReader, MetadataReaderFactory metadataReaderFactory)
		throws IOException {
		// While no filter has been set, nothing matches.
		return filter == null ? false : filter.match(metadataReader, metadataReaderFactory);
	}

	public CompositeTypeFilter and(TypeFilter filter) {
		// The first filter given to a filter-less instance is simply stored. If the held filter is
		// an AndTypeFilter it is mutated in place, including one that was passed to the
		// constructor.
		if (this.filter == null) {
			this.filter = filter;
		} else if (this.filter instanceof AndTypeFilter) {
			( (AndTypeFilter) this.filter ).add(filter);
		} else {
			// Mixing kinds nests from left to right. For example, new
			// CompositeTypeFilter(a).or(b).and(c) yields And(Or(a, b), c), so earlier calls bind
			// tighter.
			this.filter = new AndTypeFilter(this.filter, filter);
		}
		return this;
	}

	public CompositeTypeFilter or(TypeFilter filter) {
		if (this.filter == null) {
			this.filter = filter;
		} else if (this.filter instanceof OrTypeFilter) {
			( (OrTypeFilter) this.filter ).add(filter);
		} else {
			this.filter = new OrTypeFilter(this.filter, filter);
		}
		return this;
	}
}
