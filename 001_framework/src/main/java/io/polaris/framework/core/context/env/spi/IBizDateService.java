/*
 * Declares one provider hook returning the business date as text.
 */
package io.polaris.framework.core.context.env.spi;

/**
 * <p>IBizDateService interface.</p>
 *
 */
public interface IBizDateService {
    String get();
}
