// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.json;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Adjusts the shared ObjectMapper of Jacksons. Implementations are registered in
 * META-INF/services/io.polaris.json.IJacksonCustomizer and applied once, in service order.
 */
public interface IJacksonCustomizer {
    void customize(ObjectMapper mapper);
}
