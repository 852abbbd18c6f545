// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.service.provider;

import java.util.Optional;

import io.polaris.core.service.StatefulServiceLoader;

/** The first registered implementation of a service, looked up on first use. */
public class ServiceProvider<S> {
    private final Class<S> service;

    private ServiceProvider(Class<S> service) {
        this.service = service;
    }

    public static <S> ServiceProvider<S> of(Class<S> service) {
        return new ServiceProvider<>(service);
    }

    /** The implementation, or null when none is registered. */
    public S get() {
        return StatefulServiceLoader.load(service).service();
    }

    public Optional<S> optional() {
        return Optional.ofNullable(get());
    }
}
