// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A ServiceLoader kept once per service type, so every caller shares the same singletons.
 * Iterates the singletons in service order.
 */
public class StatefulServiceLoader<S> implements Iterable<S> {
    private static final Map<Class<?>, StatefulServiceLoader<?>> LOADERS = new ConcurrentHashMap<>();
    private final ServiceLoader<S> loader;
    private volatile List<S> list;

    private StatefulServiceLoader(ServiceLoader<S> loader) {
        this.loader = loader;
    }

    @SuppressWarnings("unchecked")
    public static <S> StatefulServiceLoader<S> load(Class<S> service) {
        return (StatefulServiceLoader<S>) LOADERS.computeIfAbsent(service, s -> new StatefulServiceLoader<>(ServiceLoader.of(service)));
    }

    public ServiceLoader<S> serviceLoader() {
        return loader;
    }

    /** Every implementation's singleton, in service order; unmodifiable. */
    public List<S> serviceList() {
        List<S> l = list;
        if (l == null) {
            List<S> singletons = new ArrayList<>();
            for (Service<S> service : loader) {
                singletons.add(service.getSingleton());
            }
            list = l = Collections.unmodifiableList(singletons);
        }
        return l;
    }

    /** The first implementation's singleton, or null when none is registered. */
    public S service() {
        List<S> l = serviceList();
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public Iterator<S> iterator() {
        return serviceList().iterator();
    }
}
