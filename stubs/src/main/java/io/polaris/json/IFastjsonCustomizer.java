// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.json;

/**
 * Adjusts fastjson2's global configuration (e.g. JSON.register). Implementations are registered in
 * META-INF/services/io.polaris.json.IFastjsonCustomizer and applied once, in service order, before
 * Fastjsons is first used.
 */
public interface IFastjsonCustomizer {
    void customize();
}
