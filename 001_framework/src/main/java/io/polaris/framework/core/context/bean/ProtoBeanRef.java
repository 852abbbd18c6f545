/*
 * A BeanRef that never caches. get calls the supplier on every access, so a prototype-scoped bean
 * yields a new instance each time and isInitialized stays false.
 */
package io.polaris.framework.core.context.bean;

import io.polaris.framework.core.context.AppCtx;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtoBeanRef< T > extends BeanRef< T > {
	private static final Logger log = LoggerFactory.getLogger(ProtoBeanRef.class);

	protected ProtoBeanRef(Supplier< T > supplier) {
		super(supplier);
	}

	public static < T > ProtoBeanRef< T > of(Supplier< T > supplier) {
		return new ProtoBeanRef< >(supplier);
	}

	public static < T > ProtoBeanRef< T > of(Class< T > type) {
		return new ProtoBeanRef< >(() -> AppCtx.context().map(c -> c.getBean(type)).orElse(null));
	}

	@Override
	@Nullable
	public T get() {
		// getRequired goes through this override as well, so it also fetches a new value on every
		// call.
		return supplier.get();
	}
}
