// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.service.provider;

import java.util.List;

import io.polaris.core.service.StatefulServiceLoader;

/** All registered implementations of a service, in service order, looked up on first use. */
public class ServiceListProvider<S> {
    private final Class<S> service;

    private ServiceListProvider(Class<S> service) {
        this.service = service;
    }

    public static <S> ServiceListProvider<S> of(Class<S> service) {
        return new ServiceListProvider<>(service);
    }

    /** The implementations' singletons; empty (never null) when none is registered. */
    public List<S> get() {
        return StatefulServiceLoader.load(service).serviceList();
    }
}
