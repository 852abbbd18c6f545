/*
 * Keeps one Apache HttpClient RequestConfig per thread, so code on that thread can read it without
 * being passed it. The two with variants bind a config only for the length of a callback and then
 * put back whatever was bound before.
 */
package io.polaris.framework.http.context;

import java.util.function.Supplier;

import org.apache.http.client.config.RequestConfig;
import org.springframework.core.NamedThreadLocal;

public class RequestConfigContext {
	private static final ThreadLocal<RequestConfig> threadLocal = new NamedThreadLocal<>("Http请求配置上下文");

	public static void bind(RequestConfig requestConfig) {
		threadLocal.set(requestConfig);
	}

	public static RequestConfig get() {
		return threadLocal.get();
	}

	public static void unbind() {
		threadLocal.remove();
	}

	public static <R> R with(RequestConfig requestConfig, Supplier<R> supplier) {
		RequestConfig old = get();
		try {
			bind(requestConfig);
			return supplier.get();
		} finally {
			// Clearing first and rebinding only a non-null previous value leaves the thread empty
			// again when nothing was bound before.
			unbind();
			if (old != null) {
				bind(old);
			}
		}
	}

	public static void with(RequestConfig requestConfig, Runnable runnable) {
		RequestConfig old = get();
		try {
			bind(requestConfig);
			runnable.run();
		} finally {
			unbind();
			if (old != null) {
				bind(old);
			}
		}
	}
}
