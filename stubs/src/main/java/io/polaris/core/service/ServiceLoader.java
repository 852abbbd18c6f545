// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the implementations of a service from every {@code META-INF/services/<service FQN>} on the
 * thread context class loader (java.util.ServiceLoader file format: one class name a line, '#'
 * starts a comment). Implementations are ordered: those without @ServiceDefault first, by
 * @ServiceOrder (lower first, unannotated = 0); then the @ServiceDefault ones by its value;
 * ties keep file order. The list is read once per loader.
 */
public class ServiceLoader<S> implements Iterable<Service<S>> {
    private static final Logger log = LoggerFactory.getLogger(ServiceLoader.class);
    private static final String PREFIX = "META-INF/services/";
    private final Class<S> service;
    private final ClassLoader classLoader;
    private volatile List<Service<S>> services;

    private ServiceLoader(Class<S> service, ClassLoader classLoader) {
        this.service = service;
        this.classLoader = classLoader;
    }

    public static <S> ServiceLoader<S> of(Class<S> service) {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) {
            cl = service.getClassLoader() != null ? service.getClassLoader() : ClassLoader.getSystemClassLoader();
        }
        return new ServiceLoader<>(service, cl);
    }

    public Class<S> getService() {
        return service;
    }

    @Override
    public Iterator<Service<S>> iterator() {
        return getServices().iterator();
    }

    /** The ordered implementations, unmodifiable. */
    public List<Service<S>> getServices() {
        List<Service<S>> list = services;
        if (list == null) {
            synchronized (this) {
                list = services;
                if (list == null) {
                    services = list = Collections.unmodifiableList(load());
                }
            }
        }
        return list;
    }

    private List<Service<S>> load() {
        Set<String> names = new LinkedHashSet<>();
        try {
            Enumeration<URL> urls = classLoader.getResources(PREFIX + service.getName());
            while (urls.hasMoreElements()) {
                readNames(urls.nextElement(), names);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + PREFIX + service.getName(), e);
        }
        List<Service<S>> list = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, false, classLoader);
                if (!service.isAssignableFrom(c)) {
                    log.warn("{} listed in {}{} does not implement it; skipped", name, PREFIX, service.getName());
                    continue;
                }
                list.add(new Service<>(c.asSubclass(service), null));
            } catch (ClassNotFoundException | LinkageError e) {
                log.warn("{} listed in {}{} cannot be loaded; skipped: {}", name, PREFIX, service.getName(), e.toString());
            }
        }
        list.sort(Comparator.comparingInt((Service<S> s) -> isDefault(s) ? 1 : 0)
                .thenComparingInt(ServiceLoader::rank));
        return list;
    }

    private static boolean isDefault(Service<?> s) {
        return s.getServiceClass().isAnnotationPresent(ServiceDefault.class);
    }

    private static int rank(Service<?> s) {
        ServiceDefault def = s.getServiceClass().getAnnotation(ServiceDefault.class);
        if (def != null) {
            return def.value();
        }
        ServiceOrder order = s.getServiceClass().getAnnotation(ServiceOrder.class);
        return order == null ? 0 : order.value();
    }

    private static void readNames(URL url, Set<String> names) throws IOException {
        try (InputStream in = url.openStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int comment = line.indexOf('#');
                if (comment >= 0) {
                    line = line.substring(0, comment);
                }
                line = line.trim();
                if (!line.isEmpty()) {
                    names.add(line);
                }
            }
        }
    }
}
