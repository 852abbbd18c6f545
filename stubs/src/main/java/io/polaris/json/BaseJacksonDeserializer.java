// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.json;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.introspect.Annotated;

/**
 * Base of deserializers that need the annotated class or member they were declared for (given by
 * the HandlerInstantiator of Jacksons), e.g. to create the concrete bean.
 */
public abstract class BaseJacksonDeserializer<T> extends JsonDeserializer<T> {
    protected final Annotated annotated;

    protected BaseJacksonDeserializer(Annotated annotated) {
        this.annotated = annotated;
    }

    /** A new instance of the annotated element's raw type, through its no-arg constructor. */
    @SuppressWarnings("unchecked")
    protected T createBean() {
        if (annotated == null) {
            throw new IllegalStateException("No annotated type for " + getClass().getName());
        }
        try {
            java.lang.reflect.Constructor<?> c = annotated.getRawType().getDeclaredConstructor();
            c.setAccessible(true);
            return (T) c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + annotated.getRawType().getName(), e);
        }
    }
}
