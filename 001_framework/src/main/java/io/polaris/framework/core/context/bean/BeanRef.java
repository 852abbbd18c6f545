/*
 * Lazily resolves a value from a supplier and caches it once a non-null result arrives. By default
 * the supplier is the application context's bean of a given type.
 */
package io.polaris.framework.core.context.bean;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.err.PlatformException;

import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BeanRef< T > {
	private static final Logger log = LoggerFactory.getLogger(BeanRef.class);
	protected final Supplier< T > supplier;
	protected T bean;
	private volatile boolean initialized = false;

	protected BeanRef(Supplier< T > supplier) {
		this.supplier = supplier;
	}

	public static < T > BeanRef< T > of(Supplier< T > supplier) {
		return new BeanRef< >(supplier);
	}

	public static < T > BeanRef< T > of(Class< T > type) {
		return new BeanRef< >(() -> AppCtx.context().map(c -> c.getBean(type)).orElse(null));
	}

	@Deprecated
	@Nullable
	public T getBean() {
		return get();
	}

	@Nullable
	public T get() {
		// Double-checked locking on the volatile flag. A null result leaves initialized false, so
		// every later call asks the supplier again, for example until the context exists.
		if (!initialized) {
			synchronized (this) {
				if (!initialized) {
					try {
						this.bean = this.supplier.get();
						this.initialized = (this.bean != null);
					} catch (RuntimeException e) {
						// A supplier failure is rethrown through PlatformException.of and leaves
						// the reference uninitialized, so a later call retries.
						throw PlatformException.of(e);
					}
				}
			}
		}
		return this.bean;
	}

	public T getRequired() throws NullPointerException {
		// Throws NullPointerException while the supplier still yields null.
		return Objects.requireNonNull(get());
	}

	public boolean isInitialized() {
		return initialized;
	}
}
