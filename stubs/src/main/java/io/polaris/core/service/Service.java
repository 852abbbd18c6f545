// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.service;

import java.util.Collections;
import java.util.Map;

/** One registered implementation of a service, with its name and a lazily created singleton. */
public class Service<S> {
    private final Class<? extends S> serviceClass;
    private final String serviceName;
    private final Map<String, String> properties;
    private volatile S singleton;

    Service(Class<? extends S> serviceClass, Map<String, String> properties) {
        this.serviceClass = serviceClass;
        ServiceName name = serviceClass.getAnnotation(ServiceName.class);
        this.serviceName = name == null ? null : name.value();
        this.properties = properties == null ? Collections.emptyMap() : Collections.unmodifiableMap(properties);
    }

    public Class<? extends S> getServiceClass() {
        return serviceClass;
    }

    /** The @ServiceName value, or null when the class has none. */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * A property declared for this registration. The registration files use the plain
     * java.util.ServiceLoader format, which declares none, so this gives null unless a property was
     * given when the service was registered.
     */
    public String getProperty(String key) {
        return properties.get(key);
    }

    /** The one instance of this implementation for its loader, made through the no-arg constructor on first use. */
    public S getSingleton() {
        S s = singleton;
        if (s == null) {
            synchronized (this) {
                s = singleton;
                if (s == null) {
                    singleton = s = newInstance();
                }
            }
        }
        return s;
    }

    public S newInstance() {
        try {
            java.lang.reflect.Constructor<? extends S> c = serviceClass.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create service " + serviceClass.getName(), e);
        }
    }

    @Override
    public String toString() {
        return "Service(" + serviceClass.getName() + (serviceName == null ? "" : ", " + serviceName) + ")";
    }
}
